package com.zenrotor.huounion.sdk.domain.pojo;

import com.zenrotor.huounion.sdk.pay.QueryOrder;

/**
 * Answer of hu/test/pay: the same fields as an order query.
 */
public class QueryOrderResultBean extends QueryOrder {
}
