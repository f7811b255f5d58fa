/*
 * Shows a bottom dialog asking the user to accept the user agreement and privacy policy before the
 * SDK goes on. It has two pages in the same views: showPolicyPage explains the permissions, and
 * showRefusePage asks for a second confirmation after a refusal. The two pages switch back and
 * forth by replacing the button listeners and text. Agreeing stores a privacy state and hands
 * control to the callback or to HuoUnionSDK.initOther; confirming the refusal calls the callback
 * and kills the process. Linked document titles in the text open a WebDialog through openLink,
 * which is debounced by isFastClick.
 */
package com.zenrotor.huounion.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.Constants;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.local.DailyLogStore;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionPrivacyCallback;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.util.stream.ConvertUtils;

public class PrivacyDialog extends Dialog {

    private static final String TAG = PrivacyDialog.class.getSimpleName();

    /**
     * Kept so openLink can build each WebDialog on the same context the dialog was created with.
     */
    private final Context context;

    /**
     * Time of the last accepted link click, shared by every clickable span on both pages; 0 lets
     * the first click through.
     */
    long lastClickTime = 0;

    /**
     * May be null; the agree and refuse handlers each check it before use.
     */
    private IHuoUnionPrivacyCallback privacyCallback;

    LinearLayout containerLayout;
    TextView titleView;
    TextView contentView;
    TextView content2View;
    TextView tips1View;
    TextView tips2View;
    TextView cancelButton;
    TextView confirmButton;

