// Stand-in for the channel game SDK's role report callback (not the real thing).
package com.zenrotor.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String error);
}
