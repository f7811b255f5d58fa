package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * Result of a web payment, told by the pay page through RKCommonJsForLlq.
 */
@NotProguard
public interface PayResultCallback {

    void paySuccess(String productName, float price);

    /**
     * @param isUnknown true when the outcome is not known and the order must be queried
     */
    void payFail(String productName, float price, boolean isUnknown, String failMsg);
}
