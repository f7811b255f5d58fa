/*
 * Describes an order placed through the SDK: its ID, placement status code, payment URL, price and
 * extension text, plus a PayInfo.GamePrice value. Order ID and pay URL each have two accessor
 * pairs, getOrderId/getOrder_id and getPayUrl/getPay_url, that read and write the same field.
 * Either naming can be used with the same effect.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import com.zenrotor.huounion.sdk.pay.PayInfo;

public class OrderInfo {
    private String order_id;     //SDK订单ID
    private int check;            //下单状态标识 1：首次下单 2：重复下单 0：下单失败
    private String pay_url;

    /**
     * A boxed Float, so it reads null until set, whereas check starts at 0, which is the same
     * value as the failure code.
     */
    private Float product_price; // 订单价格

    private PayInfo.GamePrice game_price;
    private String ext;

    public String getOrderId() {
        return order_id;
    }

    public void setOrderId(String orderId) {
        this.order_id = orderId;
    }

    public Float getProduct_price() {
        return product_price;
    }

    public void setProduct_price(Float product_price) {
        this.product_price = product_price;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getPayUrl() {
        return pay_url;
    }

    public void setPayUrl(String payUrl) {
        this.pay_url = payUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }


    /**
     * product_price is left out of this text form, though game_price is printed through its own
     * toString.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "order_id='" + order_id + '\'' +
                ", check=" + check +
                ", pay_url='" + pay_url + '\'' +
                ", ext='" + ext + '\'' +
                ", game_price=" + game_price +
                '}';
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public PayInfo.GamePrice getGame_price() {
        return game_price;
    }

    public void setGame_price(PayInfo.GamePrice game_price) {
        this.game_price = game_price;
    }
}
