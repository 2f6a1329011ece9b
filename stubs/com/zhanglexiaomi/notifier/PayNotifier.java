/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * The game registers this callback with Platform.
 */
package com.zhanglexiaomi.notifier;

public interface PayNotifier {
	void onSuccess(String cpOrderID, String sdkOrderID, String extrasParams);
	void onFailed(String cpOrderID, String message, String trace);
	void onCancel(String cpOrderID);
}
