/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * Bills nobody: it logs the order with the role and answers unpaid through the PayNotifier.
 */
package com.zhanglexiaomi;

import android.app.Activity;
import android.util.Log;

import com.zhanglexiaomi.entity.GameRoleInfo;
import com.zhanglexiaomi.entity.OrderInfo;

public class Payment {
	private static final Payment INSTANCE = new Payment();

	public static Payment getInstance() {
		return INSTANCE;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		Log.i(Sdk.TAG, "pay " + order + " for " + role);
		Platform.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", "");
	}
}