    public PrivacyDialog(Context context, IHuoUnionPrivacyCallback iPrivacyCallback) {
        super(context, MResource.getIdByName(context, "R.style.huo_sdk_custom_dialog"));
        this.context = context;
        this.privacyCallback = iPrivacyCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "R.layout.huouniongame_center_privacy_policy_dialog"));

        containerLayout = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_ll_container"));
        titleView = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_title"));
        contentView = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_content"));
        content2View = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_content2"));
        tips1View = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_tips1"));
        tips2View = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_tips2"));
        cancelButton = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_cancel"));
        confirmButton = findViewById(MResource.getIdByName(getContext(), "R.id.huounion_privacy_tv_confirm"));

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Landscape keeps the panel at a fixed 400dp. Portrait removes the decor padding and sets
        // the window width to MATCH_PARENT, so the panel spans the full screen width at the
        // bottom.
        if (HuoUnionSDK.getInstance().isLandScape()) {
            containerLayout.getLayoutParams().width = ConvertUtils.dp2px(getContext(), 400);
        } else {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }

        // Back key and outside taps cannot close the dialog, so it only goes away through the
        // agree button or when the process is killed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        containerLayout.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_privacy_policy_bg"));
        cancelButton.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_cancel_btn_bg"));
        confirmButton.setBackgroundResource(MResource.getIdByName(getContext(), "R.drawable.huouniongame_center_confirm_btn_bg"));

        // The views must be bound first, because this page writes into all of them.
        showPolicyPage();

    }

    /**
     * 展示协议页面
     */
    private void showPolicyPage() {

        // Turns these three views back on because showRefusePage hides them, and this method also
        // runs when the user returns from that page.
        content2View.setVisibility(View.VISIBLE);
        tips1View.setVisibility(View.VISIBLE);
        tips2View.setVisibility(View.VISIBLE);

        titleView.setText("个人信息保护指引");
        initPolicySpans();
        content2View.setText("为了提供完整的游戏体验,我们会向您申请必要的权限和信息。您可选择同意或拒绝权限申请,如果拒绝可能会导致部分游戏体验异常。权限和信息包括：");
        tips1View.setText("存储权限：实现帐号、图片的缓存和使用,图片保存与分享");
        tips2View.setText("设备信息：读取设备唯一标识用于保护帐号安全");
        cancelButton.setText("不同意");
        confirmButton.setText("同意");

        // Each page calls setOnClickListener again, which replaces the previous listener, so a
        // button's action always matches the text shown.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefusePage();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is saved before dismissing and before the callback, so it is already
                // stored when agreePrivacy or initOther runs.
                DailyLogStore.getInstance().setPrivacyState("2");
                dismiss();

                // With a callback, the host decides what follows; without one, the SDK goes on to
                // initOther by itself.
                if (privacyCallback != null) {
                    privacyCallback.agreePrivacy();
                } else {
                    HuoUnionSDK.getInstance().initOther();
                }
            }
        });
    }

    /**
     * 显示拒绝页面
     */
    private void showRefusePage() {

        // The refusal page shows only the title, the span text and the two buttons.
        content2View.setVisibility(View.GONE);
        tips1View.setVisibility(View.GONE);
        tips2View.setVisibility(View.GONE);

        titleView.setText("温馨提示");
        initRefuseSpans();

        cancelButton.setText("取消授权");
        confirmButton.setText("我再想想");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (privacyCallback != null) {
                        privacyCallback.refusePrivacy();
                    }
                    // Kills the app's own process right after notifying the callback, without
                    // dismissing the dialog. Any exception is only printed, which leaves the
                    // dialog on screen.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the first page, which rebuilds its text and listeners from scratch.
                showPolicyPage();
            }
        });
    }

    /**
     * Builds the first page's text from fixed pieces and computes each link's range by adding up
     * piece lengths. The prefix is 42 chars, so the user agreement link covers 42 to 48 and the
     * privacy policy covers 49 to 55. The third-party list, when shown, runs from 56 to the end.
     */
    private void initPolicySpans() {
        final String prefix = "欢迎下载本游戏,我们非常重视个人信息和隐私保护。请在使用我们的服务前,详细阅读并同意";
        final String agreement = "《用户协议》";
        final String and = "和";
        final String policy = "《隐私政策》";
        final String andThirdParty = "及";
        final String thirdpartyList = "《第三方共享清单》";

        String shownAndThirdParty = andThirdParty;
        String shownThirdpartyList = thirdpartyList;

        // Without a third-party list URL, both the connector and the list title are left out of
        // the text, so no dead link text appears.
        if (TextUtils.isEmpty(Constants.USER_THIRD_PLATFORM_URL)) {
            shownAndThirdParty = "";
            shownThirdpartyList = "";
        }

        String text = prefix + agreement + and + policy + shownAndThirdParty + shownThirdpartyList;

        final int agreementStart = prefix.length();
        final int agreementEnd = prefix.length() + agreement.length();
        final int policyStart = prefix.length() + agreement.length() + and.length();
        final int policyEnd = prefix.length() + agreement.length() + and.length() + policy.length();
        final int thirdPartyStart = prefix.length() + agreement.length() + and.length() + policy.length() + shownAndThirdParty.length();
        // The third-party list is the last piece, so its span can end at the text length.
        final int end = text.length();

        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           openLink("用户协议", Constants.USER_PROTOCOL_URL);
                       }

                       @Override
                       public void updateDrawState(TextPaint ds) {
                           // Overriding without calling super sets only the colour, so the link is
                           // drawn without the default underline.
                           ds.setColor(Color.parseColor("#FFE73D40"));
                       }
                   }
                , agreementStart
                , agreementEnd
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           openLink("隐私政策", Constants.USER_POLICY_URL);
                       }

                       @Override
                       public void updateDrawState(TextPaint ds) {
                           ds.setColor(Color.parseColor("#FFE73D40"));
                       }
                   }
                , policyStart
                , policyEnd
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Added only when the URL is set; otherwise thirdPartyStart equals the text length and
        // there is nothing to mark.
        if (!TextUtils.isEmpty(Constants.USER_THIRD_PLATFORM_URL)) {
            ss.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(View widget) {
                               openLink("第三方共享清单", Constants.USER_THIRD_PLATFORM_URL);
                           }

                           @Override
                           public void updateDrawState(TextPaint ds) {
                               ds.setColor(Color.parseColor("#FFE73D40"));
                           }
                       }
                    , thirdPartyStart
                    , end
                    , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        contentView.setText(ss);
        // A transparent highlight hides the background flash on a tapped link, and
        // LinkMovementMethod is what delivers taps to the ClickableSpans.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same layout as initPolicySpans, plus a closing question and a final coloured phrase. With
     * the third-party list, prefix 5 gives the user agreement 5 to 11, the privacy policy 12 to
     * 18, the list 19 to 28, the 12-char tips 28 to 40, and the confirm phrase 40 to 49. Without
     * the list, the confirm phrase is 30 to 39.
     */
    private void initRefuseSpans() {
        final String prefix = "不授权同意";
        final String agreement = "《用户协议》";
        final String and = "和";
        final String policy = "《隐私政策》";
        final String andThirdParty = "及";
        final String thirdpartyList = "《第三方共享清单》";
        final String tips = "将无法进行游戏\n是否确认";
        final String confirm = "取消授权并退出游戏";

        String shownAndThirdParty = andThirdParty;
        String shownThirdpartyList = thirdpartyList;

        if (TextUtils.isEmpty(Constants.USER_THIRD_PLATFORM_URL)) {
            shownAndThirdParty = "";
            shownThirdpartyList = "";
        }

        String text = prefix + agreement + and + policy + shownAndThirdParty + shownThirdpartyList + tips + confirm;

        final int agreementStart = prefix.length();
        final int agreementEnd = prefix.length() + agreement.length();
        final int policyStart = prefix.length() + agreement.length() + and.length();
        final int policyEnd = prefix.length() + agreement.length() + and.length() + policy.length();
        final int thirdPartyStart = prefix.length() + agreement.length() + and.length() + policy.length() + shownAndThirdParty.length();
        // The list is not the last piece here, so it needs its own end index, unlike on the policy
        // page.
        final int thirdPartyEnd = prefix.length() + agreement.length() + and.length() + policy.length() + shownAndThirdParty.length() + shownThirdpartyList.length();
        final int confirmStart = prefix.length() + agreement.length() + and.length() + policy.length() + shownAndThirdParty.length() + shownThirdpartyList.length() + tips.length();
        final int end = text.length();

        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           openLink("用户协议", Constants.USER_PROTOCOL_URL);
                       }

                       @Override
                       public void updateDrawState(TextPaint ds) {
                           ds.setColor(Color.parseColor("#FFE73D40"));
                       }
                   }
                , agreementStart
                , agreementEnd
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(View widget) {
                           openLink("隐私政策", Constants.USER_POLICY_URL);
                       }

                       @Override
                       public void updateDrawState(TextPaint ds) {
                           ds.setColor(Color.parseColor("#FFE73D40"));
                       }
                   }
                , policyStart
                , policyEnd
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (!TextUtils.isEmpty(Constants.USER_THIRD_PLATFORM_URL)) {
            ss.setSpan(new ClickableSpan() {
                           @Override
                           public void onClick(View widget) {
                               openLink("第三方共享清单", Constants.USER_THIRD_PLATFORM_URL);
                           }

                           @Override
                           public void updateDrawState(TextPaint ds) {
                               ds.setColor(Color.parseColor("#FFE73D40"));
                           }
                       }
                    , thirdPartyStart
                    , thirdPartyEnd
                    , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Only colours the closing phrase; it is not clickable, and the actual exit happens
        // through the cancel button.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF9990"))
                , confirmStart
                , end
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        contentView.setText(ss);
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The debounce runs before the empty check, so a rejected link still counts as an accepted
     * click and blocks other links for one second.
     */
    private void openLink(String title, String url) {
        if (isFastClick(1000)) {
            return;
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            LogUtils.e("传入的用户协议或隐私政策的链接为空");
            return;
        }
        // Each accepted click creates and shows a new WebDialog on top of this dialog, which stays
        // open underneath.
        WebDialog webDialog = new WebDialog(context, title, url);
        webDialog.show();
    }

    /**
     * Returns true when less than delay ms have passed since the last accepted click. Rejected
     * clicks do not move lastClickTime, so with delay 1000 an accepted click at 5000 blocks 5600
     * but allows 6100.
     */
    public boolean isFastClick(long delay) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < delay) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
