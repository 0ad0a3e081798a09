package org.zaldatia.kinetic_lib;

import static org.junit.Assert.*;

import android.preference.Preference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void opens() {
		WallpaperPrefsActivity a = Robolectric.buildActivity(WallpaperPrefsActivity.class).setup().get();
		Preference p = a.findPreference("savebutton");
		assertFalse(p.isEnabled());
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals("Frog Eggs", a.findPreference("name").getSummary());
	}
}
