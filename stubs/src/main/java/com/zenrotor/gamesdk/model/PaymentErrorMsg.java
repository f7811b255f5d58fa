// Stand-in for the channel game SDK's payment error (not the real thing).
package com.zenrotor.gamesdk.model;

public class PaymentErrorMsg {
    public int code;
    public String msg;

    public PaymentErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PaymentErrorMsg{code=" + code + ", msg='" + msg + "'}";
    }
}
