/*
 * Static entry points that Lua calls into Java, plus the single path from Java back to Lua.
 * callPlatformFunc parses a JSON request, reads its "func" name and dispatches it to PlatformSDK
 * on the Android UI thread. pushPlatformFunc carries pipe-separated event strings back to the Lua
 * function registered through setPlatfromListener, on the GL thread. The remaining methods are
 * thin wrappers over YileUtil that share mContext, which is captured once when the class loads.
 * When mContext is null they return an empty string, zero or nothing.
 */
package org.cocos2dx.lua;

import android.util.DisplayMetrics;
import android.util.Log;

import com.garvemex.quick.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge {
	private static String TAG = "Legend";
	/**
	 * Read from AppActivity.getContext() only during class initialisation and never reassigned, so
	 * if it is null then, every guarded method below stays a no-op for the rest of the process.
	 */
	private static Cocos2dxActivity mContext = (Cocos2dxActivity) AppActivity.getContext();
	/**
	 * Handle of the registered Lua callback; 0 means none, and pushPlatformFunc drops events until
	 * setPlatfromListener stores a non-zero value.
	 */
	private static int platformListener = 0;

	public static void callPlatformFunc(String szJsonParams){
        // parameters are not logged, they may carry credentials
        Log.d(TAG, "---callPlatformFunc--");
		if (mContext == null)
		{
			return;
		}
        try {
            // Parsing and the "func" lookup run on the caller's thread, so malformed JSON or a
            // missing "func" key lands in the catch below and nothing is posted to the UI thread.
            JSONObject jsonObject = new JSONObject(szJsonParams);
            String func = jsonObject.getString("func");
			// The SDK calls show UI, so dispatch is posted to the UI thread; jsonObject and func
			// are captured by the Runnable as effectively final locals.
			mContext.runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					try
					{
						Log.d(TAG, "---callPlatformFunc is:--->"+func);
                        // A func name that matches no branch is ignored without any message.
                        if (func.equals("initSdk")) {
							PlatformSDK.initSDK(mContext);
                        }
                        else if (func.equals("updateEnd")) {
                    		// isluaend must be set before loginSDK, which also needs isInit; if
                    		// SDK init has not finished, its success callback performs the login
                    		// later. "updateEnd" and "login" behave identically.
                    		PlatformSDK.isluaend = true;
                            PlatformSDK.loginSDK(mContext);
                        }
                        else if (func.equals("login")) {
                    		PlatformSDK.isluaend = true;
                            PlatformSDK.loginSDK(mContext);
                        }
                        else if (func.equals("testlogin")) {
                            // Bypasses the SDK and hands the given account and password to onLogin
                            // in place of a uid and token; optString yields "" for absent keys.
                            PlatformSDK.onLogin(jsonObject.optString("account"), jsonObject.optString("password"));
                        }
                        else if (func.equals("relogin")) {
                    		PlatformSDK.reloginSDK(mContext);
                        }
                        else if(func.equals("showExit"))
                        {
                        	PlatformSDK.showExit(mContext, true);
                        }
                        else if (func.equals("pay")) {
                            String _goodsName = jsonObject.optString("goodsname");
                            // optInt returns 0 for missing or non-numeric fields, so a request
                            // without goodsprice becomes a zero-priced order rather than an error.
                            int _goodsPrice = jsonObject.optInt("goodsprice");
                            int _goodsNumber = jsonObject.optInt("goodsnumber");
                            int _goodsId = jsonObject.optInt("goodsid");

                            PlatformSDK.payForVcoin(mContext, _goodsName, _goodsPrice, _goodsNumber, _goodsId);
                        }
                        else if (func.equals("submitExtendData")) {
                            // Every role field is required; if any one is missing, this catch
                            // swallows the JSONException and no role data is stored or sent.
                            try {
                            	String _subType = jsonObject.getString("subType");
                                String _roleid = jsonObject.getString("roleId");
                                String _rolename = jsonObject.getString("roleName");
                                String _rolelevel = jsonObject.getString("roleLevel");
                                String _zoneid = jsonObject.getString("zoneId");
                                String _zonename = jsonObject.getString("zoneName");
                                String _roleGender = jsonObject.getString("roleGender");
                                String _roleJob = jsonObject.getString("roleJob");
                                String _roleVip = jsonObject.getString("roleVip");
                                String _accountId = jsonObject.getString("accountId");

								PlatformSDK.submitExtendData(mContext, _subType ,_roleid, _rolename, _rolelevel, _zoneid, _zonename, _roleGender, _roleJob, _roleVip, _accountId);
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}
                        }
						else if (func.equals("alert")) {
							// These getString and getInt calls throw on a missing field, which
							// only the outer catch below handles.
							String msg = jsonObject.getString("msg");
							int time = jsonObject.getInt("time");
							PlatformSDK.showAlert(mContext, msg, time);
						}
					}
					catch(Exception e)
					{
						// Catches any failure from the dispatched call so that a bad request only
						// logs instead of propagating out of the UI-thread Runnable.
						Log.e(TAG, "出错了");
						e.printStackTrace();
					}
				}
			});
        } catch (JSONException e) {
				Log.e(TAG, "Json解析错误");
				e.printStackTrace();
        }	
	}

	public static void setPlatfromListener(final int pListener){
		Log.d(TAG, "----setPlatfromListener---");

        // Stored before initToLua runs, because initToLua immediately pushes "onInit" and
        // pushPlatformFunc drops events while the handle is 0.
        platformListener = pListener;
        PlatformSDK.initToLua(AppActivity.instance);
	}
	
	public static void pushPlatformFunc(final String dict){
		if (mContext == null)
		{
			return;
		}
		
		// callback to lua
    	mContext.runOnGLThread(new Runnable() {	
    		@Override
    		public void run() {
    			if (platformListener != 0)
    	        {
    				// The whole event travels as one string, event name first, e.g.
    				// "onLogout|true".
    				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(platformListener, dict);
    	        }
    		}
    	});
	}

	public static void openURL(final String url)
	{
		if (mContext == null)
		{
			return;
		}

		YileUtil.openURL(mContext, url);
	}

	public static void showToast(final String msg, final int time)
	{
		if (mContext == null)
		{
			return;
		}
		
		YileUtil.showToast(mContext, msg, time);
	}

	/**
	 * Maps a fixed set of keys to device, build or resource values; any other key, and
	 * "assets_code", yields "".
	 */
	public static String getConfigString(String key)
	{
		if (mContext == null)
		{
			return "";
		}

		if (key.equals("system_code"))
		{
			return YileUtil.getUUID(mContext);
		}
		else if (key.equals("system_name"))
		{
			return YileUtil.getSystemName();
		}
		else if (key.equals("platform_name"))
		{
			return mContext.getString(R.string.platform_name);
		}
		else if (key.equals("platform_tag"))
		{
			return mContext.getString(R.string.platform_tag);
		}
		else if (key.equals("platform_id"))
		{
			return mContext.getString(R.string.platform_id);
		} 
		else if (key.equals("app_sku"))
		{
			return mContext.getString(R.string.app_sku);
		}
		else if (key.equals("version"))
		{
			return YileUtil.getVersion(mContext);
		}
		else if (key.equals("version_code"))
		{
			// Concatenation turns the int into a string, e.g. 42 becomes "42".
			return "" + YileUtil.getVersionCode(mContext);
		}
		else if (key.equals("assets_code"))
		{
			
		}
		else if (key.equals("device_size"))
		{
			DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
			// Pixel size as "width|height", e.g. "1080|1920".
			return "" + mDisplayMetrics.widthPixels + "|" + mDisplayMetrics.heightPixels;
		}

		return "";
	}

	public static int getNetState()
	{
		if (mContext == null)
		{
			return 0;
		}

		return YileUtil.getNetState(mContext);
	}

	public static void showActivityIndicator(final String waitMsg)
	{
		if (mContext == null)
		{
			return;
		}
		
		YileUtil.showActivityIndicator(mContext, waitMsg);
	}

	public static void hideActivityIndicator()
	{
		if (mContext == null)
		{
			return;
		}
		
		YileUtil.hideActivityIndicator(mContext);
	}

	public static String getVersion()
	{
		if (mContext == null)
		{
			return "";
		}
		
		return YileUtil.getVersion(mContext);
	}

	public static int getVersionCode()
	{
		if (mContext == null)
		{
			return 0;
		}

		return YileUtil.getVersionCode(mContext);
	}

	public static void restartApp()
	{
		if (mContext == null)
		{
			return;
		}

		YileUtil.restartApp(mContext);
	}
	
	public static void installApk(String path)
	{
		if (mContext == null)
		{
			return;
		}

		YileUtil.installApk(mContext, path);
	}
	
	/**
	 * These two need no context, so they skip the mContext check.
	 */
	public static boolean existSDCard()
	{
		return YileUtil.existSDCard();
	}

	public static String getSDCardPath()
	{
		return YileUtil.getSDCardPath();
	}
}
