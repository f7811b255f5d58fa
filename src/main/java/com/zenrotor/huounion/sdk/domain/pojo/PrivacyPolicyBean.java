/*
 * Holds three URL strings named for a policy, a protocol and a third-party platform, all null
 * until set. url_third_platform keeps a snake_case accessor pair while the other two use
 * camelCase.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

public class PrivacyPolicyBean {
    private String url_third_platform;
    public String getUrl_third_platform() {
        return url_third_platform;
    }

    public void setUrl_third_platform(String url_third_platform) {
        this.url_third_platform = url_third_platform;
    }
    private String url_policy;
    private String url_protocol;

    public String getUrlPolicy() {
        return url_policy;
    }

    public void setUrlPolicy(String urlPolicy) {
        this.url_policy = urlPolicy;
    }

    public String getUrlProtocol() {
        return url_protocol;
    }

    public void setUrlProtocol(String urlProtocol) {
        this.url_protocol = urlProtocol;
    }
}
