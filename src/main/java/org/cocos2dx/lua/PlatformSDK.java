/*
 * Drives the channel SDK for the game: it registers the SDK callbacks, runs login, payment, role
 * reporting and exit, and reports results to Lua as pipe-separated strings through
 * LuaJavaBridge.pushPlatformFunc. All state is static and shared. isInit is set by the SDK init
 * callback and isluaend by the Lua side, and loginSDK starts a login only when both are true, so
 * the login waits for whichever flag arrives last. payForVcoin reads the zone, role and account
 * ids and the GameRoleInfo that submitExtendData stores, so it depends on an earlier role report.
 * The methods at the end pass each activity lifecycle event on to Sdk unchanged.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zhanglexiaomi.Extend;
import com.zhanglexiaomi.Payment;
import com.zhanglexiaomi.Platform;
import com.zhanglexiaomi.Sdk;
import com.zhanglexiaomi.User;
import com.zhanglexiaomi.entity.GameRoleInfo;
import com.zhanglexiaomi.entity.OrderInfo;
import com.zhanglexiaomi.entity.UserInfo;
import com.zhanglexiaomi.notifier.ExitNotifier;
import com.zhanglexiaomi.notifier.InitNotifier;
import com.zhanglexiaomi.notifier.LoginNotifier;
import com.zhanglexiaomi.notifier.LogoutNotifier;
import com.zhanglexiaomi.notifier.PayNotifier;
import com.zhanglexiaomi.notifier.SwitchAccountNotifier;
import com.garvemex.quick.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {
	private static String TAG = "Legend";
	private static String account_id;// 登录后获取到的用户名
	private static String token;// 登录后获取到的Token信息
	private static int channelId;
	/**
	 * Set true only by the init success callback and never cleared in this class.
	 */
	private static boolean isInit;
	/**
	 * Set by LuaJavaBridge for the "updateEnd" and "login" requests; the second gate that loginSDK
	 * checks.
	 */
	public static boolean isluaend;
	/**
	 * These role fields are cached by submitExtendData and read later by payForVcoin.
	 */
	private static String mRoleId;
	private static String mRoleName;
	private static String mRoleLevel;
	private static String mZoneId;
	private static String mZoneName;
	private static boolean mShowExit;
	private static String mAccountId;

	private static String productCode = "YOUR_PRODUCT_CODE";
	private static String productKey = "YOUR_PRODUCT_KEY";

	/**
	 * Last role built by submitExtendData; null until the first report, and passed as-is to
	 * Payment.pay.
	 */
	private static GameRoleInfo roleInfo;

	public static void initToLua(Activity activity)
	{
		Log.d(TAG, "=========>initToLua");

		String app_sku = activity.getString(R.string.app_sku); 
		String p_name = activity.getString(R.string.platform_name);
		String p_id = activity.getString(R.string.platform_id);


		// parseInt throws NumberFormatException for a non-numeric platform_id resource, and
		// nothing in this method catches it.
		int iplatform_id = Integer.parseInt(p_id);
		// 9999: 渠道ID从meta-data读取
		if (iplatform_id == 9999) {
            try {
                ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                // When the manifest lacks this key, getString returns null and the message below
                // contains "null" for the id.
                p_id = appInfo.metaData.getString("platform_id");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
		String p_release_version = Build.VERSION.RELEASE;
		String p_company = Build.MANUFACTURER;
		String p_deviceId = YileUtil.getUUID(AppActivity.instance);
		String p_deviceType = Build.MODEL;

		// Field order is fixed: onInit, platform name, id, sku, OS release, manufacturer, device
		// id, model, login URL, all joined by '|'.
		String szParams = "onInit|"+p_name+"|"+p_id+"|"+ app_sku +"|"+ p_release_version +"|"+ p_company +"|"+ p_deviceId +"|"+ p_deviceType +"|"+ activity.getString(R.string.userlogin_url);
		LuaJavaBridge.pushPlatformFunc(szParams);
	}

	/**
	 * Registers every notifier first and only then calls Sdk.onCreate, so each callback is already
	 * in place when the SDK reports init, login, logout, switch, payment or exit.
	 */
	public static void initSDK(final Activity sActivity){
		Platform.getInstance().setInitNotifier(new InitNotifier() {
			// 对SDK初始化成功的处理
			public void onSuccess() {
				Log.d(TAG, "initsuccesss=====");
				// isInit must be true before this loginSDK call; if Lua has not yet sent updateEnd
				// or login, the call does nothing and that later Lua request starts the login.
				isInit = true;
				loginSDK(sActivity);
			}

			// 对SDK初始化失败的处理
			public void onFailed(String code, String error) {
				Log.d(TAG, "initfail=====");
			}
		});

		// 设置登录回调。当登录成功或者失败的时候都会回调该接口。请在初始化成功回调之前设置！
		Platform.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo info) {
				Log.d(TAG, "loginsuccess=====");
				// 登录成功获取渠道号、uid、token信息
				channelId = Extend.getInstance().getChannelType();
				Log.d(TAG,"channelId====" + channelId);
				account_id = info.getUID();
				token = info.getToken();
				Log.d(TAG,"account====="+account_id);
				// Passes the SDK uid and token to onLogin, which builds the auth message for Lua.
				PlatformSDK.onLogin(account_id, token);
			}

			@Override
			public void onCancel() {

			}

			// 对登录失败的处理
			public void onFailed(String code, String error) {
			}
		});

		// 设置登出的通知；登出成功后重新登录
		Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				// Lua hears of the logout first, then a new login is attempted under the same
				// isInit and isluaend gate.
				LuaJavaBridge.pushPlatformFunc("onLogout|true");
				loginSDK(sActivity);

			}

			@Override
			public void onFailed(String arg0, String arg1) {

			}
		});

		// 设置切换账号的回调，切换账号成功后会回调到此接口
		Platform.getInstance().setSwitchAccountNotifier(
				new SwitchAccountNotifier() {

					@Override
					public void onSuccess(UserInfo info) {
						LuaJavaBridge.pushPlatformFunc("onLogout|true");
						String uid = info.getUID();
						// This local token shadows the static field, so after a switch account_id
						// and token still hold the earlier login's values.
						String token = info.getToken();
						Log.d(TAG,"uid====="+uid);
						PlatformSDK.onLogin(uid, token);
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onFailed(String arg0, String arg1) {

					}
				});

		// 设置支付回调。当充值成功或者失败的时候都会回调到该接口。
		Platform.getInstance().setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String arg0, String arg1, String arg2) {

			}

			@Override
			public void onFailed(String arg0, String arg1, String arg2) {
			}

			@Override
			public void onCancel(String arg0) {

			}
		});

		// 设置游戏退出回调，退出成功时结束进程
		Platform.getInstance().setExitNotifier(new ExitNotifier() {

			@Override
			public void onSuccess() {
				// finish followed by System.exit ends the whole process, not just the activity.
				sActivity.finish();
				System.exit(0);
			}

			@Override
			public void onFailed(String arg0, String arg1) {
			}
		});

		Log.d(TAG, "init===========");
		// Starts SDK initialisation; the result arrives later through the InitNotifier set above.
		Sdk.getInstance().onCreate(sActivity);
	}

	public static String GetProductCode()
	{
		return productCode;
	}

	public static String GetProductKey()
	{
		return productKey;
	}

	public static void loginSDK(Activity sActivity)
	{
		// 在SDK没有初始化成功之前，不要去调用其他函数
		if (isInit && isluaend) {
			User.getInstance().login(sActivity);
			Log.d(TAG, "login=====");
		}
	}

	public static void reloginSDK(Activity sActivity)
	{
		// Logs out through the SDK, pushes "onLogout|true" to Lua straight away, then attempts a
		// fresh login.
		User.getInstance().logout(sActivity);
		LuaJavaBridge.pushPlatformFunc("onLogout|true");
		loginSDK(sActivity);
	}

	public static void payForVcoin(Activity sActivity, String _goodsName, int _price, int _goodsNum, int _goodsId)
	{	
		// 透传参数，该参数会在充值结果通知时原样返回。
		String extparam = mZoneId + "|" + mRoleId + "|" + mAccountId;
		long timestamp = System.currentTimeMillis();

		// 游戏币数量
		int count = _price*100;
		// 订单ID: 时间戳加随机数
		Random ran = new Random();
		// The order id is the current millisecond time plus 0 to 999, written as a decimal string.
		String serial = "" + (timestamp + ran.nextInt(1000));

		OrderInfo order = new OrderInfo();
		order.setCpOrderID(serial);
		order.setGoodsName("元宝");
		order.setCount(count);
		order.setAmount(_price);
		order.setGoodsID(_goodsId + "");
		order.setGoodsDesc("11111");
		order.setExtrasParams(extparam);
		// Uses the roleInfo from the most recent submitExtendData call.
		Payment.getInstance().pay(sActivity, order, roleInfo);
	}

	public static void submitExtendData(Activity sActivity, String subtype, String roleid, String rolename, String rolelevel, String zoneid, String zonename, String _roleGender, String _roleJob, String _roleVip, String _accountId)
	{
		mRoleId = roleid;
		mRoleName = rolename;
		mRoleLevel = rolelevel;
		mZoneId = zoneid;
		mZoneName = zonename;
		mAccountId = _accountId;

		String curtimes = YileUtil.getStringForKey(sActivity, "ctime", "0");
		// Creation time is stored once, only when no "ctime" exists yet and the role is level 1; a
		// non-numeric rolelevel throws NumberFormatException here, after the fields above are
		// already cached.
		if (curtimes.equals("0") && Integer.parseInt(rolelevel) == 1)
		{
			curtimes = System.currentTimeMillis() + "";
			YileUtil.setStringForKey(sActivity, "ctime", curtimes);
		}

		roleInfo = new GameRoleInfo();
		roleInfo.setServerID(mZoneId);
		roleInfo.setServerName(mZoneName);
		roleInfo.setGameRoleName(mRoleName);
		roleInfo.setGameRoleID(mRoleId);
		roleInfo.setGameBalance("0");
		roleInfo.setVipLevel("0");
		roleInfo.setGameUserLevel(mRoleLevel);
		roleInfo.setPartyName("无");
		// Reads the stored value back, so a time saved on an earlier level-1 report is reused; it
		// stays "0" if none was ever saved.
		roleInfo.setRoleCreateTime(YileUtil.getStringForKey(sActivity, "ctime", "0"));
		roleInfo.setPartyId("0");
		roleInfo.setGameRoleGender("无");
		roleInfo.setGameRolePower("0");
		roleInfo.setPartyRoleId("0");
		roleInfo.setPartyRoleName("无");
		roleInfo.setProfessionId("0");
		roleInfo.setProfession("无");
		roleInfo.setFriendlist("无");
		// String comparison: only exactly "1" passes true, so "01" is treated as not level 1.
		if (mRoleLevel.equals("1"))
		{
            User.getInstance().setGameRoleInfo(sActivity, roleInfo, true);
		}
		else
		{
			User.getInstance().setGameRoleInfo(sActivity, roleInfo, false);
		}
	}
	
	public static void showAlert(Activity sActivity, final String msg, int time){
		YileUtil.showToast(sActivity, msg, time);
	}

	public static void showExit(final Activity sActivity, boolean showDialog)
	{
		// If the SDK shows its own exit dialog, exit is handed to it; otherwise a local confirm
		// dialog is built whose positive button only dismisses it and whose negative button ends
		// the process.
		if (Platform.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(sActivity);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
			builder.setTitle("退出游戏");
			builder.setMessage("真的要狠心退出游戏吗？");
			builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}
			});
			builder.setNegativeButton("狠心退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mShowExit = false;
							sActivity.finish();
							System.exit(0);
						}
					});

			// Back or an outside touch dismisses the dialog without exiting.
			builder.setCancelable(true);
			
			builder.show();
		}
	}

	// 将登陆认证参数推送给Lua
	public static void onLogin(String accountId, String token) {
		// Auth URL is the userlogin_url resource plus "playerAuth", or "playerAuthTest" for the
		// listed ids, so the resource must end where a path segment can be appended.
		Activity activity = AppActivity.instance;
		try {
			String _dist = activity.getString(R.string.platform_id);
			// 9999: 渠道ID从meta-data读取, as in initToLua
			if (_dist.equals("9999")) {
				try {
					_dist = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("platform_id");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			String _centerurl	= activity.getString(R.string.userlogin_url);
			String _authUrl;
			
			// 888 and 1001 use the test auth endpoint
			if (_dist.equals("888") || _dist.equals("1001"))
			{
				_authUrl = _centerurl + "playerAuthTest";
			}
			else
			{
				_authUrl = _centerurl + "playerAuth";
			}

			JSONObject json = new JSONObject();
			// Both versions default to "0" when nothing has been stored under their keys.
			String version = YileUtil.getStringForKey(activity, "serverVersion", "0");
			String anncVersion = YileUtil.getStringForKey(activity, "anncVersion", "0");
			json.put("deviceOs", Build.VERSION.RELEASE);
			json.put("deviceVender", Build.MANUFACTURER);
			json.put("deviceId", YileUtil.getUUID(activity));
			json.put("deviceType", Build.MODEL);
			json.put("token", token);
			json.put("accountId", accountId);
			json.put("sku", activity.getString(R.string.app_sku));
            json.put("serverVersion", version);
            json.put("anncVersion", anncVersion);
            json.put("dist", _dist);
            json.put("versionCode", YileUtil.getVersionCode(activity));
            json.put("version", YileUtil.getVersion(activity));
            json.put("centerurl", activity.getString(R.string.userlogin_url));

            // Message layout is "onLoginZk", the JSON payload, then the auth URL, separated by
            // '|'.
            LuaJavaBridge.pushPlatformFunc("onLoginZk|" + json.toString() + "|" + _authUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Each lifecycle method passes the event straight to the SDK; the log lines are the only extra
	 * work.
	 */
	public static void onStart(Activity sActivity)
	{
		Log.d(TAG, "onstart=====");
		Sdk.getInstance().onStart(sActivity);
	}

	public static void onRestart(Activity sActivity)
	{
		Log.d(TAG, "onRestart=====");
		Sdk.getInstance().onRestart(sActivity);
	}

	public static void onResume(Activity sActivity)
	{
		Log.d(TAG, "onResume=====");
		Sdk.getInstance().onResume(sActivity);
	}

	public static void onPause(Activity sActivity)
	{
		Log.d(TAG, "onPause=====");
		Sdk.getInstance().onPause(sActivity);
	}

	public static void onDestroy(Activity sActivity)
	{
		Log.d(TAG, "onDestroy=====");
		Sdk.getInstance().onDestroy(sActivity);
	}

	public static void onStop(Activity sActivity)
	{
		Log.d(TAG, "onStop=====" + sActivity);
		Sdk.getInstance().onStop(sActivity);
	}

	public static void onNewIntent(Intent intent){
		Sdk.getInstance().onNewIntent(intent);
	}
	
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}
}
