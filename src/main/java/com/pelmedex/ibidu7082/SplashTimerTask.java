/*
 * Runs on the Timer's thread and sends a message with what = 1 to the activity's uiHandler. The
 * handling therefore runs on the thread that owns that handler.
 */
package com.pelmedex.ibidu7082;

import android.os.Message;

import java.util.TimerTask;

/**
 * 启动画面轮换显示定时器。
 */
final class SplashTimerTask extends TimerTask {
	// 启动画面
	private LoadingActivity activity;

	/**
	 * 构造方法。
	 * 
	 * @param splashActivity
	 *            启动画面
	 */
	SplashTimerTask(LoadingActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		activity.uiHandler.sendMessage(message);
	}
}
