/*
 * Pairs an SDK member ID and token with real-name details held in AuthInfo. authInfo is created
 * along with each UserToken, so a fresh instance never has a null authInfo. Its defaults are
 * isAuthentication false and empty strings.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

public class UserToken {
    public String cp_mem_id;
    public String cp_user_token;
    public AuthInfo authInfo = new AuthInfo();

    @Override
    public String toString() {
        return "UserToken{" +
                "cp_mem_id='" + cp_mem_id + '\'' +
                ", cp_user_token='" + cp_user_token + '\'' +
                ", authInfo=" + authInfo +
                '}';
    }

    public static class AuthInfo {
        public boolean isAuthentication = false;
        public String birthday = "";
        public String realname = "";
        public String idNumber = "";

        public AuthInfo() {
        }

        /**
         * Copies the four values as given, so null arguments replace the empty-string defaults
         * with null.
         */
        public AuthInfo(boolean isAuthentication, String birthday, String realname, String idNumber) {
            this.isAuthentication = isAuthentication;
            this.birthday = birthday;
            this.realname = realname;
            this.idNumber = idNumber;
        }

        @Override
        public String toString() {
            return "AuthInfo{" +
                    "isAuthentication=" + isAuthentication +
                    ", birthday='" + birthday + '\'' +
                    ", realname='" + realname + '\'' +
                    ", idNumber='" + idNumber + '\'' +
                    '}';
        }
    }

}
