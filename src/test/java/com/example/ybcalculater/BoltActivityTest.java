/*
 * Robolectric tests of the bolt torque table screen, driven through its views and through the
 * shared "setting" preferences from MainActivityTest. Each test either seeds BOLTSIZE, BOLTTYPE,
 * BOLTGRADE or language before setupActivity to check what the screen restores on open, or changes
 * a spinner or type button and then checks both the saved preference and the torque text. The
 * expected torques are fixed two-decimal strings, so any change to the screen's table or rounding
 * shows up here.
 */
package com.example.ybcalculater;

import static com.example.ybcalculater.MainActivityTest.select;
import static com.example.ybcalculater.MainActivityTest.setting;
import static com.example.ybcalculater.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.vellalix.calculater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoltActivityTest {

	/**
	 * Reads the result as displayed, so every check compares formatted strings rather than
	 * numbers.
	 */
	private static String torque(BoltActivity screen) {
		return ((EditText) screen.findViewById(R.id.editBval)).getText().toString();
	}

	/**
	 * Compares the resource ids the two type buttons' drawables were created from; in these tests
	 * exactly one of the pair carries the p variant at a time.
	 */
	private static void assertTypeImages(BoltActivity screen, int first, int second) {
		assertEquals(first, shadowOf(((ImageButton) screen.findViewById(R.id.imageButton1)).getDrawable())
				.getCreatedFromResId());
		assertEquals(second, shadowOf(((ImageButton) screen.findViewById(R.id.imageButton2)).getDrawable())
				.getCreatedFromResId());
	}

	/**
	 * Goes through MainActivityTest.select, which idles the main looper so the selection listener
	 * has run before the checks; the default of -1 makes a missing key fail instead of matching
	 * position 0.
	 */
	private static void selectSaves(BoltActivity screen, int spinner, int position, String key, String torque) {
		select(screen, spinner, position);
		assertEquals(position, setting().getInt(key, -1));
		assertEquals(torque, torque(screen));
	}

	@Test
	public void firstOpenShowsTheSmallestBolt() {
		BoltActivity screen = Robolectric.setupActivity(BoltActivity.class);
		// With nothing stored, the screen opens on the first list entries and type 1.
		assertEquals("0.05", torque(screen));
		assertTypeImages(screen, R.drawable.type1p, R.drawable.type2);
	}

	@Test
	public void typeButtonsSwitchSaveAndRecompute() {
		// The screen reads these values while it is created, so they must be committed before
		// setupActivity.
		setting().edit().putInt("BOLTSIZE", 8).putInt("BOLTTYPE", 1).putInt("BOLTGRADE", 6).commit();
		BoltActivity screen = Robolectric.setupActivity(BoltActivity.class);
		assertEquals("46.19", torque(screen));
		assertTypeImages(screen, R.drawable.type1, R.drawable.type2p);

		screen.findViewById(R.id.imageButton1).performClick();
		assertEquals("45.37", torque(screen));
		assertEquals(0, setting().getInt("BOLTTYPE", -1));
		assertTypeImages(screen, R.drawable.type1p, R.drawable.type2);

		((EditText) screen.findViewById(R.id.editBval)).setText("unchanged");
		screen.findViewById(R.id.imageButton1).performClick();
		assertEquals("unchanged", torque(screen));
		assertTypeImages(screen, R.drawable.type1p, R.drawable.type2);

		screen.findViewById(R.id.imageButton2).performClick();
		// Switching back to type 2 gives 46.19 again, the value seen on open with BOLTTYPE 1, so
		// type was the only input that changed.
		assertEquals("46.19", torque(screen));
		assertEquals(1, setting().getInt("BOLTTYPE", -1));
		assertTypeImages(screen, R.drawable.type1, R.drawable.type2p);
	}

	@Test
	public void eachSpinnerSavesItsChoiceAndRecomputes() {
		BoltActivity screen = Robolectric.setupActivity(BoltActivity.class);
		// Order matters because each expected torque assumes the earlier selections still hold:
		// M10 at position 8 gives 12.76, grade 8.8 at position 6 lifts it to 45.37, and lbf·ft at
		// position 6 turns 45.37 into 33.46, a factor of about 0.7376.
		selectSaves(screen, R.id.spinnerBsize, 8, "BOLTSIZE", "12.76");
		selectSaves(screen, R.id.spinnerBgrade, 6, "BOLTGRADE", "45.37");
		selectSaves(screen, R.id.spinnerBTunit, 6, "BOLTUNIT", "33.46");

		// A fresh activity must restore all three spinners and the result from the stored
		// positions alone.
		BoltActivity reopened = Robolectric.setupActivity(BoltActivity.class);
		assertEquals("M10", ((Spinner) reopened.findViewById(R.id.spinnerBsize)).getSelectedItem());
		assertEquals("8.8", ((Spinner) reopened.findViewById(R.id.spinnerBgrade)).getSelectedItem());
		assertEquals("lbf·ft", ((Spinner) reopened.findViewById(R.id.spinnerBTunit)).getSelectedItem());
		assertEquals("33.46", torque(reopened));
	}

	@Test
	public void labelsFollowTheStoredLanguage() {
		setting().edit().putInt("language", 1).commit();
		BoltActivity screen = Robolectric.setupActivity(BoltActivity.class);
		assertEquals("螺栓扭矩对照表", text(screen, R.id.textBTitle));
		assertEquals("螺栓尺寸:", text(screen, R.id.textBsize));
		assertEquals("螺栓形式:", text(screen, R.id.textBType));
		assertEquals("螺栓强度:", text(screen, R.id.textBgrade));
		assertEquals("螺栓单位:", text(screen, R.id.textBTunit));
		assertEquals("扭矩值:", text(screen, R.id.textBTval));
		assertEquals(">> 回主页", text(screen, R.id.textBHome));
	}

	@Test
	public void homeLinkOpensHomeAndFinishes() {
		MainActivityTest.assertLinkOpensHome(Robolectric.setupActivity(BoltActivity.class), R.id.textBHome);
	}
}
