/*
 * Web screen that loads the url extra in a WebView with JavaScript and DOM storage on, and exposes
 * RKCommonJsForLlq as "zenrotor" for the page to call. Links on the starting page's host stay
 * inside the WebView, while links to other hosts go to an outside app. The closable extra, true
 * when missing, decides whether back and the title-bar buttons may close it; back first walks the
 * WebView history. onDestroy tears down the WebView and marks the bridge destroyed, so page calls
 * still queued are dropped.
 */
package com.zenrotor.huounion.sdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.util.MResource;

/**
 * 网页界面: 公告 (the player may close it) and 实名认证 (closed only by the page, through the
 * bridge). Started by name through ReflectUtils.
 */
@NotProguard
public class RKLlqActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private RKCommonJsForLlq jsBridge;
    private boolean closable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.huouniongame_center_risk_activity_float_llq"));

        closable = getIntent().getBooleanExtra("closable", true);
        webView = findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_wv_content"));
        // 本站点的链接在当前页面中打开，别的站点交给系统浏览器，不让它调用 zenrotor 接口
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Compares the starting url's host with the link's host; false lets the WebView
                // load a same-host link itself.
                if (Uri.parse(getIntent().getStringExtra("url")).getHost().equals(Uri.parse(url).getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
                }
                // true stops the WebView from loading the other-host link, which only the outside
                // app or the toast handles.
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Mode 0 is the non-login bridge, so login callbacks report as switchLogin 0.
        jsBridge = new RKCommonJsForLlq(this, 0);
        // Pages call the bridge under this name, so it must stay "zenrotor".
        webView.addJavascriptInterface(jsBridge, "zenrotor");
        webView.loadUrl(getIntent().getStringExtra("url"));

        ((TextView) findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_tv_charge_title")))
                .setText(getIntent().getStringExtra("title"));
        findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_tv_back")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_iv_return")).setOnClickListener(this);
        findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_iv_cancel")).setOnClickListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back steps through page history first. With no history left, super.onKeyUp goes on to
        // onBackPressed, where closable is checked.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 实名认证页面不能由玩家关闭
        if (closable) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // All three title-bar buttons share this handler and close the screen only when it is
        // closable.
        if (closable) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // After this, any bridge call already posted to the main thread finds destroyed set and
        // does nothing.
        jsBridge.onDestory();
        super.onDestroy();
    }

    /**
     * The two ints are 3 and 1 from every caller and not read here; closable tells whether the
     * player may close the page (公告 true, 实名认证 false).
     */
    public static void start(Context context, String title, String url, int type, int mode, boolean closable) {
        Intent intent = new Intent(context, RKLlqActivity.class);
        // NEW_TASK lets a non-activity context start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("closable", closable);
        context.startActivity(intent);
    }
}
