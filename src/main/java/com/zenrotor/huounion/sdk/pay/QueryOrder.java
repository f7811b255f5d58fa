/*
 * Holds an order id and its payment status from hu/query_order; the two fields are only read,
 * through the getters and toString.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * Answer of hu/query_order: status 2 = 已支付, 1 = 未支付.
 */
@NotProguard
public class QueryOrder {
    private String order_id;
    private int status;

    public String getOrderId() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "QueryOrder{" +
                "order_id='" + order_id + '\'' +
                ", status=" + status +
                '}';
    }
}
