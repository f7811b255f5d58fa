/*
 * Runs a payment page inside a WebView and turns the page's outcome into a payment result for
 * HuoUnionPayFetcher. setupUI reads the order id, post data, price and product name from the
 * launching Intent, which start() fills in. It then loads the page and exposes an RKCommonJsForLlq
 * object to the page's JavaScript. That object reports back through paySuccess or payFail, and
 * each of those sets callBacked and finishes the activity. onDestroy reports a cancel only when
 * neither callback ran, so every exit path yields exactly one result.
 */
package com.zenrotor.huounion.sdk.ui;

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
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.RKCommonJsForLlq;
import com.zenrotor.huounion.sdk.pay.PayResultCallback;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.util.WebLoadByAssertUtil;

import java.io.IOException;
import java.util.List;

/**
 * 通过webview形式进行充值的Activity页面
 */
@NotProguard
public class RKMaiActivity extends Activity
        implements View.OnClickListener, PayResultCallback {
    // 充值
    private final static int CODE_PAY_FAIL = -1;
    /**
     * Reported from onDestroy when the activity closes before either payment callback has run, for
     * example when the user taps a close control or presses back.
     */
    private final static int CODE_PAY_CANCEL = -2;
    private WebView webview; //充值webview
    private TextView tv_back, tv_charge_title;
    private ImageView iv_return, iv_cancel;
    private RKCommonJsForLlq checkJsForPay;
    /**
     * Static, so the last price read by any instance stays visible to later instances until
     * another setupUI overwrites it.
     */
    private static float charge_money;
    /**
     * Local asset entries served in place of matching web requests; both shouldInterceptRequest
     * overrides scan this list in order and the first match wins.
     */
    List<WebLoadAssert> webLoadAssertList = WebLoadByAssertUtil.getWebLoadAssertList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MResource resolves resources by name at runtime rather than through generated R
        // constants.
        setContentView(MResource.getIdByName(this, "R.layout.huouniongame_center_risk_activity_float_llq"));
        setupUI();
    }

    private void setupUI() {
        webview = findViewById(MResource.getIdByName(this, "R.id.huouniongame_center_wv_content"));
        initWebView(webview);

        // orderId is only read later by queryOrder, and urlParams is only used for the initial
        // load below.
        orderId = getIntent().getStringExtra("order_id");
        urlParams = getIntent().getStringExtra("urlParams");

        // The same urlParams string is passed both as the URL and, as bytes in the platform
        // default charset, as the POST body.
        webview.postUrl(urlParams, urlParams.getBytes());

        // 初始化用于提交的参数类
        checkJsForPay = new RKCommonJsForLlq(this, "", this);
        // If the Intent has no product_price extra, the charge is 0.0.
        charge_money = getIntent().getFloatExtra("product_price", 0.0f);
        checkJsForPay.setChargeMoney(charge_money);

        String product_name=getIntent().getStringExtra("product_name");
        // The product name goes through a static setter, so it applies at class level rather than
        // to this checkJsForPay instance.
        RKCommonJsForLlq.setProduct_name(product_name);

        // The interface is added after postUrl has been called. Interfaces added this way become
        // visible to the page on its next load.
        webview.addJavascriptInterface(checkJsForPay, "zenrotor");

        tv_back = findViewById(MResource.getIdByName(getApplication(), "R.id.huouniongame_center_tv_back"));
        iv_return = findViewById(MResource.getIdByName(getApplication(), "R.id.huouniongame_center_iv_return"));
        iv_cancel = findViewById(MResource.getIdByName(getApplication(), "R.id.huouniongame_center_iv_cancel"));
        tv_charge_title =  findViewById(MResource.getIdByName(getApplication(), "R.id.huouniongame_center_tv_charge_title"));

        tv_charge_title.setText("充值中心");
        tv_back.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    private void initWebView(WebView webView) {
        /*WebViewClient就是帮助WebView处理各种通知、请求事件的。比如：WebViewClient的onPageStart
         *      函数。当webview开始加载页面时回调，通知HOST，那么我们的应用程序就知道了。
         */
        webView.setWebViewClient(new WebViewClient() {
            // 如果页面中链接，如果希望点击链接继续在当前browser中响应，而不是新开Android的系统browser中响应该链接，必须覆盖 webview 的WebViewClient对象。
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.e("testWebview onPageStarted", "url=" + url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("RKMaiActivity", "url= " + url);
                // Any scheme other than http, https or ftp is handed to the system as an
                // ACTION_VIEW intent. A custom app scheme, for example, opens the app registered
                // for it instead of loading in the WebView.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // If no installed app can handle the URI, a short toast says no app that
                        // can open this page is installed, and the page stays where it was.
                        Toast.makeText(view.getContext(), "手机还没有安装支持打开此网页的应用！", Toast.LENGTH_SHORT).show();
                    }
                    // Returns true so the WebView does not also try to load the non-web URL
                    // itself.
                    return true;
                }
                // Returns false so the WebView loads http, https and ftp links in place instead of
                // opening an external browser.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This String overload covers platforms before Lollipop. The match uses contains
                // on the full URL, so an asset name that appears anywhere in it, including the
                // query string, counts as a hit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    for(WebLoadAssert webLoadAssert:webLoadAssertList){
                        if (url.contains(webLoadAssert.getName())) {
                            try {
                                // The MIME type comes from the list entry and the charset is fixed
                                // to UTF-8. The opened asset stream is handed to the WebView to
                                // read.
                                return new WebResourceResponse(webLoadAssert.getMimeType(), "UTF-8", getAssets()
                                        .open(webLoadAssert.getName()));
                            } catch (IOException e) {
                                // If the asset cannot be opened, the loop moves on to the next
                                // entry. When nothing matches, the request falls through to the
                                // network.
                                e.printStackTrace();
                            }
                        }
                    }

                }
                return super.shouldInterceptRequest(view, url);

            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // On Lollipop and later, only the URL path is compared. An asset name that appears
                // only in the query string therefore does not match here, unlike in the String
                // overload.
                for(WebLoadAssert webLoadAssert:webLoadAssertList){
                    if (request.getUrl().getPath().contains(webLoadAssert.getName())) {
                        try {
                            return new WebResourceResponse(webLoadAssert.getMimeType(), "UTF-8", getAssets()
                                    .open(webLoadAssert.getName()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return super.shouldInterceptRequest(webView, request);
            }

        });

        /* 告诉WebView启用JS功能
         * WebView的内置浏览器默认是不支持JavaScript脚本，要对JavaScript支持，只需在java程序加下面这个语句就可以了：
        */
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置可以使用localStorage
        webView.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        //设置背景颜色 透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        //设置背景颜色 透明
        webView.getBackground().setAlpha(0);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置编码格式
        //设置是否允许webview使用JS的window.open
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Caching is turned off for normal loading. onKeyUp switches the mode when navigating
        // back.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 按 返回键时操作
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back moves through the WebView history first. Only when there is no earlier page does
        // the default key handling run and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            // Going back prefers cached copies. Nothing shown switches back to LOAD_NO_CACHE, so
            // this mode stays in effect for later loads.
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webview.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (checkJsForPay != null) {
            // Forwards results from activities started by the JavaScript bridge, so it can
            // complete flows that leave the WebView.
            checkJsForPay.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 暂停时取消切换动画
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Passing zero for both animations stops a transition from playing when another activity
        // covers this one.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkJsForPay != null) {
            checkJsForPay.onResume();
        }

        if (webview != null) {
            webview.onResume();
            // Calls a global onResume function in the page, so the page can refresh its state,
            // such as checking payment status, after the user returns from another app.
            webview.loadUrl("javascript:onResume()");
        }
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // The WebView is destroyed first, then the bridge gets its own teardown, and only then
            // is the final result reported.
            webview.destroy();
        }

        if (checkJsForPay != null) {
            checkJsForPay.onDestory();
        }

        // callBacked is true only after paySuccess or payFail. Any other way out, such as a close
        // button, the back key or the system ending the activity, is reported as a user cancel.
        if (!callBacked) {
            HuoUnionPayFetcher.onChannelPayResult(CODE_PAY_CANCEL, "用户取消支付");
        }
        LogUtils.i("examplesdk", "执行销毁");


        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        // Both the back text and the return icon simply close the activity. The result is then
        // decided in onDestroy.
        if (v.getId() == tv_back.getId() || v.getId() == iv_return.getId()) {
            finish();

        }

        // The cancel icon also just finishes; onDestroy turns that into a cancel result.
        if (v.getId() == iv_cancel.getId()) {
            finish();
        }
    }

    @Override
    public void paySuccess(String productName, float price) {
        // Setting callBacked before finishing stops onDestroy from also reporting a cancel.
        callBacked = true;
        queryOrder();
    }

    @Override
    public void payFail(String productName, float price, boolean isUnknown, String failMsg) {
        // An unknown outcome is treated like a success and reported with the order id. Only a
        // definite failure reports CODE_PAY_FAIL.
        if (isUnknown) {
            callBacked = true;
            queryOrder();
        } else {
            HuoUnionPayFetcher.onChannelPayResult(CODE_PAY_FAIL, "支付失败");
            callBacked = true;
            finish();
        }
    }

    /**
     * 充值成功完成
     */
    private void queryOrder() {
        // Despite the method's name, no query is made here: it reports success for the stored
        // order id straight away and then closes.
        HuoUnionPayFetcher.onChannelPaySuccess(orderId);
        // 返回成功状态

        finish();
    }
    private String orderId;
    private String urlParams;
    /**
     * Starts false and is only set by the two payment callbacks.
     */
    private boolean callBacked = false;

    /**
     * Keeps the extra keys in one place with setupUI's reads. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context, such as the application context, launch this screen.
     */
    public static void start(Context context, String orderId, String urlParams, Float price, String product_name) {
        Intent starter = new Intent(context, RKMaiActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        starter.putExtra("order_id", orderId);
        starter.putExtra("urlParams", urlParams);
        starter.putExtra("product_name", product_name);
        starter.putExtra("product_price",price);
        context.startActivity(starter);
    }
}
