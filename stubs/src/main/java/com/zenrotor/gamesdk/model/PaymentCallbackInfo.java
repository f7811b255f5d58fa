// Stand-in for the channel game SDK's payment result (not the real thing).
package com.zenrotor.gamesdk.model;

public class PaymentCallbackInfo {
    public String cp_order_id;
    public float money;
    public String msg;

    public PaymentCallbackInfo(String cpOrderId, float money, String msg) {
        this.cp_order_id = cpOrderId;
        this.money = money;
        this.msg = msg;
    }
}
