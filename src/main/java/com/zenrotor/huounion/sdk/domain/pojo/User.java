/*
 * Holds the result of a login or registration: the SDK member ID and token, platform credentials,
 * registration check code, login and notice URLs, a per-user token, real-name status in
 * InnerAuthInfo and extra account details in UserSdkExt. Most fields are public and also have
 * getters and setters, so reading or assigning either way has the same effect; only notice_url is
 * private. The nested types are public-field holders whose toString output nests inside
 * User.toString, and a null member prints as "null".
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import java.util.Map;

public class User {
    public String cp_mem_id; //SDK用户ID
    public String cp_user_token; //SDK用户Token


    public String h_username; //该账户在SDK平台的用户名
    public String h_password; //该账户在SDK平台的用户密码

    /**
     * An unset check reads 0, the same value as the failure code.
     */
    public int check; //该账号是否注册过 1-未注册过 2-注册过 0注册失败
    public String login_url; //登录地址


    public String token; //用户独立token
    /**
     * Null until assigned, since no instance is created here, unlike UserToken's authInfo.
     */
    public InnerAuthInfo auth_info;
    public User.UserSdkExt sdk_ext; //用户额外信息
    private String notice_url;

    public String getCp_mem_id() {
        return cp_mem_id;
    }

    public void setCp_mem_id(String cp_mem_id) {
        this.cp_mem_id = cp_mem_id;
    }

    public String getCp_user_token() {
        return cp_user_token;
    }

    public void setCp_user_token(String cp_user_token) {
        this.cp_user_token = cp_user_token;
    }

    public String getH_username() {
        return h_username;
    }

    public void setH_username(String h_username) {
        this.h_username = h_username;
    }

    public String getH_password() {
        return h_password;
    }

    public void setH_password(String h_password) {
        this.h_password = h_password;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getLogin_url() {
        return login_url;
    }

    public void setLogin_url(String login_url) {
        this.login_url = login_url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public InnerAuthInfo getAuth_info() {
        return auth_info;
    }

    public void setAuth_info(InnerAuthInfo auth_info) {
        this.auth_info = auth_info;
    }

    public UserSdkExt getSdk_ext() {
        return sdk_ext;
    }

    public void setSdk_ext(UserSdkExt sdk_ext) {
        this.sdk_ext = sdk_ext;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    /**
     * A flat public-field record of account details: IDs and tokens, profile, location, login
     * history, status and real-name data. Int fields start at 0 and the rest start at null.
     */
    public static class UserSdkExt {
        public int id;
        public String conf_id;
        public String openid;
        public String access_token;
        public String unionid;
        public String mem_id;
        public String nickname;
        public String country;
        public String province;
        public String city;
        public int gender;
        public String avatar;
        public String last_login_ip;
        public int status;
        public String expires_in;
        /**
         * A raw Map with no type parameters, so entries come back as Object and the reader must
         * cast them.
         */
        public Map more;
        public String create_time;
        public String last_login_time;

        /**
         * Separate from InnerAuthInfo.is_auth and Mem.is_auth, and nothing here keeps these values
         * in step.
         */
        public int is_auth;
        public int age;
        public String real_name;
        public String id_card;
        public String birthday;

        @Override
        public String toString() {
            return "UserSdkExt{" +
                    "id=" + id +
                    ", conf_id='" + conf_id + '\'' +
                    ", openid='" + openid + '\'' +
                    ", access_token='" + access_token + '\'' +
                    ", unionid='" + unionid + '\'' +
                    ", mem_id='" + mem_id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", country='" + country + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", gender=" + gender +
                    ", avatar='" + avatar + '\'' +
                    ", last_login_ip='" + last_login_ip + '\'' +
                    ", status=" + status +
                    ", expires_in='" + expires_in + '\'' +
                    ", more=" + more +
                    ", create_time='" + create_time + '\'' +
                    ", last_login_time='" + last_login_time + '\'' +
                    ", is_auth=" + is_auth +
                    ", age=" + age +
                    ", real_name='" + real_name + '\'' +
                    ", id_card='" + id_card + '\'' +
                    ", birthday='" + birthday + '\'' +
                    '}';
        }
    }

    /**
     * Real-name status for the user. Both codes start at 1, so an instance that is never filled in
     * reads as the first need_auth code.
     */
    public static class InnerAuthInfo {
        public int need_auth = 1;  //是否是需要验证 1：已认证(正常进游戏)  2：待认证(需要弹出认证窗)  3：未认证(不需要提交实名信息,需要开启定时,时间到通知客户端)
        /**
         * Also defaults to 1, unlike Mem.is_auth, which defaults to 3.
         */
        public int is_auth = 1;
        public String url;
        public String birthday;

        public String real_name;
        public String id_card;

        @Override
        public String toString() {
            return "InnerAuthInfo{" +
                    "need_auth=" + need_auth +
                    ", is_auth=" + is_auth +
                    ", url='" + url + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", real_name='" + real_name + '\'' +
                    ", id_card='" + id_card + '\'' +
                    '}';
        }
    }

    /**
     * notice_url is left out. sdk_ext is wrapped in quotes while auth_info is not, though both
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "User{" +
                "cp_mem_id='" + cp_mem_id + '\'' +
                ", cp_user_token='" + cp_user_token + '\'' +
                ", h_username='" + h_username + '\'' +
                ", h_password='" + h_password + '\'' +
                ", check=" + check +
                ", login_url='" + login_url + '\'' +
                ", token='" + token + '\'' +
                ", auth_info=" + auth_info +
                ", sdk_ext='" + sdk_ext + '\'' +
                '}';
    }
}
