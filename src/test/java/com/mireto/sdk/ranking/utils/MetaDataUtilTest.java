/*
 * Checks MetaDataUtil.getMetaData against a meta-data Bundle placed on the application info that
 * Robolectric's PackageManager returns for this package. It covers a string value, an int value
 * and a missing key.
 */
package com.mireto.sdk.ranking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetaDataUtilTest {
	@Test
	public void metaDataByKey() {
		Context ctx = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putString("CHANNEL", "store");
		metaData.putInt("APP_ID", 1024);
		// Replaces the meta-data on the shadow package info, so the PackageManager lookups that
		// follow see this Bundle.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
				.applicationInfo.metaData = metaData;

		assertEquals("store", MetaDataUtil.getMetaData(ctx, "CHANNEL"));
		// An int value comes back as its decimal string.
		assertEquals("1024", MetaDataUtil.getMetaData(ctx, "APP_ID"));
		// A key that is not in the Bundle gives null.
		assertNull(MetaDataUtil.getMetaData(ctx, "ABSENT"));
	}
}
