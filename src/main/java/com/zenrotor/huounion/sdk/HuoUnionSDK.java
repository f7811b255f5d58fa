/*
 * Single entry point that a game calls for setup, activity lifecycle forwarding, role data,
 * sharing and shutdown; its state lives in the fields of the one shared instance. The application
 * hooks come first: onAppAttachBaseContext loads the SDK parameters and metadata and can create a
 * channel application listener by reflection. onAppCreate then sets up the app context, sends the
 * privacy-policy request and builds the activity tracker. init from the game's Activity stores the
 * callback and marks cpUseInit. The policy response sets USER_POLICY_HAS_CALLBACK and, once init
 * has run, calls needShowPolicyDialog, which either shows the privacy dialog or goes on to
 * initOther.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenrotor.huounion.sdk.tracking.ActivityTracker;
import com.zenrotor.huounion.sdk.tracking.EventRecorder;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.app.InnerSDK;
import com.zenrotor.huounion.sdk.dialog.PrivacyDialog;
import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.CallbackForwardImpl;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.PrivacyPolicyBean;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.domain.pojo.UnionSdkInit;
import com.zenrotor.huounion.sdk.domain.pojo.User;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.local.DailyLogStore;
import com.zenrotor.huounion.sdk.pay.HuoUnionPay;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionPrivacyCallback;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionShareCallback;
import com.zenrotor.huounion.sdk.plugin.PluginManager;
import com.zenrotor.huounion.sdk.retrofit2.Call;
import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.HttpClientUtils;
import com.zenrotor.huounion.sdk.util.HuoUnionLog;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.OnlineLogUtils;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.zenrotor.huounion.sdk.util.SDKTools;

/**
 * Holds all SDK state in one instance, reached through getInstance().
 */
@NotProguard
public class HuoUnionSDK {
	public static HuoUnionSDK getInstance() {
		return InstanceHolder.INSTANCE;
	}
	/**
	 * Holder idiom: the instance is created on the first call to getInstance(), and class
	 * initialisation makes that thread-safe.
	 */
	public static class InstanceHolder {
		private static HuoUnionSDK INSTANCE = new HuoUnionSDK();
	}
	/**
	 * The handler is bound to the main looper, so runOnMainThread can post from any thread.
	 * gameRole starts as an empty info object so the setters such as setOnlineTime have something
	 * to write into before setGameRole is called.
	 */
	private HuoUnionSDK() {
		mainThreadHandler = new Handler(Looper.getMainLooper());
		gameRole=new HuoUnionUserInfo();
	}


	/**
	 * Set by initOther when the online log service is bound, and used by onDestroy to unbind it.
	 */
	private ServiceConnection serviceConnection;
	private String login_url;
	// 游戏Token
	private String token = "";
	private boolean check = false;
	// 游戏大区
	private String gameServerId;
	// 游戏大区名称
	private String gameServerName;
	// 游戏角色
	private HuoUnionUserInfo gameRole;
	// SDK回调接口
	private CallbackForwardImpl gameCallback;
	//分享回调
	private IHuoUnionShareCallback gameShareCallback;
	// 游戏Activity
	private Activity context;
	//角色ID
	private String roleId;
	//角色名称
	private String roleName;
	// 应用开发者信息
	private SDKParams assetsDevelopInfo;
	// 应用元数据
	private Bundle assetsMetaData;
	// 用户Token
	private UserToken sdkToken;
	// 用户
	private User user;
	/**
	 * Set from the argument passed to init.
	 */
	private boolean isLandScape;
	/**
	 * Provided through setActivityListener; the lifecycle methods, exitGame and exitSdk all check
	 * it for null before use.
	 */
	private IActivityListener activityListener;
	/**
	 * Created in onAppAttachBaseContext from the class name under ASSERT_CHANNEL_APP_NAME, and
	 * stays null when no name is given or creation fails.
	 */
	private IApplicationListener appListener;
	private Handler mainThreadHandler;
	private UnionSdkInit.UpdateInfo updateInfo;
	/**
	 * Created in onAppCreate and dereferenced in init, so onAppCreate must run before init or init
	 * throws NullPointerException.
	 */
	private ActivityTracker activityLifecycleManager;

