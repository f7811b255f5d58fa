/*
 * Shows a dialog that cannot be cancelled, with a title, an HTML message and one confirm button.
 * Its action type decides what happens next in the activation flow. Close and confirm do the same
 * thing: close everything with true, reopen the code dialog, or open the activation site and then
 * reopen the code dialog. changeMsg lets one shown instance be reused for a new message.
 */
package com.zenrotor.huounion.sdk.app.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.ResourceUtils;

@NotProguard
public class MessagePanel extends BasePanel implements View.OnClickListener {
    /**
     * 成功
     */
    public static final int ACTION_TYPE_SUCCESS = 0;
    /**
     * 异常
     */
    public static final int ACTION_TYPE_ERROR = -1;
    /**
     * Set when the entered code was empty; it sends the player back to the code dialog.
     */
    public static final int ACTION_TYPE_ERROR_EMPTY = -2;
    /**
     * Set when the code is already used; it opens the activation site and then shows the code
     * dialog again.
     */
    public static final int ACTION_TYPE_ERROR_USED = -3;
    /**
     * Set when the code is not usable yet; like SUCCESS, it closes all dialogs with true.
     */
    public static final int ACTION_TYPE_ERROR_OPEN = -4;

    private String title, message, confirmMsg;
    private TextView tvTitle, tvMsg;
    private Button btnConfirm;
    /**
     * Always replaced by the constructor's action type.
     */
    private int currentType = ACTION_TYPE_ERROR;

    public MessagePanel(Context context, String title, String message, String confirmMsg, int actionType) {
        super(context);
        setCancelable(false);
        this.title = title;
        this.message = message;
        this.confirmMsg = confirmMsg;
        this.currentType = actionType;
    }

    /**
     * The views are found in onCreate, so this method may only be called after the dialog has been
     * created.
     */
    public void changeMsg(String title, String message, String confirmMsg, int actionType) {
        this.title = title;
        this.message = message;
        this.confirmMsg = confirmMsg;
        this.currentType = actionType;

        tvTitle.setText(this.title);
        // The message is parsed as HTML, so it can hold tags such as line breaks or bold text.
        tvMsg.setText(Html.fromHtml(this.message));
        btnConfirm.setText(this.confirmMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getContext(), "huouniongame_center_dialog_message"));
        tvTitle = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_header_title"));
        View closeView = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_header_close"));
        tvMsg = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_message_content"));
        btnConfirm = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_message_confirm"));

        tvTitle.setText(title);
        tvMsg.setText(Html.fromHtml(message));
        btnConfirm.setText(confirmMsg);

        closeView.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        dialogWidth();
    }

    @Override
    public void onClick(View v) {
        // The header close icon and the confirm button share one handler, so closing follows the
        // same action type.
        if (v.getId() == ResourceUtils.getId(getContext(), "huouniongame_center_dialog_header_close")
                || v.getId() == ResourceUtils.getId(getContext(), "huouniongame_center_dialog_message_confirm")) {
            // Any action type other than the five constants does nothing, and the dialog stays
            // open.
            switch (currentType) {
                case ACTION_TYPE_SUCCESS:
                case ACTION_TYPE_ERROR_OPEN:
                    // 关闭所有窗口并返回结果
                    InnerSDK.getInstance().closeAllDialogAndReturn(true);
                    break;
                case ACTION_TYPE_ERROR_USED:
                    // 打开激活码获取页面，并重新显示激活码输入框
                    InnerSDK.getInstance().goToActivationSite();
                    InnerSDK.getInstance().hideMessageDialog();
                    InnerSDK.getInstance().showActiveDialog();
                    break;
                case ACTION_TYPE_ERROR_EMPTY:
                case ACTION_TYPE_ERROR:
                    // 重新显示激活码输入框
                    InnerSDK.getInstance().hideMessageDialog();
                    InnerSDK.getInstance().showActiveDialog();
                    break;
            }
        }
    }
}
