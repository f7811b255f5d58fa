package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * Data of the startup answer (hu/startup).
 */
public class UnionSdkInit {
    /** Server time in seconds. */
    private long timestamp;
    private String token;
    private String notice_url;
    /** 1 = review mode (the web user and pay plugins are used). */
    private int check;
    private String login_url;
    /** Heartbeat interval in seconds. */
    private int heart_time;
    private UpdateInfo up;

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public int getCheck() {
        return check;
    }

    public String getLogin_url() {
        return login_url;
    }

    public int getHeart_time() {
        return heart_time;
    }

    public UpdateInfo getUp() {
        return up;
    }

    /**
     * Update offer: up_status "0" none, "1" forced, "2" optional.
     */
    public static class UpdateInfo {
        private String url;
        private String up_status;
        private String content;

        public String getUrl() {
            return url;
        }

        public String getUp_status() {
            return up_status;
        }

        public String getContent() {
            return content;
        }
    }
}
