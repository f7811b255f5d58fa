/*
 * Carries the game's order to HuoUnionPay. The field names are the wire names, so cp_order_id goes
 * out as order-cp_order_id, and renaming or adding a field changes the request.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 游戏下单信息. NetworkApi sends every field declared here as order-&lt;field&gt;, so it holds no
 * other fields (no static ones either).
 */
@NotProguard
public class Order implements PayInfo {
    private String cp_order_id;   //游戏订单号
    private String product_id;    //商品ID
    private String product_name;  //商品名称
    private String product_desc;  //商品描述
    /**
     * The price is boxed, so an unset price stays null instead of 0; the example passes 6f for 6
     * yuan.
     */
    private Float product_price;  //商品价格(元)
    private String ext;           //透传参数

    public void setCpOrderId(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    @Override
    public String getProductId() {
        return product_id;
    }

    public void setProductId(String product_id) {
        this.product_id = product_id;
    }

    @Override
    public String getProductName() {
        return product_name;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    @Override
    public String getProductDesc() {
        return product_desc;
    }

    public void setProductDesc(String product_desc) {
        this.product_desc = product_desc;
    }

    @Override
    public Float getProductPrice() {
        return product_price;
    }

    public void setProductPrice(Float product_price) {
        this.product_price = product_price;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
