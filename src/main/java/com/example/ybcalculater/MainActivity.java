/*
 * Home screen that shows its labels, background and language list in one of two languages, chosen
 * by an index saved under the key "language" in the "setting" preferences. The index is read in
 * onCreate before any view is built, and every string array is indexed by it. Picking the other
 * language in the spinner saves the new index and restarts the app so that onCreate builds
 * everything again in that language. Two buttons each open another screen and close this one.
 */
package com.example.ybcalculater;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.vellalix.calculater.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	private Spinner splanguage;
	private ArrayAdapter<String> adapter;
	private List<String> languageList = new ArrayList<String>();
	private RelativeLayout rlayout;

	/**
	 * Index into every per-language array below: 0 selects the first column (English), 1 the
	 * second (Chinese).
	 */
	private int LanguageIndex = 0;
	private final String action = "com.example.ybcalculater.language";
	private String[][] languageNames = { { "English", "中文", "" },
			{ "English", "中文", "" }, { "", "", "" } };
	private String[] languagePrompt = { "Language selection", "语言选择", "" };
	private String[] languageCalculaterB = { "Torque Units Conversion",
			"扭矩单位换算表", "" };
	private String[] languageBoltB = { "Torque Comparision Table for Bolt",
			"螺栓扭矩对照表", "" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//锁定屏幕
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//读取设置
				SharedPreferences sharedPreferences = getSharedPreferences("setting",
						Activity.MODE_PRIVATE);
				try {
					// A missing key yields the default 0, so a first launch shows English.
					LanguageIndex = sharedPreferences.getInt("language", 0);
				} catch (Exception e) {
					LanguageIndex = 0;
				}
		
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		rlayout = (RelativeLayout) findViewById(R.id.RelatBak);

		//背景
		if (LanguageIndex == 0) {
			this.rlayout.setBackgroundResource(R.drawable.meadv);
		} else {
			this.rlayout.setBackgroundResource(R.drawable.mcadv);

		}

		// The spinner always lists exactly two entries, in the current language, so a position of
		// 0 or 1 maps straight back to LanguageIndex.
		languageList.clear();
		languageList.add(languageNames[LanguageIndex][0]);
		languageList.add(languageNames[LanguageIndex][1]);

		splanguage = (Spinner) findViewById(R.id.spinner_language);

		splanguage.setPrompt(languagePrompt[LanguageIndex]);

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, languageList);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		splanguage.setAdapter(adapter);
		splanguage.setSelection(LanguageIndex);
		splanguage.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				// setSelection above makes the spinner report the current item once during layout;
				// without this check that callback would restart the app in an endless loop. For
				// example, with saved index 1 the callback gets id 1 and does nothing, and picking
				// 0 saves 0 and restarts.
				if (LanguageIndex != (int) id) {
					// 重新创建
					LanguageIndex = (int) id;

					SharedPreferences sp = MainActivity.this
							.getSharedPreferences("setting",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("language", LanguageIndex);
					// commit writes synchronously, so the new index is on disk before the process
					// is killed below.
					editor.commit();
					Intent intent = new Intent(MainActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					// Kills the old process; the freshly started task runs onCreate again and
					// reads the saved index.
					System.exit(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}

		});

		Button BUint = (Button) findViewById(R.id.button_uint);

		BUint.setText(languageCalculaterB[LanguageIndex]);

		BUint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, CalcultorActivity.class);
				startActivity(intent);

				// Removes this screen from the back stack.
				MainActivity.this.finish();
			}
		});

		Button BBolt = (Button) findViewById(R.id.button_Bolt);

		BBolt.setText(languageBoltB[LanguageIndex]);

		BBolt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, BoltActivity.class);
				startActivity(intent);
				MainActivity.this.finish();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
