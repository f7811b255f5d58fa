/*
 * Shows a splash layout and fades its image in from transparent to opaque over two seconds, then
 * finishes itself and opens the game activity. The layout, the image and its fallback container
 * are all looked up by resource name at runtime in the app's own package. The animation's end
 * callback is the only path to the game screen. Every key press is swallowed, so the splash cannot
 * be skipped or left with back.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 启动界面
 * <p>
 * 启动游戏前进行的初始化界面
 */
@NotProguard
public class SplashActivity extends Activity {

    /**
     * The view being faded; set to null in the end callback so its animation is cleared only once.
     */
    private View image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIdentifier returns 0 when no layout of this name exists in the package.
        int splashContentViewId = this.getResources().getIdentifier("huouniongame_splash_activity",
                "layout", this.getPackageName());
        setContentView(splashContentViewId);

        appendAnimation();
    }


    private void appendAnimation() {
        // Opacity goes from 0 to 1 over 2000 ms; with a repeat count of 0 it plays once, so the
        // REVERSE repeat mode never takes effect.
        final AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(0);
        animation.setDuration(2000);
        int imageId = this.getResources().getIdentifier("huouniongame_splash_activity_img",
                "id", this.getPackageName());

        image = findViewById(imageId);
        // If the named image id is not found, the first child of the named container layout is
        // faded instead.
        if (image == null) {
            Log.e("SplashActivity", "image = null");
            int imgLayoutId = this.getResources().getIdentifier("huouniongame_splash_activity_layout",
                    "id", this.getPackageName());

            RelativeLayout imgLayout = findViewById(imgLayoutId);
            image = imgLayout.getChildAt(0);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup runs first, then the switch to the game screen.
                animation.cancel();
                if (image != null) {
                    image.clearAnimation();
                    image = null;
                }
                startGameActivity();
            }
        });

        image.setAnimation(animation);
        animation.startNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 转到游戏界面
     */
    private void startGameActivity() {
        try {
            // The game activity class is resolved by name through reflection; if it cannot be
            // loaded, the stack trace is printed and no activity is started.
            Class<?> gameActivityClass = Class.forName("{HuoUnionSDK_Game_Activity}");
            Intent intent = new Intent(this, gameActivityClass);
            // Because the splash is finished, back from the game screen does not return here.
            finish();
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes every key event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽所有按键（包括返回键）
        return true;
    }
}
