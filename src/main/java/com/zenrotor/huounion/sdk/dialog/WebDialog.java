/*
 * Shows a titled panel with a WebView that loads one URL, plus a button that dismisses it. The
 * title and URL are fixed at construction and applied in onCreate. The panel is 400dp wide in
 * landscape, and the web area is half the screen height. Links clicked inside the page load in the
 * same WebView.
 */
package com.zenrotor.huounion.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.util.DisplayUtils;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.util.stream.ConvertUtils;

public class WebDialog extends Dialog {

    private static final String TAG = WebDialog.class.getSimpleName();

    private final Context context;
    String title;
    String url;

    LinearLayout containerLayout;
    TextView titleView;
    WebView webView;
    TextView confirmButton;

    /**
     * Only stores the values; the title and URL take effect when the dialog is first shown and
     * onCreate runs.
     */
    public WebDialog(Context context, String title, String url) {
        super(context, MResource.getIdByName(context, "R.style.huo_sdk_custom_dialog"));
        this.context = context;
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "R.layout.huouniongame_center_web_view"));

        containerLayout = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_web_ll_container"));
        titleView = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_web_tv_title"));
        webView = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_web_view"));
        confirmButton = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_web_tv_confirm"));

        containerLayout.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_web_view_bg"));
        confirmButton.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_confirm_btn_bg2"));

        // Landscape uses the same fixed 400dp width as PrivacyDialog; portrait keeps the width set
        // in the layout.
        if (HuoUnionSDK.getInstance().isLandScape()) {
            containerLayout.getLayoutParams().width = ConvertUtils.dp2px(getContext(), 400);
        }

        titleView.setText(title);
        webView.loadUrl(url);

        int screenHeight = DisplayUtils.getScreenHeight();

        // Half of the screen height, e.g. 1080x2340 gives 1170px in portrait and 540px in landscape,
        // so the panel with its title and close button fits the screen.
        webView.getLayoutParams().height = screenHeight / 2;

        // A fixed 100 percent text zoom keeps page text from following the system font-size
        // setting.
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 强制使用 WebView 打开新链接
                view.loadUrl(url);
                // Returning true after loading the URL in the same view keeps navigation inside
                // the dialog instead of handing it to another app.
                return true;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes this panel; a dialog shown beneath it, such as
                // PrivacyDialog, stays open.
                dismiss();
            }
        });
    }

    private int dpToPx(float dp) {
        return ConvertUtils.dp2px(getContext(), dp);
    }
}
