/*
 * Runs the SDK inside a plain Activity: onCreate hands HuoUnionHelper this activity and the
 * callback, and each public action method forwards one game request to the same HuoUnionHelper
 * singleton. Results come back only through the callback, which records each one as a line in
 * received and prints it. init must run before the other actions, so ExampleRunner waits for
 * onInitResult before it calls login, and it waits for each result before starting the next
 * action.
 */
package com.zenrotor.huounion.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

import java.util.ArrayList;
import java.util.List;

/** The example game: it starts the SDK when created and calls HuoUnionHelper for its actions. */
public class GameActivity extends Activity {

    /** Every callback the game has received, as printed. */
    public final List<String> received = new ArrayList<>();

    /**
     * Each method starts its line with its own name, so a reader can match lines by prefix;
     * "onLogin" matches both onLoginSuccess and onLoginFail, which lets ExampleRunner wait for
     * either outcome.
     */
    private final IHuoUnionSDKCallback callback = new IHuoUnionSDKCallback() {
        @Override public void onInitResult(int code, String msg) { print("onInitResult " + code + " " + msg); }
        @Override public void onLoginSuccess(UserToken token) { print("onLoginSuccess " + token.cp_mem_id); }
        @Override public void onLoginFail(int code, String msg) { print("onLoginFail " + code + " " + msg); }
        @Override public void onLogoutFinished(int type) { print("onLogoutFinished " + type); }
        @Override public void onPaySuccess() { print("onPaySuccess"); }
        @Override public void onPayFail(int code, String msg) { print("onPayFail " + code + " " + msg); }
        @Override public void onExitGameResult(int code) { print("onExitGameResult " + code); }
        @Override public void submitRoleEventResult(int code, String msg) { print("submitRoleEventResult " + code + " " + msg); }
    };

    /**
     * The line is appended before it is printed, so an entry is already in received when its line
     * shows; ExampleRunner scans the list from the index after its last match.
     */
    private void print(String line) {
        received.add(line);
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuoUnionHelper.getInstance().init(this, callback, false);
    }

    public void login() {
        HuoUnionHelper.getInstance().login();
    }

    public void submitRole() {
        HuoUnionUserInfo role = new HuoUnionUserInfo();
        // CREATE marks this as the role's creation event; the server and role values are fixed
        // sample data.
        role.setEvent(HuoUnionUserInfo.CREATE);
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel(1);
        role.setRoleVip(0);
        HuoUnionHelper.getInstance().submitRoleEvent(role);
    }

    public void pay() {
        Order order = new Order();
        // The millisecond clock gives each call a different game order id; a second pay a moment
        // later gets a larger number after "cp-".
        order.setCpOrderId("cp-" + System.currentTimeMillis());
        order.setProductId("gem60");
        order.setProductName("60钻石");
        order.setProductDesc("60颗钻石");
        order.setProductPrice(6f);
        order.setExt("");
        HuoUnionHelper.getInstance().pay(order);
    }

    public void logout() {
        HuoUnionHelper.getInstance().logout();
    }

    /** The game's back key: the SDK's exit panel, which answers onExitGameResult. */
    public void exit() {
        HuoUnionHelper.getInstance().showDefaultExitUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HuoUnionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HuoUnionHelper.getInstance().onNewIntent(intent);
    }
}
