/*
 * Checks that the launcher intent for com.sellanor opens paoniu, and that the activity reaches
 * resumed with the app_name label as its title.
 */
package com.sellanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaoniuTest {
	@Test
	public void launcherStartsPaoniuWithAppLabel() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's launcher entry; a null intent would fail on the next line.
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage("com.sellanor");
		assertEquals(paoniu.class.getName(), launch.getComponent().getClassName());

		// setup drives the activity through create, start and resume.
		paoniu activity = Robolectric.buildActivity(paoniu.class, launch).setup().get();
		assertTrue(activity.isResumed());
		assertEquals(ctx.getString(R.string.app_name), activity.getTitle().toString());
	}
}
