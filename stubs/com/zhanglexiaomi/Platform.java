/*
 * Stand-in for the channel SDK (a sign-in and billing service that is not rebuilt here).
 * Keeps the callbacks that the game registers; the other stand-in classes report through them.
 * It has no exit dialog of its own, so the game shows its own.
 */
package com.zhanglexiaomi;

import com.zhanglexiaomi.notifier.ExitNotifier;
import com.zhanglexiaomi.notifier.InitNotifier;
import com.zhanglexiaomi.notifier.LoginNotifier;
import com.zhanglexiaomi.notifier.LogoutNotifier;
import com.zhanglexiaomi.notifier.PayNotifier;
import com.zhanglexiaomi.notifier.SwitchAccountNotifier;

public class Platform {
	private static final Platform INSTANCE = new Platform();

	private InitNotifier initNotifier;
	private LoginNotifier loginNotifier;
	private LogoutNotifier logoutNotifier;
	private SwitchAccountNotifier switchAccountNotifier;
	private PayNotifier payNotifier;
	private ExitNotifier exitNotifier;

	public static Platform getInstance() {
		return INSTANCE;
	}

	public boolean isShowExitDialog() {
		return false;
	}

	public void setInitNotifier(InitNotifier notifier) {
		initNotifier = notifier;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public void setLoginNotifier(LoginNotifier notifier) {
		loginNotifier = notifier;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public void setLogoutNotifier(LogoutNotifier notifier) {
		logoutNotifier = notifier;
	}

	public LogoutNotifier getLogoutNotifier() {
		return logoutNotifier;
	}

	public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
		switchAccountNotifier = notifier;
	}

	public SwitchAccountNotifier getSwitchAccountNotifier() {
		return switchAccountNotifier;
	}

	public void setPayNotifier(PayNotifier notifier) {
		payNotifier = notifier;
	}

	public PayNotifier getPayNotifier() {
		return payNotifier;
	}

	public void setExitNotifier(ExitNotifier notifier) {
		exitNotifier = notifier;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}
}
