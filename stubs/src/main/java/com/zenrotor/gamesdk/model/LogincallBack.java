// Stand-in for the channel game SDK's login result (not the real thing).
package com.zenrotor.gamesdk.model;

public class LogincallBack {
    public String mem_id;
    public String cp_user_token;
    public String user_token;
    public AuthInfo authInfo = new AuthInfo();

    /** Real-name state of the account. */
    public static class AuthInfo {
        public boolean isAuthentication;
        public String birthday;
        public String realname;
        public String idNumber;
    }
}
