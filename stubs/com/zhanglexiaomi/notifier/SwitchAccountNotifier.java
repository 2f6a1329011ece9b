/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * The game registers this callback with Platform.
 */
package com.zhanglexiaomi.notifier;

import com.zhanglexiaomi.entity.UserInfo;

public interface SwitchAccountNotifier {
	void onSuccess(UserInfo info);
	void onCancel();
	void onFailed(String code, String error);
}
