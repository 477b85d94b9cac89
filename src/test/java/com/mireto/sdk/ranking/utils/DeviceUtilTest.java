/*
 * Checks DeviceUtil under Robolectric: resource lookups by dotted path and by type and name, a
 * device UUID computed from telephony and Settings values, and URL building from a file name. All
 * tests share the application context. The UUID test sets shadowed TelephonyManager values and
 * ANDROID_ID before the first call.
 */
package com.mireto.sdk.ranking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mireto.mobile.qkad.AdConfig;
import com.sellanor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void resourceIdByName() {
		assertEquals(R.string.app_name, DeviceUtil.getResourceIdFromPath(ctx, "R.string.app_name"));
		assertEquals(R.string.app_name, DeviceUtil.getResourceId(ctx, "string", "app_name"));
		assertEquals(0, DeviceUtil.getResourceIdFromPath(ctx, "R.string.no_such_name"));
		assertEquals(0, DeviceUtil.getResourceId(ctx, "string", "no_such_name"));
		// Only the two unknown names may log an error under this tag, so a successful lookup that
		// logs one, or a miss that logs twice, breaks the count of 2.
		assertEquals(2, ShadowLog.getLogsForTag("getIdByReflection error").stream()
				.filter(log -> log.type == Log.ERROR).count());
	}

	@Test
	public void deviceUuidFollowsDeviceIds() {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		// a serial whose hashCode is negative must not hide the device id
		shadowOf(tm).setSimSerialNumber("89014103211118510720");
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		String uuid = DeviceUtil.getDeviceUuid(ctx);
		// The same inputs must give the same UUID on a second call.
		assertEquals(uuid, DeviceUtil.getDeviceUuid(ctx));

		// Only the last digit of the device id changes, yet the UUID must change.
		shadowOf(tm).setDeviceId("356938035643810");
		assertNotEquals(uuid, DeviceUtil.getDeviceUuid(ctx));
	}

	@Test
	public void buildUrlDropsExtensionAndEncodes() {
		// The ".apk" extension is dropped, the space is form-encoded as "+", and the result is
		// appended to BASE_URL after a "/".
		assertEquals(AdConfig.BASE_URL + "/My+Game", DeviceUtil.buildUrl("My Game.apk"));
	}
}
