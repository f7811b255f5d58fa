/*
 * Checks share routing and the share screen's checks on its extras. HuoUnionSDK.share goes to the
 * share plugin named by the plugin config that PluginManager read. With a context whose assets are
 * the system's, no plugin is found and both share forms answer -1; with the app context, TestShare
 * records each call. ShareScreen runs ShareBaseActivity's initParams and, unless that finished the
 * screen, reports 2 for a link share or SHARE_RESULT_SUCCESS otherwise. results collects every
 * code the callback gets.
 */
package com.zenrotor.huounion.sdk;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.share.ShareBaseActivity;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback;
import com.zenrotor.huounion.sdk.plugin.IShare;
import com.zenrotor.huounion.sdk.plugin.PluginManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Share goes to the share plugin the config names, -1 without one; ShareBaseActivity checks a screen's extras. */
public class ShareJobTest extends GameTest {

    @BeforeClass
    public static void start() throws Exception {
        startServer();
    }

    /** The share plugin the test game's plugin config names. */
    public static class TestShare implements IShare {
        /**
         * Shared by every instance: the share without a platform records only the title, and the
         * other puts the platform number in front.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public boolean isSupportMethod(String method) {
            return true;
        }

        @Override
        public void share(int platform, Bundle bundle) {
            calls.add(platform + " " + bundle.getString(ShareBaseActivity.SHARE_BUNDLE_TITLE));
        }

        @Override
        public void share(Bundle bundle) {
            calls.add(bundle.getString(ShareBaseActivity.SHARE_BUNDLE_TITLE));
        }

        @Override
        public void onDestroy() {
        }
    }

    /** A share screen of a share plugin, built on ShareBaseActivity. */
    public static class ShareScreen extends ShareBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initParams();
            // initParams may finish the screen on bad extras; in that case no second result is
            // sent here.
            if (!isFinishing()) {
                resultAndFinish(isLinkShare ? 2 : SHARE_RESULT_SUCCESS);
            }
        }
    }

    /**
     * Codes given to the share callback, both from HuoUnionSDK.share and from ShareScreen's
     * results.
     */
    private final List<Integer> results = new ArrayList<>();

    private void share(String title, String picture, String link) {
        Intent intent = new Intent()
                .putExtra(ShareBaseActivity.SHARE_BUNDLE_TITLE, title)
                .putExtra(ShareBaseActivity.SHARE_BUNDLE_PICTURE_PATH, picture)
                .putExtra(ShareBaseActivity.SHARE_BUNDLE_LINK, link);
        // setup runs onCreate, so the screen's result is given before this returns.
        Robolectric.buildActivity(ShareScreen.class, intent).setup();
    }

    @Test
    public void shareWithoutPluginFailsAndTheScreenChecksItsExtras() throws Exception {
        HuoUnionHelper.getInstance().init(startGame(), game, false);
        waitFor(game.got("init 1"));
        IHuoUnionShareCallback callback = new IHuoUnionShareCallback() {
            @Override
            public void onResult(int code) {
                results.add(code);
            }
        };
        // A game whose plugin config names no share plugin.
        PluginManager.getInstance().init(new ContextWrapper(AppContextHelper.getContext()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        HuoUnionSDK.getInstance().share(new Bundle(), callback);
        HuoUnionSDK.getInstance().share(ShareBaseActivity.SHARE_TYPE_QQ, new Bundle(), callback);
        assertEquals("[-1, -1]", results.toString());

        // Init with the app context reads the config again, and that config names TestShare.
        PluginManager.getInstance().init(AppContextHelper.getContext());
        Bundle content = new Bundle();
        content.putString(ShareBaseActivity.SHARE_BUNDLE_TITLE, "来玩");
        HuoUnionSDK.getInstance().share(content, callback);
        HuoUnionSDK.getInstance().share(ShareBaseActivity.SHARE_TYPE_WECHAT, content, callback);
        // The share without a platform records the title alone; SHARE_TYPE_WECHAT shows up as
        // platform 0.
        assertEquals("[来玩, 0 来玩]", TestShare.calls.toString());

        results.clear();
        File picture = File.createTempFile("share", ".png");
        StringBuilder longTitle = new StringBuilder();
        // The loop runs TITLE_LIMIT_LENGTH + 1 times, one character over the limit; a limit of 3
        // would give 4 characters.
        for (int i = 0; i <= ShareBaseActivity.TITLE_LIMIT_LENGTH; i++) {
            longTitle.append('字');
        }
        share(longTitle.toString(), picture.getPath(), null);
        share("标题", null, null);
        share("标题", picture.getPath() + ".gone", null);
        share("标题", picture.getPath(), null);
        share("标题", picture.getPath(), "http://127.0.0.1/game");
        // In order: the over-long title, the missing picture and the nonexistent picture each give
        // -1; a good title with an existing file gives 1, SHARE_RESULT_SUCCESS; adding a link
        // gives 2.
        assertEquals("[-1, -1, -1, 1, 2]", results.toString());
        assertTrue(picture.delete());
    }
}
