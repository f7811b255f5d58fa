/*
 * Asks the player to confirm leaving the game, with all texts set in code rather than the layout.
 * Confirm dismisses the dialog and reports 1 to HuoUnionAppFetcher.onExistResult. Cancel dismisses
 * it and reports 0.
 */
package com.zenrotor.huounion.sdk.app.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.util.ResourceUtils;

@NotProguard
public class BackupExitPanel extends BasePanel implements View.OnClickListener {

    private TextView tvMsg;
    private Button btnConfirm, btnCancel;

    public BackupExitPanel(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getContext(), "huouniongame_center_dialog_exit"));

        tvMsg = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_exit_content"));
        btnConfirm = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_exit_confirm"));
        btnCancel = findViewById(ResourceUtils.getId(getContext(), "huouniongame_center_dialog_exit_cancel"));


        // These texts replace whatever the layout defines.
        tvMsg.setText("确定要退出游戏吗？");
        btnConfirm.setText("退出");
        btnCancel.setText("返回游戏");

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        dialogWidth();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getId(getContext(), "huouniongame_center_dialog_exit_confirm")) {
            // The dialog is dismissed before the result is reported, so the result handler runs
            // with the dialog already gone.
            dismiss();
            HuoUnionAppFetcher.onExistResult(1);
        } else if (v.getId() == ResourceUtils.getId(getContext(), "huouniongame_center_dialog_exit_cancel")) {
            dismiss();
            HuoUnionAppFetcher.onExistResult(0);
        }
    }
}
