package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * The game activity's lifecycle, forwarded by HuoUnionSDK to the channel plugin.
 */
@NotProguard
public interface IActivityListener {

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * @return true when the listener handles the exit itself
     */
    boolean onBackPressed();
}
