/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * Writes each activity event it is given to the Android log under TAG; onCreate reports init
 * success and exit reports through the ExitNotifier.
 */
package com.zhanglexiaomi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {
	public static final String TAG = "ChannelSdk";
	private static final Sdk INSTANCE = new Sdk();

	public static Sdk getInstance() {
		return INSTANCE;
	}

	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
		Platform.getInstance().getInitNotifier().onSuccess();
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void exit(Activity activity) {
		Log.i(TAG, "exit");
		Platform.getInstance().getExitNotifier().onSuccess();
	}
}
