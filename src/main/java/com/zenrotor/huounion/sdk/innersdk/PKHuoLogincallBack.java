/*
 * Plain data holder for a login result: the user token, the member id and a nested real-name
 * record, with toString methods that render every field for logging.
 */
package com.zenrotor.huounion.sdk.innersdk;

import com.zenrotor.huounion.sdk.domain.NotProguard;

@NotProguard
public class PKHuoLogincallBack {
    public String user_token;  //用户token
    public String mem_id; //用户ID
    public AuthInfo authInfo; //实名信息

    @NotProguard
    public class AuthInfo {
        //是否实名信息
        public boolean isAuthentication = false;
        //生日
        public String birthday = "";
        //姓名
        public String realname = "";
        //身份证号码
        public String idNumber = "";

        /**
         * Leaves isAuthentication false and the strings empty, so toString prints empty quotes
         * rather than null.
         */
        public AuthInfo() {
        }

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

    @Override
    public String toString() {
        // Embeds authInfo through its own toString, and prints "null" when no AuthInfo is
        // attached.
        return "PKHuoLogincallBack{" +
                "user_token='" + user_token + '\'' +
                ", mem_id='" + mem_id + '\'' +
                ", authInfo=" + authInfo +
                '}';
    }
}
