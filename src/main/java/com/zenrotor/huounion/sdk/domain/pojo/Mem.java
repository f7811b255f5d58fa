/*
 * Carries one SDK member's ID, token, extension text, platform credentials and real-name data in
 * mutable fields with plain getters and setters. Every field starts null except is_auth, and only
 * setBirthday checks its input. It keeps a birthday only if it parses as a yyyy-MM-dd date and
 * otherwise stores null.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Mem {
    private String creator;
    private String sdk_mem_id;          //SDK的用户ID KEY
    private String sdk_token;
    private String sdk_ext;
    private String h_username;           //平台用户名
    private String h_password;           //平台用户密码

    /**
     * 3 is what both constructors leave in place until setIs_auth is called.
     */
    private int is_auth = 3; //默认未认证
    private String real_name;
    private String id_card;
    private String birthday;

    public Mem() {

    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }


    public String getSdkMemId() {
        return sdk_mem_id;
    }

    public void setSdkMemId(String sdk_mem_id) {
        this.sdk_mem_id = sdk_mem_id;
    }

    public String getSdkToken() {
        return sdk_token;
    }

    public void setSdkToken(String sdk_token) {
        this.sdk_token = sdk_token;
    }

    public String getSdkExt() {
        return sdk_ext;
    }

    public void setSdkExt(String sdk_ext) {
        this.sdk_ext = sdk_ext;
    }

    public String getHUsername() {
        return h_username;
    }

    public void setHUsername(String h_username) {
        this.h_username = h_username;
    }

    public String getHPassword() {
        return h_password;
    }

    public void setHPassword(String h_password) {
        this.h_password = h_password;
    }

    /**
     * Sets only the member ID and token, so every other field stays null and is_auth stays 3.
     */
    public Mem(String sdk_mem_id, String sdk_token) {
        this.sdk_mem_id = sdk_mem_id;
        this.sdk_token = sdk_token;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Callers never see an exception, because any failure, including a null argument, is caught
     * inside the method.
     */
    public void setBirthday(String birthday) throws ParseException {
        try {
            // A new formatter is made on each call. SimpleDateFormat is lenient by default and
            // parse reads only a leading date, so "1990-05-12" is kept exactly as given while
            // "12/05/1990" fails and leaves birthday null.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.parse(birthday);
            this.birthday = birthday;
        } catch (Exception e) {
            // On failure the stack trace goes to standard error and any earlier birthday is
            // overwritten with null instead of being kept.
            e.printStackTrace();
            this.birthday = null;
        }
    }

    /**
     * Lists every field under its snake_case name, including the password and ID card.
     */
    @Override
    public String toString() {
        return "Mem{" +
                "creator='" + creator + '\'' +
                ", sdk_mem_id='" + sdk_mem_id + '\'' +
                ", sdk_token='" + sdk_token + '\'' +
                ", sdk_ext='" + sdk_ext + '\'' +
                ", h_username='" + h_username + '\'' +
                ", h_password='" + h_password + '\'' +
                ", is_auth=" + is_auth +
                ", real_name='" + real_name + '\'' +
                ", id_card='" + id_card + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