	/**
	 * The dialog is shown only when both URLs are non-empty, the stored policy status is not "2",
	 * and the policy request has answered. If the request has answered but a URL is empty or the
	 * status is "2", initOther runs at once. Before the request answers, nothing happens.
	 */
	public void needShowPolicyDialog(){
		if (!TextUtils.isEmpty(Constants.USER_POLICY_URL) && !TextUtils.isEmpty(Constants.USER_PROTOCOL_URL)
				&& !"2".equals(DailyLogStore.getInstance().getPolicyStatus()) && Constants.USER_POLICY_HAS_CALLBACK){
			LogUtils.i("needShowPolicyDialog showPrivacyPolicyDialog");
			// Uses the stored game Activity and a null callback.
			showPrivacyPolicyDialog(context,null);
		}else if (Constants.USER_POLICY_HAS_CALLBACK) {
			initOther();
		}
	}

	/**
	 * The parameter shadows the field and is captured by the Runnable, so the dialog uses the
	 * Activity passed in, created on the main thread even when this is called from a network
	 * callback.
	 */
	public void showPrivacyPolicyDialog(Activity context, final IHuoUnionPrivacyCallback callback){
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				new PrivacyDialog(context,callback).show();
			}
		});
	}

	/**
	 * Checks the same condition as needShowPolicyDialog, but passes the caller's callback on and
	 * has no fallback branch, so initOther is never started from here.
	 */
	public void showPrivacy(Activity context, final IHuoUnionPrivacyCallback callback){
		if (!TextUtils.isEmpty(Constants.USER_POLICY_URL) && !TextUtils.isEmpty(Constants.USER_PROTOCOL_URL)
				&& !"2".equals(DailyLogStore.getInstance().getPolicyStatus()) && Constants.USER_POLICY_HAS_CALLBACK){
			LogUtils.i("needShowPolicyDialog showPrivacyPolicyDialog");
			showPrivacyPolicyDialog(context,callback);
		}
	}

	/**
	 * Sets the Activity, the wrapped callback and cpUseInit before needShowPolicyDialog runs. This
	 * is needed because either this call or a later policy response may be the one that goes on to
	 * initOther, and both need the fields set.
	 */
	public void init(Activity context, IHuoUnionSDKCallback callback, boolean isLandScape) {
		this.context = context;
		this.gameCallback = new CallbackForwardImpl(callback);
		this.isLandScape = isLandScape;
		cpUseInit = true;
		activityLifecycleManager.setActivityClassName(this.context);
		needShowPolicyDialog();
	}
	/**
	 * Read by the privacy-policy callbacks to decide whether to call needShowPolicyDialog; init
	 * sets it to true.
	 */
	public boolean cpUseInit = false;
	/**
	 * Initialises the user, pay and app-fetcher modules, records the init event and binds the
	 * online log service, always on the main thread. It runs them directly when already on the
	 * main thread and posts them otherwise. The two branches do the same steps, so any change must
	 * be made in both.
	 */
	public void initOther(){
		LogUtils.i("call initOther");
		if (Looper.myLooper() == Looper.getMainLooper()) {
			HuoUnionUser.getInstance().init();
			HuoUnionPay.getInstance().init();
			HuoUnionAppFetcher.init(false);
			EventRecorder.getInstance().startEvent(EventRecorder.initEvent, null);
			serviceConnection = OnlineLogUtils.bindOnlineService();
		} else {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					HuoUnionUser.getInstance().init();
					HuoUnionPay.getInstance().init();
					HuoUnionAppFetcher.init(false);
					EventRecorder.getInstance().startEvent(EventRecorder.initEvent, null);
					serviceConnection = OnlineLogUtils.bindOnlineService();
				}
			});
		}
	}

	/**
	 * On the main thread, the activity listener's onBackPressed is asked first.
	 * HuoUnionAppFetcher.onExistResult(-1) runs only when it returns false or there is no
	 * listener.
	 */
	public void exitGame() {
		HuoUnionSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				final boolean isOverrideExitGame = activityListener != null ? activityListener.onBackPressed() : false;
				if (!isOverrideExitGame) {
					HuoUnionAppFetcher.onExistResult(-1);
				}
			}
		});
	}
	/**
	 * After this call, getGameCallback and getContext return null until init runs again. The last
	 * step cancels the calls queued or running on the shared HTTP client's dispatcher.
	 */
	public void exitSdk(){
		HuoUnionUserFetcher.onlineLogClose();
		InnerSDK.getInstance().destroy();
		if (activityListener != null) {
			activityListener.onDestroy();
			activityListener = null;
		}
		gameCallback =null;
		context =null;
		HttpClientUtils.getInstance().getHttpClient().dispatcher().cancelAll();//退出取消所有请求
	}

	public void setIsCheck(boolean check) {
		this.check = check;
	}

	public void setLoginUrl(String login_url) {
		this.login_url = login_url;
	}

	public String getLogin_url() {
		return login_url;
	}

	public boolean isCheck() {
		return check;
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * 重新设置游戏Activity
	 * @param act
	 */
	public void changeContext(Activity act){
		// Replaces only the stored Activity; the callback, the listeners and the role data are
		// left untouched.
		context = act;
	}

	/**
	 * A delay of zero or less posts without delay, so the runnable still runs later on the main
	 * loop and never inline, even on the main thread. For example, a delay of 500 posts after 500
	 * ms.
	 */
	public void runOnMainThread(Runnable runnable, long delayTime) {
		if (mainThreadHandler != null) {
			if (delayTime <= 0) {
				mainThreadHandler.post(runnable);
			} else {
				mainThreadHandler.postDelayed(runnable, delayTime);
			}
		} else if (context != null) {
			context.runOnUiThread(runnable);
		}
	}

	public void runOnMainThread(Runnable runnable) {
		runOnMainThread(runnable, 0);
	}

	@Deprecated
	public int getAppId() {
		// Gives 0 when the parameters were never loaded or have no app_id entry.
		int app_id = 0;
		if (assetsDevelopInfo != null && assetsDevelopInfo.contains("app_id")) {
			app_id = assetsDevelopInfo.getInt("app_id");
		}
		return app_id;
	}

	public String getGameServerId() {
		return gameServerId;
	}

	public String getGameServerName() {
		return gameServerName;
	}
	/**
	 * 进入区服时调用
	 *
	 * @param serverId   游戏大区Id
	 * @param serverName 游戏大区名称
	 */
	public void setGameServerInfo(String serverId, String serverName) {
		gameServerId = serverId;
		gameServerName = serverName;
	}
	public HuoUnionUserInfo getGameRole() {
		return gameRole;
	}
	public void setGameRole(HuoUnionUserInfo gameRoleInfo) {
		// gameRoleInfo must not be null. Server and role fields are copied out so that
		// getGameServerId and getRoleId reflect it, and the stored object becomes the one that
		// setOnlineTime, setScene, setLastOperation and setAxis write into.
		this.gameServerId = gameRoleInfo.getServerId();
		this.gameServerName = gameRoleInfo.getServerName();
		this.roleId = gameRoleInfo.getRoleId();
		this.roleName = gameRoleInfo.getRoleName();
		this.gameRole = gameRoleInfo;
		Log.e("game_role:",gameRole.toString());
	}
	/**
	 * 设置在线时长
	 *
	 * @param onlineTime 在线时长
	 */
	public void setOnlineTime(long onlineTime) {
		// Writes into the current role object, which is the empty default until setGameRole
		// replaces it.
		if(null != gameRole)
			gameRole.setOnlineTime(onlineTime);
	}
	/**
	 * 设置场景信息
	 *
	 * @param scene 场景信息
	 */
	public void setScene(String scene) {
		if(null != gameRole)
			gameRole.setScene(scene);
	}

	/**
	 * 设置最后一次操作信息
	 *
	 * @param lastOperation 最后操作信息
	 */
	public void setLastOperation(String lastOperation) {
		if(null != gameRole)
			gameRole.setLastOperation(lastOperation);
	}

	/**
	 * 设置最后所在的坐标
	 *
	 * @param axis 坐标
	 */
	public void setAxis(String axis) {
		if(null != gameRole)
			gameRole.setAxis(axis);
	}


	public String getToken(){
		return token;
	}
	public void setToken(String token){
		this.token =token;
	}
	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public int getCurrentPlatform() {
		// Defaults to 10000001 when the parameters are missing or have no HuoUnion_Channel entry.
		int platform = 10000001;
		if (assetsDevelopInfo != null && assetsDevelopInfo.contains("HuoUnion_Channel")) {
			platform = assetsDevelopInfo.getInt("HuoUnion_Channel");
		}
		return platform;
	}

	public SDKParams getSDKParams() {
		return assetsDevelopInfo;
	}

	public Bundle getMetaData() {
		return assetsMetaData;
	}

	public boolean isLandScape() {
		return isLandScape;
	}

	public UserToken getSdkToken() {
		return sdkToken;
	}

	public User getUser() {
		return user;
	}

	public void setSdkToken(UserToken sdkToken) {
		this.sdkToken = sdkToken;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public boolean isAccountLogin() {
		// Counts as logged in as soon as any token object is set; the token's contents are not
		// checked.
		if (sdkToken == null) {
			return false;
		}
		return true;
	}

	public UnionSdkInit.UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UnionSdkInit.UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}
	public IHuoUnionSDKCallback getGameCallback() {
		return gameCallback;
	}
	public IHuoUnionShareCallback getGameShareCallback() {
		return gameShareCallback;
	}
	public void setActivityListener(IActivityListener activityListener) {
		this.activityListener = activityListener;
	}

	/**
	 * Each lifecycle method from here on is forwarded only when an activity listener is set, and
	 * does nothing otherwise.
	 */
	public void onStart() {
		if (activityListener != null) {
			LogUtils.e("activity_check", "onStart");
			activityListener.onStart();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityListener != null) {
			activityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityListener != null) {
			LogUtils.e("activity_check", "onActivityResult");
			activityListener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onPause() {
		if (activityListener != null) {
			LogUtils.e("activity_check", "onPause");
			activityListener.onPause();
		}
	}

	public void onResume() {
		if (activityListener != null) {
			LogUtils.e("activity_check", "onResume");
			activityListener.onResume();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityListener != null) {
			LogUtils.e("activity_check", "onNewIntent");
			activityListener.onNewIntent(intent);
		}
	}

	public void onStop() {
		if (activityListener != null) {
			LogUtils.e("activity_check", "onStop");
			activityListener.onStop();
		}
	}

	public void onDestroy() {
		if (null != activityListener) {
			LogUtils.e("activity_check", "onDestroy");
			activityListener.onDestroy();
			// The online log service is unbound only when an activity listener exists.
			// serviceConnection keeps its value after unbinding.
			if (serviceConnection != null) {
				OnlineLogUtils.unBindOnlineService(serviceConnection);
			}
		}
	}

	public void onRestart() {
		if (activityListener != null) {
			LogUtils.e("activity_check", "onRestart");
			activityListener.onRestart();
		}
	}
	/************************分享*******************************/
	/**
	 * 分享
	 * @param platform 分享平台
	 * @param bundle 分享的内容
	 * @param shareCallback 分享回调
	 */
	public void share(int platform , Bundle bundle, IHuoUnionShareCallback shareCallback) {
		// A null callback is rejected before anything is stored. Otherwise the callback is kept so
		// getGameShareCallback can hand it out later, and the next share call replaces it.
		if (shareCallback == null) {
			Log.e(Constants.SDK_TAG,"share callback cannot be null!");
			return;
		}
		gameShareCallback = shareCallback;
		InnerSDK.getInstance().share(platform,bundle);
	}

	/**
	 * 分享
	 * @param bundle 分享的内容
	 * @param shareCallback 分享回调
	 */
	public void share(Bundle bundle, IHuoUnionShareCallback shareCallback) {
		if (shareCallback == null) {
			Log.e(Constants.SDK_TAG,"share callback cannot be null!");
			return;
		}
		gameShareCallback = shareCallback;
		InnerSDK.getInstance().share(bundle);
	}

	/**************************初始化******************************/
	public void onAppCreate(Application application) {
		// Runs after onAppAttachBaseContext, which is where appListener is chosen. The policy
		// request is sent before the tracker exists, and its callback only goes on to
		// needShowPolicyDialog once init has set cpUseInit.
		AppContextHelper.init(application);//初始化全局变量Context

		Log.d("huounion","HuoUnionSDK onAppCreate");
		Log.d("huounion","start initPrivacyPolicy");
		initPrivacyPolicy();

		activityLifecycleManager =new ActivityTracker(application);
		//初始化日志配置
		initConfig();
		//初始化代理
		if (appListener != null) {
			appListener.onProxyCreate(application);
		}
		HuoUnionAppFetcher.init(false);
	}


	private void initPrivacyPolicy(){
		// All three outcomes set USER_POLICY_HAS_CALLBACK, so a failed or rejected request still
		// lets the flow go on. Only success updates the URLs; otherwise they keep their earlier
		// values, and the empty-URL check in needShowPolicyDialog decides between the dialog and
		// initOther.
		NetworkApi.getInstance().initPrivacyPolicy().enqueue(new BaseServerCallback() {

			@Override
			public void onSuccess(Object data, String msg) {
				// Assumes the success data is a PrivacyPolicyBean; any other type throws
				// ClassCastException here.
				onPrivacyPolicySuccess((PrivacyPolicyBean) data,msg);
			}

			public void onPrivacyPolicySuccess(PrivacyPolicyBean ppb, String msg) {
				Constants.USER_POLICY_URL = ppb.getUrlPolicy();
				Constants.USER_PROTOCOL_URL = ppb.getUrlProtocol();
				Constants.USER_THIRD_PLATFORM_URL = ppb.getUrl_third_platform();
				Constants.USER_POLICY_HAS_CALLBACK = true;
				if (HuoUnionSDK.getInstance().cpUseInit){
					HuoUnionSDK.getInstance().needShowPolicyDialog();
				}
				Log.d("huounion","initPrivacyPolicy onSuccess");
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				super.onFailure(call, t);
				Log.d("huounion","initPrivacyPolicy onFailure");
				Constants.USER_POLICY_HAS_CALLBACK = true;
				if (HuoUnionSDK.getInstance().cpUseInit){
					HuoUnionSDK.getInstance().needShowPolicyDialog();
				}
			}

			@Override
			public void onError(Result result, String msg) {
				super.onError(result, msg);
				Log.d("huounion","initPrivacyPolicy onError");
				Constants.USER_POLICY_HAS_CALLBACK = true;
				if (HuoUnionSDK.getInstance().cpUseInit){
					HuoUnionSDK.getInstance().needShowPolicyDialog();
				}
			}
		});
	}

	private void initConfig(){
		LogUtils.getConfig().setGlobalTag("huounion");
		LogUtils.getConfig().setBorderSwitch(false);
		LogUtils.getConfig().setConsoleFilter(Log.INFO);
	}

	public void onAppTerminate() {
		// Only a listener that also implements IApplicationPlusListener is told about termination.
		if (appListener != null && appListener instanceof IApplicationPlusListener) {
			((IApplicationPlusListener) appListener).onProxyTerminate();
		}
	}

	public void onAppAttachBaseContext(Application application, Context baseContext) {
		//清空上次的数据
		appListener = null;
		// Clearing appListener first means a listener from an earlier call is not kept when the
		// new parameters name none or its creation fails. SDKTools.getSDKParams must return
		// non-null here, because contains is called on the result directly.
		PluginManager.getInstance().init(baseContext);
		assetsDevelopInfo = SDKTools.getSDKParams(baseContext);
		assetsMetaData = SDKTools.getMetaData(baseContext);
		//初始化代理
		if (assetsDevelopInfo.contains(Constants.ASSERT_CHANNEL_APP_NAME)){
			IApplicationListener listener =
					newApplicationInstance(assetsDevelopInfo.getString(Constants.ASSERT_CHANNEL_APP_NAME));
			if (listener != null) {
				appListener = listener;
			}
		}
		// Debug mode is false unless the parameters set it.
		HuoUnionLog.initialize(assetsDevelopInfo.getBoolean(Constants.ASSERT_DEBUG_MODE, false));
		//初始化分享
		InnerSDK.getInstance().initShareParams(
				assetsDevelopInfo.getString("qq_app_id"),
				assetsDevelopInfo.getString("wechat_app_id"),
				assetsDevelopInfo.getString("weibo_app_key"));
		//初始化代理
		if (appListener != null) {
			// The channel listener is attached last, after logging and the share keys have been
			// set up.
			appListener.onProxyAttachBaseContext(application, baseContext);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (appListener != null) {
			appListener.onProxyConfigurationChanged(newConfig);
		}
	}

	/**
	 * A name starting with "." is prefixed with "com.zenrotor.huounion", so ".channel.App" becomes
	 * "com.zenrotor.huounion.channel.App". The class needs an accessible no-argument constructor;
	 * lookup and creation failures are printed and give null. A class that is not an
	 * IApplicationListener makes the cast throw ClassCastException out of this method.
	 */
	private IApplicationListener newApplicationInstance(String className) {
		// A null or empty name gives null without any class lookup.
		if (TextUtils.isEmpty(className)) {
			return null;
		}

		//相对路径处理
		if (className.startsWith(".")) {
			className = Constants.DEFAULT_PKG_NAME + className;
		}

		IApplicationListener listener = null;
		try {
			Class<?> delegateClass = Class.forName(className);
			listener = (IApplicationListener) delegateClass.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return listener;
	}


}
