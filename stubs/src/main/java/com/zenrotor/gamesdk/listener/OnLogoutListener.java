// Stand-in for the channel game SDK's logout listener (not the real thing).
package com.zenrotor.gamesdk.listener;

public interface OnLogoutListener {
    /** type 1: logout, 2: switch account, 3: forced out and asked to log in again. */
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
