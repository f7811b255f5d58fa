/*
 * Payment plugin that opens RKMaiActivity on the main thread with the order id, pay URL, product
 * price and product name taken from the wrapper. No result is reported from this class.
 */
package com.zenrotor.huounion.sdk.innersdk;

import com.zenrotor.huounion.sdk.Constants;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.ui.RKMaiActivity;

@NotProguard
public class RKInnerMaiImpl implements IPay {

    public static final int PLUGIN_TYPE = Constants.PLUGIN_TYPE_BACKUP_PAY;

    @Override
    public boolean isSupportMethod(String payMethod) {
        // Returns true for any pay method.
        return true;
    }

    @Override
    public void pay(final PayInfoWrapper payInfoWrapper, UserToken token) {
        // The activity is started from a Runnable on the main thread, so the wrapper fields are
        // read when that Runnable runs, not when pay is called.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RKMaiActivity.start(HuoUnionSDK.getInstance().getContext(),
                        payInfoWrapper.orderInfo.getOrderId(),
                        payInfoWrapper.orderInfo.getPayUrl(),
                        payInfoWrapper.payInfo.getProductPrice(),
                        payInfoWrapper.payInfo.getProductName());
            }
        });
    }
}
