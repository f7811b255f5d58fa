/*
 * Full-screen WebView login page that loads the URL passed in its intent and exposes an
 * RKCommonJsForLlq bridge to the page as zenrotor. Links on the login page's own host stay in the
 * WebView, while other links go to the system. Listed asset files are served from the APK instead
 * of the network. Leaving through the back key or any of the three close views reports a cancelled
 * login (code 0) through HuoUnionUserFetcher.accountResult. Activity results, resume and destroy
 * are forwarded to the bridge.
 */
package com.zenrotor.huounion.sdk.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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

@NotProguard
public class RKLoginActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private RKCommonJsForLlq jsBridge;
    private TextView tv_back;
    private ImageView iv_cancel;
    private TextView tv_charge_title;
    private ImageView iv_return;
    /**
     * Filled once per activity instance when it is created; both request interceptors match each
     * URL against this list.
     */
    List<WebLoadAssert> webLoadAssertList = WebLoadByAssertUtil.getWebLoadAssertList();
    private String urlParams;
    private String username;
    private String password;
    /**
     * Defaults to 0 when the intent has no switchLogin extra; it is handed to the bridge
     * unchanged.
     */
    private int switchLogin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and view ids are resolved by resource name at runtime through MResource, not
        // through R constants.
        setContentView(MResource.getIdByName(this, "R.layout.huouniongame_center_risk_activity_float_llq"));
        setupUI();
    }

    private void setupUI() {
        webView = this.findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_wv_content"));
        initWebView(webView);

        urlParams = this.getIntent().getStringExtra("urlParams");
        username = this.getIntent().getStringExtra("username");
        password = this.getIntent().getStringExtra("password");
        switchLogin = this.getIntent().getIntExtra("switchLogin", 0);

        // urlParams is both the first page and the reference host that shouldOverrideUrlLoading
        // compares links against.
        webView.loadUrl(urlParams);
        jsBridge = new RKCommonJsForLlq(this, switchLogin);
        // Page script reaches the bridge as the global object zenrotor.
        webView.addJavascriptInterface(jsBridge, "zenrotor");

        tv_back = this.findViewById(MResource.getIdByName(this.getApplication(), "R.id.huouniongame_center_tv_back"));
        iv_return = this.findViewById(MResource.getIdByName(this.getApplication(), "R.id.huouniongame_center_iv_return"));
        iv_cancel = this.findViewById(MResource.getIdByName(this.getApplication(), "R.id.huouniongame_center_iv_cancel"));
        tv_charge_title =
                (TextView) this.findViewById(MResource.getIdByName(this.getApplication(), "R.id.huouniongame_center_tv_charge_title"));

        // All three views share this activity as their listener, and onClick tells them apart by
        // id.
        tv_back.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    private void initWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returns false, so the WebView loads the link itself, only for http, https or ftp
            // links whose host equals the host of urlParams; the https test is already covered by
            // the http prefix. Anything else, such as a tel: or mailto: link or a page on another
            // host, is sent to the system with ACTION_VIEW.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果是登录页所在站点的网址，让webView自己去加载网址，加载不了，他自己会处理；
                // 别的站点交给系统浏览器，不让它调用 zenrotor 接口
                if ((url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))
                        && Uri.parse(urlParams).getHost().equals(Uri.parse(url).getHost())) {
                    return false;
                }
                // 如果不是网址或是别的站点的网址，要判断是否能够处理
                // 需要处理电话协议“tel:”
                // 短信协议"sms:"
                // 邮件协议"mailto:"
                // 地图协议"geo:"
                // 在自己处理之前，检测该链接是否能够被默认程序处理
                try {
                    // The link is consumed (true) whether an app opened it or the toast was shown.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 找不到可以处理的应用，给一个提示。
                    Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
                }
                // 自己处理链接
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // On the older path, an asset is served when its name appears anywhere in the full
                // URL, query included, and is always labelled UTF-8 with the entry's mime type. If
                // opening the asset throws IOException, the next entry is tried and then the
                // normal network load.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    for (WebLoadAssert data : webLoadAssertList) {
                        if (url.contains(data.getName())) {
                            try {
                                return new WebResourceResponse(data.getMimeType(), "UTF-8", getAssets().open(data.getName()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // From Lollipop on, only the URL path is matched, so a name that appears only in
                // the query string is not served from assets here.
                for (WebLoadAssert data : webLoadAssertList) {
                    if (request.getUrl().getPath().contains(data.getName())) {
                        try {
                            return new WebResourceResponse(data.getMimeType(), "UTF-8", getAssets().open(data.getName()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                return super.shouldInterceptRequest(view, request);
            }

        });
        // JavaScript and DOM storage are enabled for the page's scripts and the bridge.
        webView.getSettings().setJavaScriptEnabled(true);    //支持js
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The WebView background and its drawable alpha are cleared so the activity layout shows
        // through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        // Pages load without cache at first; going back in onKeyUp switches to cache-else-network,
        // and that mode then stays for all later loads.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back with WebView history steps back one page instead of leaving; without history,
        // Activity's default handling runs, which leads to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.goBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, then the login is reported to the game as
        // cancelled with code 0.
        super.onBackPressed();
        HuoUnionUserFetcher.accountResult(0, "取消登录", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The bridge gets activity results only once it exists, which is after setupUI has run.
        if(jsBridge != null){
            jsBridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(jsBridge != null){
            jsBridge.onResume();
        }

        if (webView != null) {
            webView.onResume();
            // Calls the page's global onResume function on every resume, including the first one
            // after onCreate.
            webView.loadUrl("javascript:onResume()");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the bridge is told about the destroy.
        if (webView != null) {
            webView.destroy();
        }
        if (jsBridge != null) {
            jsBridge.onDestory();
        }
        LogUtils.i("samplesdk", "执行销毁");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back text, return and cancel views all finish the page and report a cancel with code
        // 0.
        if (v.getId() == tv_back.getId() || v.getId() == iv_return.getId())
        {
            finish();
            HuoUnionUserFetcher.accountResult(0, "取消登录", false);
        }

        if (v.getId() == iv_cancel.getId())
        {
            finish();
            HuoUnionUserFetcher.accountResult(0, "取消登录", false);
        }
    }

    public static void start(Context context, String urlParams, int switchLogin) {
        Intent intent = new Intent(context, RKLoginActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application, start the page;
        // NO_ANIMATION suppresses the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlParams", urlParams);
        intent.putExtra("switchLogin", switchLogin);
        context.startActivity(intent);
    }

}
