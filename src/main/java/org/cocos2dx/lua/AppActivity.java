/*
 * The game's activity and the program's start. It keeps itself in instance for PlatformSDK and
 * hands each lifecycle event on to the channel SDK through PlatformSDK.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	public static AppActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformSDK.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformSDK.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformSDK.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformSDK.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformSDK.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformSDK.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PlatformSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PlatformSDK.onActivityResult(this, requestCode, resultCode, data);
	}
}
