package com.zenrotor.huounion.sdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.WebLoadAssert;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.util.WebLoadByAssertUtil;

import java.io.IOException;
import java.util.List;

/**
 * 网页界面: 公告 (the player may close it) and 实名认证 (closed only by the page, through the
 * bridge). Started by name through ReflectUtils.
 */
@NotProguard
public class RKLlqActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private RKCommonJsForLlq jsBridge;
    private TextView tv_back, tv_charge_title;
    private ImageView iv_return, iv_cancel;
    private boolean closable;
    List<WebLoadAssert> webLoadAssertList = WebLoadByAssertUtil.getWebLoadAssertList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "R.layout.huouniongame_center_risk_activity_float_llq"));
        setupUI();
    }

    private void setupUI() {
        webView = (WebView) findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_wv_content"));
        initWebView(webView);

        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        closable = getIntent().getBooleanExtra("closable", true);

        jsBridge = new RKCommonJsForLlq(this, 0);
        webView.addJavascriptInterface(jsBridge, "zenrotor");
        webView.loadUrl(url);

        tv_back = (TextView) findViewById(MResource.getIdByName(getApplication(), "R.id.huouniongame_center_tv_back"));
        iv_return = (ImageView) findViewById(MResource.getIdByName(getApplication(), "R.id.huouniongame_center_iv_return"));
        iv_cancel = (ImageView) findViewById(MResource.getIdByName(getApplication(), "R.id.huouniongame_center_iv_cancel"));
        tv_charge_title = (TextView) findViewById(MResource.getIdByName(getApplication(), "R.id.huouniongame_center_tv_charge_title"));

        tv_charge_title.setText(title);
        tv_back.setOnClickListener(this);
        iv_return.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    private void initWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网址由webView自己加载, 其它协议(tel:, mailto: ...)交给系统
                if (url.startsWith("http") || url.startsWith("ftp")) {
                    return false;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse local = localAsset(url);
                return local != null ? local : super.shouldInterceptRequest(view, url);
            }

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse local = localAsset(request.getUrl().getPath());
                return local != null ? local : super.shouldInterceptRequest(view, request);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 页面可从assets加载的资源
     */
    private WebResourceResponse localAsset(String path) {
        if (path == null) {
            return null;
        }
        for (WebLoadAssert data : webLoadAssertList) {
            if (path.contains(data.getName())) {
                try {
                    return new WebResourceResponse(data.getMimeType(), "UTF-8", getAssets().open(data.getName()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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
        if (closable && (v.getId() == tv_back.getId() || v.getId() == iv_return.getId()
                || v.getId() == iv_cancel.getId())) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (jsBridge != null) {
            jsBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jsBridge != null) {
            jsBridge.onResume();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        if (jsBridge != null) {
            jsBridge.onDestory();
        }
        LogUtils.i("RKLlqActivity", "执行销毁");
        super.onDestroy();
    }

    /**
     * @param type     passed as 3 by every caller; kept as the extra "type"
     * @param mode     passed as 1 by every caller; kept as the extra "mode"
     * @param closable whether the player may close the page (公告 true, 实名认证 false)
     */
    public static void start(Context context, String title, String url, int type, int mode, boolean closable) {
        Intent intent = new Intent(context, RKLlqActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        intent.putExtra("closable", closable);
        context.startActivity(intent);
    }
}
