/*
 * Static helpers for LuaJavaBridge and PlatformSDK: the key-value store that the engine's
 * cc.UserDefault shares, device and package facts, and small UI and intent actions. Lua calls
 * arrive on the GL thread, so the helpers that show UI post that work to the activity's UI thread.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

public class YileUtil {
	/**
	 * The file that the engine's cc.UserDefault writes on Android, so values saved from Lua are
	 * read here.
	 */
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";
	/**
	 * The one wait dialog; null while none shows.
	 */
	private static ProgressDialog mProgressDialog;

	public static String getStringForKey(Context context, String key, String defaultValue)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setStringForKey(Context context, String key, String value)
	{
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/**
	 * A random id made on first use and kept in the store, so a device keeps one id.
	 */
	public static String getUUID(Context context)
	{
		String uuid = getStringForKey(context, "uuid", "");
		if (uuid.isEmpty())
		{
			uuid = UUID.randomUUID().toString();
			setStringForKey(context, "uuid", uuid);
		}
		return uuid;
	}

	public static String getVersion(Context context)
	{
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context)
	{
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getSystemName()
	{
		return "android";
	}

	/**
	 * time is the toast's duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public static void showToast(final Activity activity, final String msg, final int time)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, time).show();
			}
		});
	}

	/**
	 * 0: no connected network, 1: Wi-Fi, 2: any other connection.
	 */
	public static int getNetState(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static void showActivityIndicator(final Activity activity, final String msg)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A second show changes the message of the dialog already shown.
				if (mProgressDialog == null)
				{
					mProgressDialog = new ProgressDialog(activity);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
				mProgressDialog.setMessage(msg);
			}
		});
	}

	public static void hideActivityIndicator(Activity activity)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null)
				{
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		});
	}

	public static void openURL(Context context, String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Starts the launch activity in a new, cleared task, then ends this process.
	 */
	public static void restartApp(Context context)
	{
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		Process.killProcess(Process.myPid());
	}

	public static void installApk(Context context, String path)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean existSDCard()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardPath()
	{
		return Environment.getExternalStorageDirectory().getPath();
	}
}
