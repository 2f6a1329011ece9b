/*
 * Stand-in for the cocos2d-x engine's Lua side; no Lua runs here. Each call that Java makes to a
 * Lua function is written to the Android log under the tag "Lua", so that a run shows, and a test
 * reads, what reached Lua.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Lua";

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, luaFunctionId + " <- " + value);
	}
}
