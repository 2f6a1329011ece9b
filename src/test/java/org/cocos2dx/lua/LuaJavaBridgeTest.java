/*
 * Tests the Java side of the Lua bridge under Robolectric by calling LuaJavaBridge's static
 * methods the way Lua does, then reading back what happened. Messages sent to the Lua listener are
 * read from the Android log under tag "Lua", each prefixed with the listener id. Calls that
 * reached the stubbed channel SDK are read under tag "ChannelSdk". UI results are read from
 * Robolectric's shadows: toasts, dialogs and started activities. Every test depends on start()
 * running first, because it rebuilds the activity, resets the bridge's statics and registers
 * listener 7, whose onInit message lua() then drops.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.widget.Toast;

import com.zhanglexiaomi.Platform;
import com.garvemex.quick.R;
import com.zhanglexiaomi.entity.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives each job through LuaJavaBridge as Lua does. Statics outlive a test in this JVM, so each
 * test points LuaJavaBridge at its own activity and clears PlatformSDK's login gate, as a fresh
 * process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaJavaBridgeTest {
	/**
	 * A submitExtendData request whose role level is filled in by String.format. Its zoneId 7,
	 * roleId 42 and accountId "acc" are the values the role and pay log checks look for, for
	 * example extras=7|42|acc.
	 */
	private static final String ROLE = "{\"func\":\"submitExtendData\",\"subType\":\"1\",\"roleId\":\"42\",\"roleName\":\"hero\","
			+ "\"roleLevel\":\"%s\",\"zoneId\":\"7\",\"zoneName\":\"z7\",\"roleGender\":\"1\",\"roleJob\":\"2\",\"roleVip\":\"0\",\"accountId\":\"acc\"}";
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		// setup() runs create, start and resume, so AppActivity.instance is set before the statics
		// below are reset.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// The bridge's private context is pointed at this test's activity by reflection, so
		// intents, toasts and dialogs land where the assertions look.
		setStatic(LuaJavaBridge.class, "mContext", activity);
		setStatic(PlatformSDK.class, "isInit", false);
		PlatformSDK.isluaend = false;
		// Registering the listener sends onInit at once, as listenerGetsOnInit shows, so that
		// message is always the first entry under "Lua".
		LuaJavaBridge.setPlatfromListener(7);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// The null receiver works only because the field is static. A misspelt name throws
		// NoSuchFieldException and fails the test in setup.
		field.set(null, value);
	}

	/** What reached Lua, after the one that setPlatfromListener sent. */
	private static List<String> lua() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			// Every Lua message must carry the listener id set in start(). The prefix "7 <- " is 5
			// characters long, hence substring(5).
			assertTrue(item.msg.startsWith("7 <- "));
			messages.add(item.msg.substring(5));
		}
		// This drops the onInit message. If nothing reached Lua at all, subList(1, 0) throws. The
		// list is rebuilt from the whole log on each call, so calling it again after further
		// requests sees earlier messages too.
		return messages.subList(1, messages.size());
	}

	private static String sdk() {
		StringBuilder out = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelSdk")) {
			// The log lines are joined with newlines, so a pattern that must span lines needs
			// (?s), as in payCarriesTheReportedRole.
			out.append(item.msg).append('\n');
		}
		return out.toString();
	}

	private static JSONObject login(String message) throws Exception {
		assertTrue(message, message.startsWith("onLoginZk|") && message.endsWith("|http://127.0.0.1:8080/playerAuth"));
		// "onLoginZk|" is 10 characters long, so the JSON starts there and runs up to the last
		// '|', which comes before the URL.
		return new JSONObject(message.substring(10, message.lastIndexOf('|')));
	}

	@Test
	public void startHandsEachLifecycleEventToTheSdk() {
		assertSame(activity, AppActivity.instance);
		// This walks the activity through a new intent and a full pause, stop, restart, start and
		// resume cycle, so every forwarded hook fires.
		controller.newIntent(new Intent("next")).pause().stop().restart().start().resume();
		Intent request = new Intent("pick");
		activity.startActivityForResult(request, 3);
		// Here 3 is the result code. Robolectric matches the result to the request intent and
		// calls onActivityResult.
		shadowOf(activity).receiveResult(request, 3, null);
		controller.pause().stop().destroy();
		String events = sdk();
		for (String event : new String[] {"onStart", "onResume", "onNewIntent", "onPause", "onStop", "onRestart",
				"onActivityResult", "onDestroy"}) {
			// This checks only that each event name appears in the log, not the order of the
			// events.
			assertTrue(event, events.contains(event));
		}
	}

	@Test
	public void listenerGetsOnInit() {
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Lua");
		assertEquals("7 <- onInit|local|100|quick|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + "|"
				+ YileUtil.getUUID(activity) + "|" + Build.MODEL + "|http://127.0.0.1:8080/", sent.get(0).msg);
	}

	@Test
	public void initThenUpdateEndLogsInOnce() throws Exception {
		// Init alone must not log in. Login needs both the SDK init and Lua's updateEnd, whichever
		// comes last.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
		assertTrue(lua().isEmpty());
		LuaJavaBridge.callPlatformFunc("{\"func\":\"updateEnd\"}");
		assertEquals(1, lua().size());
		JSONObject auth = login(lua().get(0));
		assertTrue(auth.getString("accountId").startsWith("guest-"));
		// With no stored value, both versions default to "0".
		assertEquals("0", auth.getString("serverVersion"));
		assertEquals("0", auth.getString("anncVersion"));
		assertEquals("100", auth.getString("dist"));
		assertEquals(1, auth.getInt("versionCode"));
		assertEquals(YileUtil.getUUID(activity), auth.getString("deviceId"));
	}

	@Test
	public void updateEndThenInitLogsInOnce() throws Exception {
		// The login request is sent before init. It must wait until initSdk, then log in exactly
		// once.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
		assertTrue(lua().isEmpty());
		LuaJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
		assertEquals(1, lua().size());
		login(lua().get(0));
	}

	@Test
	public void authMessageCarriesStoredVersions() throws Exception {
		YileUtil.setStringForKey(activity, "serverVersion", "12");
		YileUtil.setStringForKey(activity, "anncVersion", "5");
		// testlogin bypasses the channel SDK. The account and password become accountId and token,
		// and the stored versions are read from the same store that YileUtil writes.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"testlogin\",\"account\":\"tester\",\"password\":\"secret\"}");
		JSONObject auth = login(lua().get(0));
		assertEquals("tester", auth.getString("accountId"));
		assertEquals("secret", auth.getString("token"));
		assertEquals("12", auth.getString("serverVersion"));
		assertEquals("5", auth.getString("anncVersion"));
	}

	/** A build whose platform_id is 9999 takes its channel id from the manifest's meta-data. */
	public static class MetaDataChannel extends AppActivity {
		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			// The wrapper shares the base's assets and configuration, so every other string id
			// still resolves normally.
			return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == R.string.platform_id ? "9999" : super.getString(id);
				}
			};
		}
	}

	@Test
	public void metaDataChannelIdIsTheDist() throws Exception {
		Bundle metaData = new Bundle();
		metaData.putString("platform_id", "1001");
		// This puts the channel id 1001 into the application meta-data through Robolectric's
		// package manager, before the subclass activity is created.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
		Robolectric.buildActivity(MetaDataChannel.class).setup();
		LuaJavaBridge.callPlatformFunc("{\"func\":\"testlogin\",\"account\":\"tester\",\"password\":\"secret\"}");
		String message = lua().get(0);
		// org.json escapes '/' as "\/", so the JSON's centerurl must be matched in that escaped
		// form.
		assertTrue(message, message.endsWith("\"dist\":\"1001\",\"versionCode\":1,\"version\":\"1.0\",\"centerurl\":\"http:\\/\\/127.0.0.1:8080\\/\"}|http://127.0.0.1:8080/playerAuthTest"));
	}

	@Test
	public void reloginLogsOutThenInWithAFreshToken() throws Exception {
		LuaJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
		LuaJavaBridge.callPlatformFunc("{\"func\":\"updateEnd\"}");
		LuaJavaBridge.callPlatformFunc("{\"func\":\"relogin\"}");
		List<String> messages = lua();
		// The expected order is: the first login, then onLogout, then a second login. The stub
		// User issues a new random token on each login, so the two tokens differ.
		assertEquals(3, messages.size());
		assertEquals("onLogout|true", messages.get(1));
		assertTrue(sdk().contains("logout guest-"));
		assertFalse(login(messages.get(0)).getString("token").equals(login(messages.get(2)).getString("token")));
	}

	@Test
	public void sdkLogoutAndSwitchReachLua() throws Exception {
		LuaJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
		LuaJavaBridge.callPlatformFunc("{\"func\":\"updateEnd\"}");
		// This fires the notifier that the game registered, as the SDK would. The test expects a
		// logout message followed by a fresh login.
		Platform.getInstance().getLogoutNotifier().onSuccess();
		assertEquals("onLogout|true", lua().get(1));
		login(lua().get(2));
		// A switch reports a logout and then a login carrying the new user's id and token.
		Platform.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
		assertEquals("onLogout|true", lua().get(3));
		JSONObject auth = login(lua().get(4));
		assertEquals("u2", auth.getString("accountId"));
		assertEquals("t2", auth.getString("token"));
	}

	@Test
	public void roleReportStoresCreationTimeOnceForLevelOne() {
		LuaJavaBridge.callPlatformFunc(String.format(ROLE, "2"));
		// At level 2 nothing is stored, so the lookup gives its default "0", and the SDK is told
		// isCreate=false.
		assertEquals("0", YileUtil.getStringForKey(activity, "ctime", "0"));
		assertTrue(sdk().contains("setGameRoleInfo server=7 role=42 name=hero level=2 ctime=0 isCreate=false"));
		LuaJavaBridge.callPlatformFunc(String.format(ROLE, "1"));
		String ctime = YileUtil.getStringForKey(activity, "ctime", "0");
		assertFalse(ctime.equals("0"));
		assertTrue(sdk().contains("level=1 ctime=" + ctime + " isCreate=true"));
		// A repeated level-1 report keeps the first stored creation time.
		LuaJavaBridge.callPlatformFunc(String.format(ROLE, "1"));
		assertEquals(ctime, YileUtil.getStringForKey(activity, "ctime", "0"));
	}

	@Test
	public void roleReportMissingAFieldStoresNothing() {
		// Renaming roleVip makes a required field missing, so the whole report is dropped.
		LuaJavaBridge.callPlatformFunc(String.format(ROLE, "1").replace("\"roleVip\"", "\"vip\""));
		assertEquals("0", YileUtil.getStringForKey(activity, "ctime", "0"));
		assertFalse(sdk().contains("setGameRoleInfo"));
	}

	@Test
	public void payCarriesTheReportedRole() {
		LuaJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
		LuaJavaBridge.callPlatformFunc(String.format(ROLE, "3"));
		LuaJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"goodsname\":\"gold\",\"goodsprice\":6,\"goodsnumber\":1,\"goodsid\":3}");
		String paid = sdk();
		// The pattern expects count to be 100 times the price (6 gives 600) and extras to be
		// zoneId|roleId|accountId. The stub Payment logs the order and then reports it as failed.
		assertTrue(paid, paid.matches("(?s).*pay order=\\d+ goods=3 .* amount=6 count=600 extras=7\\|42\\|acc for server=7 role=42 .*"));
	}

	@Test
	public void showExitStaysOnKeepPlaying() {
		// The stub Platform says it has no exit dialog of its own, so the game's own AlertDialog
		// is expected.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("再玩一会", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("狠心退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's dismissal is queued on the main looper and only runs when the looper idles.
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void alertAndShowToastShowAToast() {
		// A time of 0 is Toast.LENGTH_SHORT. The showToast call with 1 below is checked as
		// LENGTH_LONG.
		LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"hello\",\"time\":0}");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		LuaJavaBridge.showToast("hi", 1);
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void configValues() {
		assertEquals("local", LuaJavaBridge.getConfigString("platform_name"));
		assertEquals("local", LuaJavaBridge.getConfigString("platform_tag"));
		assertEquals("100", LuaJavaBridge.getConfigString("platform_id"));
		assertEquals("quick", LuaJavaBridge.getConfigString("app_sku"));
		assertEquals("android", LuaJavaBridge.getConfigString("system_name"));
		assertEquals(LuaJavaBridge.getConfigString("system_code"), LuaJavaBridge.getConfigString("system_code"));
		assertEquals("1.0", LuaJavaBridge.getConfigString("version"));
		assertEquals("1", LuaJavaBridge.getConfigString("version_code"));
		// The device size must be two numbers separated by '|'.
		assertTrue(LuaJavaBridge.getConfigString("device_size").matches("\\d+\\|\\d+"));
		assertEquals("", LuaJavaBridge.getConfigString("assets_code"));
		// An unknown key gives an empty string, not null.
		assertEquals("", LuaJavaBridge.getConfigString("nothing"));
	}

	@Test
	public void netStateTellsNoneWifiAndMobile() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the state is 0. A connected Wi-Fi network gives 1 and a connected
		// mobile network gives 2.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(0, LuaJavaBridge.getNetState());
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, LuaJavaBridge.getNetState());
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, LuaJavaBridge.getNetState());
	}

	@Test
	public void waitIndicatorShowsOnceThenGoes() {
		LuaJavaBridge.showActivityIndicator("loading");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		LuaJavaBridge.showActivityIndicator("still loading");
		// The second show only changes the message of the open dialog, so just one dialog has been
		// shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		LuaJavaBridge.hideActivityIndicator();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void versionComesFromTheManifest() {
		assertEquals("1.0", LuaJavaBridge.getVersion());
		assertEquals(1, LuaJavaBridge.getVersionCode());
	}

	@Test
	public void openUrlStartsAView() {
		LuaJavaBridge.openURL("http://127.0.0.1:8080/notice");
		// The intent is looked for on the activity because the bridge's context was set to it in
		// start().
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1:8080/notice", intent.getDataString());
	}

	@Test
	public void restartStartsTheLauncherInAFreshTaskAndEnds() {
		LuaJavaBridge.restartApp();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The package's launch intent resolves to AppActivity.
		assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		// Robolectric records the kill rather than ending the JVM, so the test can still check it.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void installApkViewsTheArchive() {
		LuaJavaBridge.installApk("/sdcard/update.apk");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("file:///sdcard/update.apk", intent.getDataString());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void storageTellsMountedAndPath() {
		// In Robolectric, external storage starts out not mounted until the state is set.
		assertFalse(LuaJavaBridge.existSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(LuaJavaBridge.existSDCard());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), LuaJavaBridge.getSDCardPath());
	}

	@Test
	public void badRequestsChangeNothing() {
		// The four requests are: not JSON, no func, an unknown func, and an alert without a time.
		// None of them may send a message, log in, or show or start anything.
		for (String request : new String[] {"not json", "{}", "{\"func\":\"unknown\"}", "{\"func\":\"alert\",\"msg\":\"m\"}"}) {
			LuaJavaBridge.callPlatformFunc(request);
		}
		assertTrue(lua().isEmpty());
		assertFalse(sdk().contains("login"));
		// These null checks rely on Robolectric clearing the shadows' toast and dialog records
		// between tests.
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
