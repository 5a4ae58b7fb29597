/*
 * Sets the shared font on both buttons and sends each click, chosen by view id, to the categories
 * or the settings screen.
 */
package com.mirelio.headsup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import module.activity.ActivityBase;

/**
 * Main menu: leads to the categories and to the settings.
 */
public class MainActivity extends ActivityBase implements View.OnClickListener {

	Button buttonCategories, buttonSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		buttonCategories = findViewById(R.id.buttonCategories);
		buttonSettings = findViewById(R.id.buttonSettings);
		// tf is loaded by ActivityBase.onCreate, so super.onCreate must run before these calls.
		buttonCategories.setTypeface(tf);
		buttonSettings.setTypeface(tf);
		buttonCategories.setOnClickListener(this);
		buttonSettings.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only these two views have this listener.
		switch (v.getId()) {
		case R.id.buttonCategories:
			startActivity(new Intent(this, ActivityCategories.class));
			break;
		case R.id.buttonSettings:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		}
	}
}
