/*
 * Shows the splash screen for three seconds and then routes the user. On the very first launch it
 * goes to the guidance pager; otherwise it goes home when getUserData returns user data, and to
 * login when it does not. getData picks a message code and posts it to mHandler after the delay.
 * handleMessage then calls the matching go* method, which starts the next activity and finishes
 * the splash so it is left off the back stack.
 */
package com.zenmelia.pingpingcamera.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.ui.guidance.AGuidanceActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;

public class SplashActivity extends BaseActivity {


	/**
	 * Message codes for mHandler; handleMessage maps each one to a go* method.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_LOADING = 1001;
	private static final int GO_GUIDANCE = 1002;

	/**
	 * 3 × 1000 = 3000 ms wait before navigating.
	 */
	private static final long SPLASH_DELAY_MILLIS = 1000 * 3;

	public SplashActivity() {
		super(R.layout.act_splash);
	}

	/**
	 * Empty on purpose, so back cannot leave the splash before the delayed message fires.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void findView() {

	}

	@Override
	protected void getData() {
		// isFirstRun clears its flag as it reads it, so it must be called only once per launch.
		// Both other branches post GO_HOME, so after the first run the destination depends only on
		// getUserData in goHome.
		if (isFirstRun()) {
			mHandler.sendEmptyMessageDelayed(GO_GUIDANCE, SPLASH_DELAY_MILLIS);
		} else if (!isFirst()) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		}
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * Returns true only once per install: a missing flag reads as true, and it is rewritten false
	 * with a synchronous commit() before returning, so every later call gets false.
	 */
	private boolean isFirstRun() {
		boolean isFirstRun = getSharedPreferences("share", MODE_PRIVATE)
				.getBoolean("isFirstRun", true);
		SharedPreferences.Editor editor = getSharedPreferences("share",
				MODE_PRIVATE).edit();
		if (isFirstRun) {
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	protected void goGuidance() {
		startActivity(AGuidanceActivity.class);
		finish();
	}

	private void goLoading() {
		if (getUserData() != null) {
			startActivity(AHomeActivity.class);
		} else {
			startActivity(ALoginActivity.class);
		}
		finish();
	}

	private void goHome() {
		if (getUserData() != null) {
			startActivity(AHomeActivity.class);
		} else {
			startActivity(ALoginActivity.class);
		}
		finish();
	}

	private boolean isFirst() {
		return PreferencesUtil.getBooleanPreferences(this, "isFirst", true);
	}

	/**
	 * Built with the no-arg Handler constructor on the main thread, so messages are delivered
	 * there and the go* methods can start activities.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_LOADING:
				goLoading();
				break;
			case GO_GUIDANCE:
				goGuidance();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
