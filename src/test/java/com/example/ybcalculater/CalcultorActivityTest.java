/*
 * Robolectric tests of the torque unit converter, where text typed into the input field is
 * converted into the output field using two unit spinners whose positions persist under INUINT and
 * OUTUINT. Typing triggers the conversion directly, while spinner changes go through select so
 * that their listener has run before the checks.
 */
package com.example.ybcalculater;

import static com.example.ybcalculater.MainActivityTest.select;
import static com.example.ybcalculater.MainActivityTest.setting;
import static com.example.ybcalculater.MainActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.vellalix.calculater.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalcultorActivityTest {

	/**
	 * Reads the output straight after setting the text, without idling the looper, so the
	 * conversion is expected to run synchronously on the text change.
	 */
	private static String convert(CalcultorActivity screen, String value) {
		((EditText) screen.findViewById(R.id.editival)).setText(value);
		return output(screen);
	}

	private static String output(CalcultorActivity screen) {
		return ((EditText) screen.findViewById(R.id.editoval)).getText().toString();
	}

	@Test
	public void typedValueConvertsBetweenTheStoredUnits() {
		setting().edit().putInt("INUINT", 4).putInt("OUTUINT", 0).commit();
		CalcultorActivity screen = Robolectric.setupActivity(CalcultorActivity.class);
		assertEquals("kgf·m", ((Spinner) screen.findViewById(R.id.spinneriunit)).getSelectedItem());
		assertEquals("N·m", ((Spinner) screen.findViewById(R.id.spinnerounit)).getSelectedItem());
		// 2 kgf·m times 9.80665 is 19.6133, shown rounded to two decimals as 19.61.
		assertEquals("19.61", convert(screen, "2"));
	}

	@Test
	public void changingEitherUnitSavesItAndRecomputes() {
		CalcultorActivity screen = Robolectric.setupActivity(CalcultorActivity.class);
		// With nothing stored, both spinners start on the same unit, so 10 passes through
		// unchanged and without trailing decimals.
		assertEquals("10", convert(screen, "10"));
		select(screen, R.id.spinnerounit, 6);
		// 7.38 is 10 N·m expressed in lbf·ft; switching the input to kgf·m then gives 10 × 9.80665
		// × 0.73756 ≈ 72.33.
		assertEquals("7.38", output(screen));
		assertEquals(6, setting().getInt("OUTUINT", 0));
		select(screen, R.id.spinneriunit, 4);
		assertEquals("72.33", output(screen));
		assertEquals(4, setting().getInt("INUINT", 0));

		CalcultorActivity reopened = Robolectric.setupActivity(CalcultorActivity.class);
		assertEquals(4, ((Spinner) reopened.findViewById(R.id.spinneriunit)).getSelectedItemPosition());
		assertEquals(6, ((Spinner) reopened.findViewById(R.id.spinnerounit)).getSelectedItemPosition());
		// The reopened screen restores both positions, so the same input reproduces 72.33.
		assertEquals("72.33", convert(reopened, "10"));
	}

	@Test
	public void emptyOrNonNumericValueShowsZero() {
		CalcultorActivity screen = Robolectric.setupActivity(CalcultorActivity.class);
		convert(screen, "5");
		// Both an empty field and a lone decimal point, which cannot be parsed as a number, reset
		// the output to 0 instead of leaving the earlier result for 5.
		assertEquals("0", convert(screen, ""));
		convert(screen, "5");
		assertEquals("0", convert(screen, "."));
	}

	@Test
	public void labelsFollowTheStoredLanguage() {
		setting().edit().putInt("language", 1).commit();
		CalcultorActivity screen = Robolectric.setupActivity(CalcultorActivity.class);
		assertEquals("扭矩单位换算表", text(screen, R.id.textCtile));
		assertEquals("—输入—", text(screen, R.id.textinput));
		assertEquals("—输出—", text(screen, R.id.textoutput));
		assertEquals("单位:", text(screen, R.id.textiunit));
		assertEquals("值:", text(screen, R.id.textoval));
		assertEquals(">> 回主页", text(screen, R.id.textHome));
	}

	@Test
	public void homeLinkOpensHomeAndFinishes() {
		MainActivityTest.assertLinkOpensHome(Robolectric.setupActivity(CalcultorActivity.class), R.id.textHome);
	}
}
