/*
 * Holds the SDK's built-in UI panels and optional plugins behind a singleton. The activation,
 * loading, message and exit panels are built on first show from the SDK's current activity and
 * reused until hidden or dropped by destroy. Currency settings and channel IDs come from channel
 * markers or SDK params, with fixed fallbacks. Payment and sharing go through plugins looked up
 * once from PluginManager; when a plugin is absent, the operation is reported as cancelled or
 * failed instead.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.Constants;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.panel.ActivePanel;
import com.zenrotor.huounion.sdk.app.panel.BackupExitPanel;
import com.zenrotor.huounion.sdk.app.panel.LoadingPanel;
import com.zenrotor.huounion.sdk.app.panel.MessagePanel;
import com.zenrotor.huounion.sdk.app.share.ShareBaseActivity;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback;
import com.zenrotor.huounion.sdk.plugin.IShare;
import com.zenrotor.huounion.sdk.plugin.PluginManager;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.util.CloseUtils;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.zenrotor.huounion.sdk.util.SDKTools;
import com.zenrotor.huounion.sdk.util.SystemNavigator;

import java.io.IOException;
import java.io.InputStream;

@NotProguard
public class InnerSDK {

    public InnerSDK() {
    }

    public static InnerSDK getInstance() {
        // Returns the one instance, created when InstanceHolder is first loaded.
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static InnerSDK instance = new InnerSDK();
    }

    private static final String ASSETS_BACK_CHANNEL_ID = "HUO_GAME_BACK_CHANNEL_ID";
    private static final String ASSETS_CURRENCY_NAME = "HuoUnion_Game_Currency_Name";
    private static final String ASSETS_CURRENCY_RATE = "HuoUnion_Game_Currency_Rate";
    private static final String ASSETS_CURRENCY_ICON = "huouniongame_currency_icon.png";

    private ActivePanel activePanel;
    private LoadingPanel loadingPanel;
    private MessagePanel msgPanel;

    private Dialog exitPanel;

    private boolean isSwitchAccount;

    private String qqAppId;
    private String weixinAppId;
    private String weiboAppKey;

    public void initShareParams(String qqAppId, String weixinAppId, String weiboAppKey) {
        this.qqAppId = qqAppId;
        this.weixinAppId = weixinAppId;
        this.weiboAppKey = weiboAppKey;
    }

    /**
     * 获取后台广告渠道ID
     */
    public int getCurrentADChannel() {
        // Parses the channel read with the huounionad_ prefix. No channel gives 0, and a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        String channelId = SDKTools.getLogicChannel(AppContextHelper.getContext(), "huounionad_");
        return channelId == null ? 0 : Integer.parseInt(channelId);
    }

    /**
     * 获取后台名称渠道ID
     */
    public int getCurrentNameChannel() {
        // The channel marker wins; without one, the value falls back to the
        // HUO_GAME_BACK_CHANNEL_ID param, then to 0.
        String channelId = SDKTools.getLogicChannel(AppContextHelper.getContext(), "huounionname_");
        if (channelId == null) {
            SDKParams params = HuoUnionSDK.getInstance().getSDKParams();
            if (params != null && params.contains(ASSETS_BACK_CHANNEL_ID)) {
                return params.getInt(ASSETS_BACK_CHANNEL_ID);
            }
            return 0;
        } else {
            return Integer.parseInt(channelId);
        }

    }

    /**
     * 获取游戏货币名称
     */
    public String getGameCurrencyName() {
        SDKParams params = HuoUnionSDK.getInstance().getSDKParams();
        // Falls back to 游戏币 when params are missing or lack the key.
        if (params != null && params.contains(ASSETS_CURRENCY_NAME)) {
            return params.getString(ASSETS_CURRENCY_NAME);
        }
        return "游戏币";
    }


    /**
     * 获取游戏货币兑换比例
     */
    public int getGameCurrencyRate() {
        SDKParams params = HuoUnionSDK.getInstance().getSDKParams();
        // Falls back to 10 when unset; a stored value is returned as is.
        if (params != null && params.contains(ASSETS_CURRENCY_RATE)) {
            return params.getInt(ASSETS_CURRENCY_RATE);
        }
        return 10;
    }

    /**
     * 获取游戏货币图标
     */
    public Bitmap getGameCurrencyIcon() {
        // Returns null when the asset is absent, when opening it throws IOException, or when
        // BitmapFactory cannot decode it.
        if (SDKTools.assetsFileExist(AppContextHelper.getContext(), ASSETS_CURRENCY_ICON)) {
            try {
                InputStream in = AppContextHelper.assets().open(ASSETS_CURRENCY_ICON);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The stream is closed right after decoding; if open itself throws, there is no
                // stream to close.
                CloseUtils.closeIO(in);
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getQQAppId() {
        return qqAppId;
    }

    public void setSwitchAccount(boolean switchAccount) {
        isSwitchAccount = switchAccount;
    }


    /**
     * 显示退出对话框
     */
    public void showExitDialog() {
        // Built once with the activity current at that time, and reused until destroy clears it.
        if (exitPanel == null) {
            exitPanel = new BackupExitPanel(HuoUnionSDK.getInstance().getContext());
        }
        exitPanel.show();
    }

    private IPay backupPay;

    /**
     * Looks up the backup pay plugin once and caches it. If none is registered, it reports result
     * 0 with 支付取消 through HuoUnionPayFetcher and returns false, so pay makes no plugin call.
     */
    private boolean initBackupPay() {
        if (backupPay == null) {
            backupPay = (IPay) PluginManager.getInstance().getPlugin(Constants.PLUGIN_TYPE_BACKUP_PAY);
        }
        if (backupPay == null) {
            HuoUnionPayFetcher.onChannelPayResult(0, "支付取消");

            return false;
        }

        return backupPay != null;
    }


    public void pay(PayInfoWrapper payInfo, UserToken token) {
        if (initBackupPay()) {
            backupPay.pay(payInfo, token);
        }
    }


    private IShare sharePlugin;

    /**
     * Caches the share plugin the same way as initBackupPay. When it is absent, the game's share
     * callback, if set, receives SHARE_RESULT_FAILED.
     */
    private boolean initSharePlugin() {

        if (sharePlugin == null)
            sharePlugin = (IShare) PluginManager.getInstance().getPlugin(IShare.PLUGIN_TYPE);
        if (sharePlugin == null) {
            IHuoUnionShareCallback shareCallback = HuoUnionSDK.getInstance().getGameShareCallback();
            if (shareCallback != null) {
                shareCallback.onResult(ShareBaseActivity.SHARE_RESULT_FAILED);
            }
        }
        return sharePlugin != null;
    }


    public void share(int platform, Bundle params) {
        if (initSharePlugin()) sharePlugin.share(platform, params);
    }

    public void share(Bundle bundle) {
        if (initSharePlugin()) sharePlugin.share(bundle);
    }

    /**
     * 显示正在激活对话框
     */
    public void showActiveDialog() {
        // hideActiveDialog only hides this panel, so the same instance is shown again; only
        // destroy releases it.
        if (activePanel == null) {
            activePanel = new ActivePanel(HuoUnionSDK.getInstance().getContext());
        }
        activePanel.show();
    }

    public void hideActiveDialog() {
        if (activePanel != null) {
            activePanel.hide();
        }
    }


    /**
     * 显示消息弹出窗口
     */
    public void showMessageDialog(String title, String message, String okBtnText,
                                  int closeButtonType) {
        // An existing panel is updated in place with changeMsg instead of being rebuilt.
        // hideMessageDialog drops it, so the next call builds a new one.
        if (msgPanel == null) {
            msgPanel = new MessagePanel(HuoUnionSDK.getInstance().getContext(), title,
                    message, okBtnText, closeButtonType);
        } else {
            msgPanel.changeMsg(title, message, okBtnText, closeButtonType);
        }
        msgPanel.show();
    }

    public void hideMessageDialog() {
        if (msgPanel != null) {
            msgPanel.dismiss();
            msgPanel = null;
        }
    }

    /**
     * 显示加载浮窗
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String message) {
        // message applies only when the panel is created. While a panel exists, a new message is
        // ignored until hideProgressDialog or destroy clears it.
        if (loadingPanel == null) {
            loadingPanel = new LoadingPanel(HuoUnionSDK.getInstance().getContext(), message);
        }
        loadingPanel.show();
    }

    public void hideProgressDialog() {
        if (loadingPanel != null) {
            loadingPanel.dismiss();
            loadingPanel = null;
        }
    }

    public void goToActivationSite() {
        // Closes the message dialog first, then opens the user's login_url.
        hideMessageDialog();
        SystemNavigator.url(HuoUnionSDK.getInstance().getContext(), HuoUnionSDK.getInstance().getUser().login_url);
    }

    /**
     * 关闭所有窗口回到游戏界面
     */
    public void closeAllDialogAndReturn(final boolean success) {
        // Panels are dismissed at once, before the callback is posted, so the game is notified
        // with no SDK panel left open.
        destroy();
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IHuoUnionSDKCallback gameCallback = HuoUnionSDK.getInstance().getGameCallback();
                if (gameCallback == null) {
                    return;
                }

                // Failure is always reported with code -1 and a fixed message.
                if (success) {
                    gameCallback.onLoginSuccess(HuoUnionSDK.getInstance().getSdkToken());
                } else {
                    gameCallback.onLoginFail(-1, "激活不成功或未到开服时间");
                }
            }
        });

    }

    /**
     * Dismisses and nulls every panel, so later show calls rebuild them. The share plugin gets
     * onDestroy but stays cached for later share calls.
     */
    public void destroy() {
        if (activePanel != null) {
            activePanel.dismiss();
            activePanel = null;
        }
        if (loadingPanel != null) {
            loadingPanel.dismiss();
            loadingPanel = null;
        }
        if (msgPanel != null) {
            msgPanel.dismiss();
            msgPanel = null;
        }
        if (exitPanel != null) {
            exitPanel.dismiss();
            exitPanel = null;
        }
        if (sharePlugin != null) {
            sharePlugin.onDestroy();
        }
    }


}
