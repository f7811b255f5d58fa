/*
 * Shows a dialog that cannot be cancelled and asks for an activation code. Submit hides this
 * dialog, shows a progress dialog and sends the code through NetworkApi. A server success closes
 * every dialog with false. A server error hides the progress dialog and maps result codes 2001 to
 * 2005 to a message dialog. Each of those codes carries a MessagePanel action type, which decides
 * what that dialog's button does next. The close button also ends with false, and the link opens
 * the activation site.
 */
package com.zenrotor.huounion.sdk.app.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.util.ResourceUtils;

@NotProguard
public class ActivePanel extends BasePanel implements View.OnClickListener {

    private EditText etActivationCode;

    public ActivePanel(Context context) {
        super(context);
        // Back and outside touches do not dismiss this dialog, so it can only be left through its
        // three click targets.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getContext(), "huouniongame_center_dialog_active"));
        final TextView tvTitle = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_header_title"));

        final String title = "请输入本次邀请体验激活码";
        tvTitle.setText(title);

        findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_header_close")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_active_submit")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_active_url")).setOnClickListener(this);

        etActivationCode = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_active_code"));

        dialogWidth();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(getContext(), "huouniongame_center_dialog_header_close")) {
            InnerSDK.getInstance().closeAllDialogAndReturn(false);
        } else if (v.getId() == ResourceUtils.getId(getContext(), "huouniongame_center_dialog_active_submit")) {
            // The text is sent exactly as typed; an empty field still makes a request, and the
            // server's answer decides the message.
            String activeCode = etActivationCode.getText().toString();
            InnerSDK.getInstance().hideActiveDialog();
            InnerSDK.getInstance().showProgressDialog();
            NetworkApi.getInstance().checkActiveCode(activeCode).enqueue(new BaseServerCallback<Object>() {
                @Override
                public void onSuccess(Object bean, String msg) {
                    // A success passes false, the same value the header close button passes.
                    InnerSDK.getInstance().closeAllDialogAndReturn(false);
                }

                @Override
                public void onError(Result<Object> result, String msg) {
                    InnerSDK.getInstance().hideProgressDialog();
                    // Code 2001 uses the SUCCESS type, so its button later closes everything with
                    // true. Any code outside 2001 to 2005 shows no message after the progress
                    // dialog is hidden.
                    switch (result.code) {
                        case 2001:
                            InnerSDK.getInstance().showMessageDialog("温馨提示", msg, "确认", MessagePanel.ACTION_TYPE_SUCCESS);
                            break;
                        case 2002:
                            InnerSDK.getInstance().showMessageDialog("温馨提示", msg, "确认", MessagePanel.ACTION_TYPE_ERROR_EMPTY);
                            break;
                        case 2003:
                            InnerSDK.getInstance().showMessageDialog("温馨提示", msg, "确认", MessagePanel.ACTION_TYPE_ERROR);
                            break;
                        case 2004:
                            // Code 2004 uses the USED type; its button opens the activation site
                            // and then shows the code dialog again.
                            InnerSDK.getInstance().showMessageDialog("温馨提示", msg, "一键获取激活码", MessagePanel.ACTION_TYPE_ERROR_USED);
                            break;
                        case 2005:
                            InnerSDK.getInstance().showMessageDialog("温馨提示", msg, "稍后再来", MessagePanel.ACTION_TYPE_ERROR_OPEN);
                            break;
                    }
                }
            });
        } else if (v.getId() == ResourceUtils.getId(getContext(), "huouniongame_center_dialog_active_url")) {
            InnerSDK.getInstance().goToActivationSite();
        }
    }
}
