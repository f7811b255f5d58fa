/*
 * Runs the app-side init handshake with the server and reports the combined outcome to the game.
 * init sends one appInit request at a time, stores the returned timestamp, token, update info and
 * other settings, and may start a login. onResult separately records whether the channel SDK
 * initialized. Both paths lead to onHuoUnionInitResult, which reports success only when both flags
 * are set, records the init event, uploads a pending log on the first init of the day, calls the
 * game callback and may show an update dialog. All of this state lives in static fields shared by
 * these calls, and the exit methods pass the game's exit outcome on the main thread.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.tracking.EventRecorder;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.LogServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.local.DailyLogStore;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.service.HuounionsdkService;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.MaterialDialogUtil;
import com.zenrotor.huounion.sdk.util.PhoneUtil;

import java.io.IOException;

@NotProguard
public class HuoUnionAppFetcher {


    public static boolean isOnlineLogNeeded = true;
    public static int heart_time;
    public static boolean isUpgradeLogNeeded = true;

    /**
     * Server timestamp in seconds from the last successful init; zero means none yet, and
     * getCurrentServerTime then falls back to the device clock.
     */
    private static long serverInitTime;
    /**
     * System.nanoTime() taken when serverInitTime was stored, so elapsed time can be added to it.
     */
    private static long localInitTime;
    /**
     * Set once the server init succeeds; after that, init skips the network and only reports the
     * result again.
     */
    private static boolean isInitialized = false;
    /**
     * Channel SDK outcome set by onResult; success reaches the game only when this flag and
     * isInitialized are both true.
     */
    private static boolean isSDKInitialized = false;
    /**
     * True while an appInit request is in flight; extra init calls return early, and onResult
     * holds back its report until the response arrives.
     */
    private static boolean isRequestingInit = false;
    private static boolean isFirstInitToday = false;
    public static String notice_url;
    /**
     * Limits the update dialog to one showing per process, although onHuoUnionInitResult can run
     * more than once.
     */
    private static boolean hasShownUpdateDialog = false;

    public HuoUnionAppFetcher() {
    }

    /**
     * 当天第一次初始化
     */
    public static boolean isFirstInitToday() {
        return isFirstInitToday;
    }

    /**
     * 设置初始化状态
     */
    public static void setIsInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    public static boolean isSDKInitialized() {
        return isSDKInitialized;
    }

    /**
     * Seconds. Uses the device clock until a server init has stored its timestamp (seconds) in
     * serverInitTime. After that it adds whole elapsed seconds to it, measured with nanoTime so
     * that device clock changes do not affect it. For example, 2.7 s elapsed adds 2.
     */
    public static long getCurrentServerTime() {
        if (serverInitTime == 0) return System.currentTimeMillis() / 1000;
        return (System.nanoTime() - localInitTime) / 1000000000L + serverInitTime;
    }

    /**
     * Starts the server init unless one is running or has already succeeded. Returns true while a
     * request is pending or has just been started. Once initialized, it reports the result again
     * and returns false if the channel SDK is also ready, and returns true otherwise. When login
     * is true, the user login starts only after a successful response.
     */
    public static boolean init(final boolean login) {
        LogUtils.i("isRequestingInit=" + isRequestingInit + " isInitialized=" + isInitialized + " isSDKInitialized=" + isSDKInitialized);

        if (isRequestingInit) {
            return true;
        } else {
            if (isInitialized) {
                if (isSDKInitialized) {
                    onHuoUnionInitResult();
                }

                return !isSDKInitialized;
            }

            // Set before enqueueing, so a second call made before the callback runs does not send
            // a duplicate request.
            isRequestingInit = true;

            NetworkApi.getInstance().appInit(PhoneUtil.getOpenCntAndAddCount())
                    .enqueue(new BaseServerCallback() {
                        public void handleInit(UnionSdkInit result, String message) {
                            // A success response with no data is routed to onError, which clears
                            // the in-flight flag so a later init can retry.
                            if (result == null) {
                                onError(new Result<>(200, message), "data is null");
                                return;
                            }

                            HuoUnionAppFetcher.serverInitTime = result.getTimestamp();
                            // Taken right after the server timestamp, so elapsed nanoseconds are
                            // measured from when the response was handled.
                            HuoUnionAppFetcher.localInitTime = System.nanoTime();
                            HuoUnionAppFetcher.isInitialized = true;
                            HuoUnionAppFetcher.isRequestingInit = false;
                            HuoUnionAppFetcher.notice_url = result.getNotice_url();

                            HuoUnionSDK.getInstance().setToken(result.getToken());
                            HuoUnionSDK.getInstance().setUpdateInfo(result.getUp());
                            HuoUnionSDK.getInstance().setIsCheck(result.getCheck() == 1);
                            HuoUnionSDK.getInstance().setLoginUrl(result.getLogin_url());
                            // When the server sets check to 1 and the user module is already set
                            // up, the user module switches to the inner plugin at once.
                            if (HuoUnionUser.isUserInitialized && result.getCheck() == 1) {
                                HuoUnionUser.getInstance().useInnerPlugin();
                            }
                            HuoUnionAppFetcher.heart_time = result.getHeart_time();

                            LogUtils.i("isRequestingInit=" + isRequestingInit);
                            // Reports only if onResult has already arrived; otherwise onResult
                            // reports later, now that isRequestingInit is false.
                            if (isSDKInitialized) {
                                onHuoUnionInitResult();
                            }

                            if (login) {
                                HuoUnionUser.getInstance().login();
                            }

                        }

                        @Override
                        public void onError(Result result, String message) {
                            LogUtils.e("----error", message);
                            // isInitialized stays false, so a later init sends a fresh request;
                            // the game hears of the failure only if the channel result is already
                            // in.
                            isRequestingInit = false;
                            if (isSDKInitialized) {
                                onHuoUnionInitResult();
                            }
                        }

                        @Override
                        public void onSuccess(Object data, String message) {
                            handleInit((UnionSdkInit) data, message);
                        }
                    });
        }
        return true;
    }

    /**
     * Does nothing when the dialog was already shown, the URL is empty, the status is neither "1"
     * nor "2", or no live activity exists. In that last case hasShownUpdateDialog stays false, so
     * a later report can still show the dialog. In both branches the key listener returns true for
     * the back key, which swallows it.
     */
    private static void showUpdateDialog(final UnionSdkInit.UpdateInfo updateInfo) {
        if (!hasShownUpdateDialog && !TextUtils.isEmpty(updateInfo.getUrl())) {
            if ("1".equals(updateInfo.getUp_status())) {
                final Activity activity = HuoUnionSDK.getInstance().getContext();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // Set before showing, so a second result report cannot stack another dialog.
                hasShownUpdateDialog = true;
                final AlertDialog dialog = MaterialDialogUtil.createPositiveConfirm(activity, "版本更新", updateInfo.getContent(), "下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ToastUtils.show("下载已开始，请在通知栏查看下载进度");
                        // The service downloads from the update URL, using the activity that was
                        // current when the dialog was built.
                        HuounionsdkService.launch(activity, updateInfo.getUrl());
                    }
                }, false);

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });

                dialog.show();
            } else if ("2".equals(updateInfo.getUp_status())) {
                final Activity activity = HuoUnionSDK.getInstance().getContext();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                hasShownUpdateDialog = true;
                final AlertDialog dialog = MaterialDialogUtil.createPositiveConfirm(activity, "版本更新", updateInfo.getContent(), "下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ToastUtils.show("下载已开始，请在通知栏查看下载进度");
                        HuounionsdkService.launch(activity, updateInfo.getUrl());
                    }
                }, false);

                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });

                // Only status "2" gets a cancel button, as the negative one beside "下载".
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    public static void startOnlineLog() {
        NetworkApi.getInstance().onlineLog().enqueue(new LogServerCallback<>());
    }

    /**
     * Receives the channel SDK init result; only code 1 counts as success, and msg is unused. If
     * the channel succeeded while the server request is still pending, the report waits for
     * handleInit or onError. In every other case it reports now. For example, code 0 with a
     * pending request reports failure at once, and the later response does not report again
     * because isSDKInitialized is false.
     */
    public static void onResult(int code, String msg) {
        HuoUnionAppFetcher.isSDKInitialized = (code == 1);
        Log.e("HuoUnionSDK", "channel init code success " + isSDKInitialized);
        Log.e("HuoUnionSDK", "isRequestingInit " + isRequestingInit);
        if (HuoUnionAppFetcher.isSDKInitialized && HuoUnionAppFetcher.isRequestingInit) {
            //do nothing
        } else {
            onHuoUnionInitResult();
        }
    }

    private static void onHuoUnionInitResult() {
        // Posted to the main thread, so the game callback and the dialog run there whichever
        // network or SDK thread triggered the report.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String msg = "";
                if (isInitialized && isSDKInitialized) {
                    code = 1;
                    msg = "初始化成功";
                    EventRecorder.getInstance().finishEvent(EventRecorder.initEvent, true, msg);
                } else {
                    code = -1;
                    msg = "初始化失败";
                    EventRecorder.getInstance().finishEvent(EventRecorder.initEvent, false, msg);
                }

                // Checked before markInitToday runs for this init, so the value reflects earlier
                // inits; isFirstInitToday() exposes it.
                HuoUnionAppFetcher.isFirstInitToday = DailyLogStore.getInstance().checkFirstInitToday();
                DailyLogStore.getInstance().markInitToday();

                if (HuoUnionAppFetcher.isFirstInitToday) {
                    uploadPendingLog();
                }

                IHuoUnionSDKCallback onSDKInitCallback = HuoUnionSDK.getInstance().getGameCallback();
                LogUtils.d("onHuoUnionInitResult gameCallback=" + onSDKInitCallback);
                // Without a game callback the method stops here, so no update dialog is shown
                // either.
                if (null == onSDKInitCallback) {
                    return;
                }
                onSDKInitCallback.onInitResult(code, msg);


                UnionSdkInit.UpdateInfo updateInfo = HuoUnionSDK.getInstance().getUpdateInfo();
                // Only statuses "1" and "2" have a dialog; other values, or no update info from
                // the server, show nothing.
                if (null != updateInfo && ("1".equals(updateInfo.getUp_status()) || "2".equals(updateInfo.getUp_status()))) {
                    showUpdateDialog(updateInfo);
                }
            }
        });
    }

    private static void uploadPendingLog() {
        // Runs on a new thread because execute() blocks. The stored log is cleared only after a
        // successful HTTP response, so a failed or thrown upload leaves it for the next first init
        // of a day.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pendingLog = DailyLogStore.getInstance().getPendingLog();
                if (TextUtils.isEmpty(pendingLog)) {
                    return;
                }

                try {
                    if (NetworkApi.getInstance().uploadErrorLog(pendingLog).execute().isSuccessful()) {
                        DailyLogStore.getInstance().clearPendingLog();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void onExistResult(int code) {
        // Passes the exit code to the game on the main thread; code 1 also shuts the SDK down
        // after the game has been told.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IHuoUnionSDKCallback exitCallback = HuoUnionSDK.getInstance().getGameCallback();
                if (exitCallback != null) {
                    exitCallback.onExitGameResult(code);
                }
                if (code == 1) {
                    HuoUnionSDK.getInstance().exitSdk();
                }
            }
        });
    }

    public static void onExistResult(final boolean is_exit) {
        // Maps true to 1 and false to 0, but unlike the int form it never calls exitSdk.
        HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                IHuoUnionSDKCallback gameCallback = HuoUnionSDK.getInstance().getGameCallback();
                if (gameCallback != null)
                    gameCallback.onExitGameResult(is_exit ? 1 : 0);
            }
        });
    }
}
