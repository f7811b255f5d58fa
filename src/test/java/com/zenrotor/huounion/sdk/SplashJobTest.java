package com.zenrotor.huounion.sdk;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.zenrotor.huounion.sdk.app.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash fades its image in, then tries the game activity the packer names. */
public class SplashJobTest extends GameTest {

    @Test
    public void splashFadesInThenLooksForTheGameActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View image = splash.findViewById(splash.getResources()
                .getIdentifier("huouniongame_splash_activity_img", "id", splash.getPackageName()));
        Animation fade = image.getAnimation();
        assertTrue(fade instanceof AlphaAnimation);
        assertEquals(2000, fade.getDuration());
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        // A frame after the fade's end, as drawing the image would give.
        fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        assertNull(image.getAnimation());
        // The packer has not written a game activity name here, so nothing starts and the splash stays.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
