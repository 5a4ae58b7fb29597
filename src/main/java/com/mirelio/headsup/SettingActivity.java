/*
 * Lets the player choose the round length of 60, 90 or 120 and keeps the choice as a string under
 * "appSettings" in the private "share" preferences. The chosen option gets the star_select
 * background and the other two get star. onCreate finds the views, opens the preferences and then
 * runs setSettings, which stores "60" when nothing is stored yet. onClick saves a tapped option at
 * once and updates the highlight, and onResume reads the stored value again to redraw it. The menu
 * button opens ActivityCategories and back opens MainActivity, and both finish this screen.
 */
package com.mirelio.headsup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import module.activity.ActivityBase;

public class SettingActivity extends ActivityBase implements View.OnClickListener {

	TextView textViewSetting, textViewGameSetting, textViewGameTime60,
			textViewGameTime90, textViewGameTime120;
	Button buttonMenu;
	Animation animFadeIn;
	String text, ss60, ss90, ss120;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initialize();
		// Preferences are opened after initialize, which finds the views, and before setSettings,
		// which needs both the views and pref.
		pref = getSharedPreferences("share", MODE_PRIVATE);
		editor = pref.edit();
		setSettings();
	}

	public void initialize() {
		textViewSetting = findViewById(R.id.textViewSetting);
		textViewGameSetting = findViewById(R.id.textViewGameSetting);
		textViewGameTime60 = findViewById(R.id.textViewGameTime60);
		textViewGameTime90 = findViewById(R.id.textViewGameTime90);
		textViewGameTime120 = findViewById(R.id.textViewGameTime120);
		buttonMenu = findViewById(R.id.buttonMenu);

		textViewSetting.setTypeface(tf,Typeface.BOLD);
		textViewGameSetting.setTypeface(tf,Typeface.BOLD);
		textViewGameTime60.setTypeface(tf,Typeface.BOLD);
		textViewGameTime90.setTypeface(tf,Typeface.BOLD);
		textViewGameTime120.setTypeface(tf,Typeface.BOLD);
		buttonMenu.setTypeface(tf);

		textViewGameTime60.setOnClickListener(this);
		textViewGameTime90.setOnClickListener(this);
		textViewGameTime120.setOnClickListener(this);
		buttonMenu.setOnClickListener(this);

		 // One fade-in animation is loaded here and reused on every touch of the menu button.
		 animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.fade_in);
		 buttonMenu.setOnTouchListener(new View.OnTouchListener() {
			 
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 v.startAnimation(animFadeIn);
				 // Returning false leaves the touch unconsumed, so the click still reaches
				 // onClick.
				 return false;
			 }
			 
		 });

	}

	public void setSettings() {

		// The empty default stands for a missing key, which happens the first time this screen
		// runs.
		String spref = pref.getString("appSettings", "");
		Log.d("shareed prefrences :  ", "" + spref);
		if (spref.equals("")) {
			// commit writes synchronously, so the default "60" is already stored when onResume
			// reads it right after onCreate.
			editor.putString("appSettings", "60");
			editor.commit();
			textViewGameTime60.setBackgroundResource(R.drawable.star_select);
			textViewGameTime90.setBackgroundResource(R.drawable.star);
			textViewGameTime120.setBackgroundResource(R.drawable.star);
		} else {
			// A stored value other than "60", "90" or "120" matches no branch, and the three
			// backgrounds stay as the layout sets them.
			if (pref.getString("appSettings", "").equals("60")) {
				textViewGameTime60.setBackgroundResource(R.drawable.star_select);
				textViewGameTime90.setBackgroundResource(R.drawable.star);
				textViewGameTime120.setBackgroundResource(R.drawable.star);
			} else if (pref.getString("appSettings", "").equals("90")) {
				textViewGameTime60.setBackgroundResource(R.drawable.star);
				textViewGameTime90.setBackgroundResource(R.drawable.star_select);
				textViewGameTime120.setBackgroundResource(R.drawable.star);
			} else if (pref.getString("appSettings", "").equals("120")) {
				textViewGameTime60.setBackgroundResource(R.drawable.star);
				textViewGameTime90.setBackgroundResource(R.drawable.star);
				textViewGameTime120
						.setBackgroundResource(R.drawable.star_select);
			}
		}
	}

	@Override
	public void onClick(View v) {
		ss60 = textViewGameTime60.getText().toString();
		ss90 = textViewGameTime90.getText().toString();
		ss120 = textViewGameTime120.getText().toString();
		// Each time case sets all three backgrounds, so only one option is highlighted after a
		// tap; the stored value is written in the same step.
		switch (v.getId()) {
		case R.id.buttonMenu:
			Intent intent = new Intent(getApplicationContext(),
					ActivityCategories.class);
			startActivity(intent);
			// Finishing here keeps this screen off the back stack once the categories screen
			// opens.
			finish();
			break;
		case R.id.textViewGameTime60:

			textViewGameTime60.setBackgroundResource(R.drawable.star_select);
			textViewGameTime90.setBackgroundResource(R.drawable.star);
			textViewGameTime120.setBackgroundResource(R.drawable.star);
			editor.putString("appSettings", "60");
			editor.commit();
			break;
		case R.id.textViewGameTime90:

			textViewGameTime60.setBackgroundResource(R.drawable.star);
			textViewGameTime90.setBackgroundResource(R.drawable.star_select);
			textViewGameTime120.setBackgroundResource(R.drawable.star);
			editor.putString("appSettings", "90");
			editor.commit();
			break;
		case R.id.textViewGameTime120:

			textViewGameTime60.setBackgroundResource(R.drawable.star);
			textViewGameTime90.setBackgroundResource(R.drawable.star);
			textViewGameTime120.setBackgroundResource(R.drawable.star_select);
			editor.putString("appSettings", "120");
			editor.commit();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this redraws the highlight a second time on
		// first show. The constant comes first in equals because the null default makes the stored
		// value null when the key is missing.
		if ("60".equals(pref.getString("appSettings", null))) {
			textViewGameTime60.setBackgroundResource(R.drawable.star_select);
			textViewGameTime90.setBackgroundResource(R.drawable.star);
			textViewGameTime120.setBackgroundResource(R.drawable.star);
		} else if ("90".equals(pref.getString("appSettings", null))) {
			textViewGameTime60.setBackgroundResource(R.drawable.star);
			textViewGameTime90.setBackgroundResource(R.drawable.star_select);
			textViewGameTime120.setBackgroundResource(R.drawable.star);

		} else if ("120".equals(pref.getString("appSettings", null))) {
			textViewGameTime60.setBackgroundResource(R.drawable.star);
			textViewGameTime90.setBackgroundResource(R.drawable.star);
			textViewGameTime120.setBackgroundResource(R.drawable.star_select);
		}
	}


	@Override
	public void onBackPressed() {
		// The default back handling finishes this activity, and MainActivity is then started in
		// its place.
		super.onBackPressed();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

}
