package com.zenrotor.huounion.sdk.domain;

/**
 * An asset file that a web page may load from the app instead of the network.
 */
public class WebLoadAssert {
    private final String name;
    private final String mimeType;

    public WebLoadAssert(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }

    /**
     * Path of the file inside the assets folder, e.g. "jquery.min.js".
     */
    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }
}
