/*
 * Writes every uncaught exception to the daily log store before handing it on. install() remembers
 * the default handler that was already in place and then puts this singleton there instead. On a
 * crash the stack trace and each nested cause are written as text through DailyLogStore. After
 * that the remembered handler runs; if there was none, the SDK is torn down and the process exits.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.util.CloseUtils;
import com.zenrotor.huounion.sdk.local.DailyLogStore;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理，保存错误日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// Instance Holder
	// ==============================================================================================

	public static CrashHandler getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Holder idiom: INSTANCE is built when getInstance() first touches this class, and the JVM's
	 * class initialisation makes that creation happen once, even across threads.
	 */
	public static class InstanceHolder {
		private static CrashHandler INSTANCE = new CrashHandler();
	}

	// Instance Variable
	// ==========================================================================================
	/**
	 * 系统默认的UncaughtException处理类
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * 安装CrashHandler
	 */
	public void install() {
		// Read before replacing, so the earlier handler can still be called after the log has been
		// saved.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当程序中有未被捕获的异常，系统将会自动调用uncaughtException方法
	 * @param thread  为出现未捕获异常的线程
	 * @param ex 为未捕获的异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		//保存错误日志
		saveCrashLog(ex);
		// With no earlier handler, the SDK's onDestroy runs and the process exits with status 0
		// instead of the platform's usual crash handling.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			HuoUnionSDK.getInstance().onDestroy();
			System.exit(0);//强行中断程序
		}
	}
	
	/**
	 * 保存错误日志
	 * @param throwable
	 * @return 如果处理了该异常信息返回true；否则返回false
	 */
	private boolean saveCrashLog(Throwable throwable) {
		if (throwable == null) return false;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		Throwable cause = throwable.getCause();
		// Appends the trace of each nested cause after the top-level trace, walking getCause()
		// until it returns null.
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		DailyLogStore.getInstance().saveLog(sw.toString());
		// The writers are closed only after their text has been handed to the store;
		// uncaughtException ignores the returned value.
		CloseUtils.closeIO(pw, sw);
		return true;
	}
	
}
