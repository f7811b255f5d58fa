/*
 * Payment plugin that hands each order to PKChannelSDK.showPay. It reports failure through
 * HuoUnionPayFetcher when no activity context is set or when showPay throws synchronously.
 */
package com.zenrotor.huounion.sdk.innersdk;

import com.zenrotor.huounion.sdk.Constants;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

@NotProguard
public class PKInnerMaiSdkImpl implements IPay {

    public static final int PLUGIN_TYPE = Constants.PLUGIN_TYPE_BACKUP_PAY;

    @Override
    public boolean isSupportMethod(String payMethod) {
        // Accepts every pay method, so the caller decides when this plugin is used.
        return true;
    }

    @Override
    public void pay(PayInfoWrapper payInfoWrapper, UserToken token) {
        // This check is done here because showPay itself does not check the context.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }
        // Only exceptions thrown during the call are caught; the payment result comes later from
        // showPay's listener.
        try {
            PKChannelSDK.getInstance().showPay(payInfoWrapper, token);
        } catch (Exception e) {
            e.printStackTrace();
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
        }

    }
}
