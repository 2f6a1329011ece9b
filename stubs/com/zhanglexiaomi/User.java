/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * login signs in one guest, with a fresh token each time, and reports it through the
 * LoginNotifier; logout signs out and reports nothing; the reported game role is logged.
 */
package com.zhanglexiaomi;

import android.app.Activity;
import android.util.Log;

import com.zhanglexiaomi.entity.GameRoleInfo;
import com.zhanglexiaomi.entity.UserInfo;

import java.util.UUID;

public class User {
	private static final User INSTANCE = new User();

	private final String guestId = "guest-" + UUID.randomUUID().toString().substring(0, 8);
	private UserInfo user;

	public static User getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity) {
		user = new UserInfo(guestId, UUID.randomUUID().toString());
		Log.i(Sdk.TAG, "login " + user.getUID());
		Platform.getInstance().getLoginNotifier().onSuccess(user);
	}

	public void logout(Activity activity) {
		Log.i(Sdk.TAG, "logout " + (user == null ? "nobody" : user.getUID()));
		user = null;
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
		Log.i(Sdk.TAG, "setGameRoleInfo " + info + " isCreate=" + isCreate);
	}
}
