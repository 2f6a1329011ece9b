/*
 * The start command. It plays the engine's part under Robolectric, Android's host here: it launches
 * AppActivity, then reads a file of Lua calls, one a line, tab-separated: a public static method of
 * LuaJavaBridge, then its arguments. Each is called by name, as the engine's Lua bridge does, the
 * main looper runs, and its return value is printed, with any toast, dialog or started activity
 * that the call brought up. The Android log goes to standard output, so what reached Lua shows
 * (tag "Lua"). The file is named by the system property "calls"; blank lines and lines that start
 * with '#' are skipped.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		Toast toast = null;
		Dialog dialog = null;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] parts = line.split("\t");
			Method method = find(parts[0], parts.length - 1);
			Object[] args = new Object[parts.length - 1];
			for (int i = 0; i < args.length; i++) {
				args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(parts[i + 1]) : parts[i + 1];
			}
			Object result = method.invoke(null, args);
			shadowOf(Looper.getMainLooper()).idle();
			if (method.getReturnType() != void.class) {
				System.out.println("= " + result);
			}
			if (ShadowToast.getLatestToast() != toast) {
				toast = ShadowToast.getLatestToast();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			if (ShadowDialog.getLatestDialog() != dialog) {
				dialog = ShadowDialog.getLatestDialog();
				System.out.println("dialog: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing" : ""));
			}
			for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				System.out.println("started: " + intent);
			}
		}
		controller.pause().stop().destroy();
	}

	private static Method find(String name, int argCount) throws NoSuchMethodException {
		for (Method method : LuaJavaBridge.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == argCount) {
				return method;
			}
		}
		throw new NoSuchMethodException("LuaJavaBridge." + name + " with " + argCount + " arguments");
	}
}
