/*
 * Covers review-mode login, where the server settings check "1" and realname "true" make login
 * open a web screen. The helpers build a web screen from an intent with Robolectric and reach its
 * web view, its "zenrotor" JavaScript bridge and its WebViewClient; screenStarted and nextScreen
 * peek at and pop the application's queue of started activities. The test calls the bridge's
 * loginSuccess as the page would, then checks the user is stored and reported, and that the game's
 * login callback waits for the real-name screen's authSuccess. Closing the login page then gives
 * loginFail 0.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.ui.RKLlqActivity;
import com.zenrotor.huounion.sdk.user.RKLoginActivity;
import com.zenrotor.huounion.sdk.user.database.UserDbStore;
import com.zenrotor.huounion.sdk.util.MResource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review mode logs in on the server's web page, with a real-name check. */
public class ReviewLoginJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer("check", "1", "realname", "true");
    }

    /** The web view of a web screen started with the given intent. */
    static WebView webView(Class<? extends Activity> screen, Intent intent) {
        // Each call builds a new activity through setup, so two calls with one intent give two
        // separate screens and bridges.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return activity.findViewById(MResource.getIdByName(activity, "R.id.huouniongame_center_wv_content"));
    }

    /** The "zenrotor" bridge of a web screen started with the given intent. */
    static RKCommonJsForLlq bridge(Class<? extends Activity> screen, Intent intent) {
        return (RKCommonJsForLlq) shadowOf(webView(screen, intent)).getJavascriptInterface("zenrotor");
    }

    /** A web screen keeps its own site's links and hands another site's to the browser, away from the bridge. */
    static void keepsOtherSitesOut(Class<? extends Activity> screen, Intent intent, String ownLink) {
        WebView web = webView(screen, intent);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // false lets the web view load the link itself; true means the screen handled it, here by
        // starting an intent whose data string is the link.
        assertFalse(client.shouldOverrideUrlLoading(web, ownLink));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://other.example/page"));
        assertEquals("http://other.example/page", nextScreen().getDataString());
    }

    static Condition screenStarted() {
        return new Condition() {
            @Override
            public boolean met() {
                // peekNextStartedActivity leaves the intent queued, so a later nextScreen still
                // gets it; getNextStartedActivity removes it.
                return shadowOf(AppContextHelper.application()).peekNextStartedActivity() != null;
            }
        };
    }

    static Intent nextScreen() {
        return shadowOf(AppContextHelper.application()).getNextStartedActivity();
    }

    @Test
    public void webLoginSavesTheUserAndWaitsForTheRealNamePage() {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        HuoUnionHelper.getInstance().login();
        settle();
        Intent login = nextScreen();
        assertEquals(RKLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen gets the server's login page URL in the urlParams extra.
        assertEquals(server.getRootUrl() + "page/login", login.getStringExtra("urlParams"));
        keepsOtherSitesOut(RKLoginActivity.class, login, server.getRootUrl() + "page/login?step=2");

        // The JSON carries what the page passes on: member id, token, name and password.
        bridge(RKLoginActivity.class, login).loginSuccess(
                "{\"sdk_mem_id\":\"web_alice\",\"sdk_token\":\"t1\",\"h_username\":\"alice\",\"h_password\":\"pw\"}");
        waitFor(screenStarted());
        Intent realName = nextScreen();
        assertEquals(RKLlqActivity.class.getName(), realName.getComponent().getClassName());
        assertEquals("alice", server.requests("hu/user/login").get(0).get("mem-h_username"));
        assertNotNull(UserDbStore.getInstance().getUserByMemId("web_alice"));
        assertEquals("alice", UserDbStore.getInstance().getLatestUser().getH_username());
        // No game login callback yet: hu/user/login was sent with the name and the user saved, but
        // the SDK waits for the real-name page.
        assertFalse(game.has("login"));
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return server.requests("hu/event").toString().contains("\"h_username\":\"alice\"");
            }
        });
        // The event sent to hu/event carries the user name but no h_password field.
        assertFalse(server.requests("hu/event").toString().contains("h_password"));

        // authSuccess on the real-name screen's bridge releases the game's login callback with a
        // cp_user_token.
        bridge(RKLlqActivity.class, realName).authSuccess();
        waitFor(game.got("login"));
        assertNotNull(game.token.cp_user_token);

        // The same name under a new member id takes over the name's row.
        bridge(RKLoginActivity.class, login).loginSuccess(
                "{\"sdk_mem_id\":\"web_alice2\",\"sdk_token\":\"t2\",\"h_username\":\"alice\",\"h_password\":\"pw\"}");
        settle();
        assertNotNull(UserDbStore.getInstance().getUserByMemId("web_alice2"));

        // A fresh login screen built from the same intent; clicking its cancel icon ends login
        // with loginFail code 0.
        Activity page = Robolectric.buildActivity(RKLoginActivity.class, login).setup().get();
        page.findViewById(MResource.getIdByName(page, "R.id.huouniongame_center_iv_cancel")).performClick();
        waitFor(game.got("loginFail 0"));
    }
}
