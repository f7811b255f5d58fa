package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * What a pay plugin reads of the game's order.
 */
@NotProguard
public interface PayInfo {

    String getProductId();

    String getProductName();

    String getProductDesc();

    Float getProductPrice();

    /**
     * Type of OrderInfo.game_price.
     */
    @NotProguard
    class GamePrice {
    }
}
