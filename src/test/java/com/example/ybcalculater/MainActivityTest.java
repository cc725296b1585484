/*
 * Robolectric tests of the home screen, plus static helpers the other screen tests import: setting
 * opens the same "setting" preferences the activities read, select changes a spinner and drains
 * the main looper, and assertLinkOpensHome checks the home link on the other screens. The stored
 * language drives the home screen's labels and background, and choosing a new one saves it and
 * restarts the app from the home screen.
 */
package com.example.ybcalculater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellalix.calculater.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Robolectric clears preferences between tests, so each test starts from an empty store unless
	 * it writes one first.
	 */
	static SharedPreferences setting() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Spinner posts its selection callback to the main looper, so without the idle the activity's
	 * listener would not yet have run when the caller asserts.
	 */
	static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the fixed two-entry language list, the selected entry, the background drawable id and
	 * both button labels in one call.
	 */
	private static void assertHome(MainActivity home, int language, int background, String uint, String bolt) {
		Spinner spinner = (Spinner) home.findViewById(R.id.spinner_language);
		assertEquals("English", spinner.getAdapter().getItem(0));
		assertEquals("中文", spinner.getAdapter().getItem(1));
		assertEquals(2, spinner.getAdapter().getCount());
		assertEquals(language, spinner.getSelectedItemPosition());
		assertEquals(background,
				shadowOf(home.findViewById(R.id.RelatBak).getBackground()).getCreatedFromResId());
		assertEquals(uint, text(home, R.id.button_uint));
		assertEquals(bolt, text(home, R.id.button_Bolt));
	}

	@Test
	public void launchesInTheStoredLanguage() {
		assertHome(Robolectric.setupActivity(MainActivity.class), 0, R.drawable.meadv,
				"Torque Units Conversion", "Torque Comparision Table for Bolt");
		setting().edit().putInt("language", 1).commit();
		assertHome(Robolectric.setupActivity(MainActivity.class), 1, R.drawable.mcadv,
				"扭矩单位换算表", "螺栓扭矩对照表");
	}

	@Test
	public void nonIntLanguageFallsBackToEnglish() {
		// Storing the language as a String makes an int read of it unusable, and the home screen
		// is expected to fall back to position 0 and English rather than crash.
		setting().edit().putString("language", "1").commit();
		assertHome(Robolectric.setupActivity(MainActivity.class), 0, R.drawable.meadv,
				"Torque Units Conversion", "Torque Comparision Table for Bolt");
	}

	@Test
	public void choosingChineseSavesItAndRestartsTheApp() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		// Choosing a language ends in System.exit, which would stop the test JVM; the temporary
		// manager turns that exit into a SecurityException carrying the status.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			select(home, R.id.spinner_language, 1);
			// Reaching this line means the listener returned without trying to exit.
			fail("System.exit was not called");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so that a failed assertion cannot leave exits blocked for later
			// tests.
			System.setSecurityManager(previous);
		}
		assertEquals(1, setting().getInt("language", 0));
		// The restart intent was queued before the exit, so it can still be read and replayed
		// below.
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// NEW_TASK together with CLEAR_TASK replaces the whole back stack with a fresh home
		// screen.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
		assertHome(Robolectric.buildActivity(MainActivity.class, restart).setup().get(), 1,
				R.drawable.mcadv, "扭矩单位换算表", "螺栓扭矩对照表");
	}

	/**
	 * The home screen must both start the target screen and finish itself.
	 */
	private static void assertButtonOpens(int button, Class<? extends Activity> screen) {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		home.findViewById(button).performClick();
		assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void converterButtonOpensTheConverterAndFinishesHome() {
		assertButtonOpens(R.id.button_uint, CalcultorActivity.class);
	}

	@Test
	public void boltButtonOpensTheBoltTableAndFinishesHome() {
		assertButtonOpens(R.id.button_Bolt, BoltActivity.class);
	}

	static void assertLinkOpensHome(Activity screen, int id) {
		TextView home = (TextView) screen.findViewById(id);
		Spanned link = (Spanned) home.getText();
		// Calls the first ClickableSpan's onClick directly instead of simulating a touch; if the
		// text holds no such span, the array access throws.
		link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(home);
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void optionsMenusShowSettings() {
		Activity[] screens = { Robolectric.setupActivity(MainActivity.class),
				Robolectric.setupActivity(CalcultorActivity.class), Robolectric.setupActivity(BoltActivity.class) };
		for (Activity screen : screens) {
			// The PopupMenu serves only as a source of an empty Menu to pass to
			// onCreateOptionsMenu.
			Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
			assertTrue(screen.onCreateOptionsMenu(menu));
			// All three screens must add exactly one item, the Settings entry.
			assertEquals(1, menu.size());
			assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		}
	}
}
