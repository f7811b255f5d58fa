package com.zenrotor.huounion.sdk.domain;

import java.io.IOException;

/**
 * Thrown by the HTTP client before sending when the device has no network connection.
 */
public class NoNetworkException extends IOException {

    public NoNetworkException() {
        super("network is not available");
    }
}
