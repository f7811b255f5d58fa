package com.zenrotor.huounion.sdk;

import android.app.Activity;

/**
 * The test game's activity: the SDK is handed this activity as a game hands it its own.
 */
public class GameActivity extends Activity {
}
