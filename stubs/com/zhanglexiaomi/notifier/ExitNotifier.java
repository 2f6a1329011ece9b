/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * The game registers this callback with Platform.
 */
package com.zhanglexiaomi.notifier;

public interface ExitNotifier {
	void onSuccess();
	void onFailed(String code, String error);
}
