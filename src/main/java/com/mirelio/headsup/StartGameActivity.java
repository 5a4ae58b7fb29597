/*
 * Shows the category chosen in the shared session, with its name in upper case and its
 * description. Play opens PlaceOnHeadActivity and Back only closes this screen; both finish it. A
 * touch on either button fades that button in and clears any animation left on the other one.
 */
package com.mirelio.headsup;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import module.activity.ActivityBase;

public class StartGameActivity extends ActivityBase implements
		View.OnClickListener {

	TextView textViewCategorieName, textViewCategoryDescription;

	Button buttonPlay, buttonBack;
	
	Animation animFadeIn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_game);
		initialize();
	}

	public void initialize() {

		textViewCategorieName = findViewById(R.id.textViewCategorieName);
		// Reads from the session inherited from ActivityBase; the category name must be set before
		// this screen opens, or toUpperCase fails on null.
		textViewCategorieName.setText(session.getCategoryName().toUpperCase());
		textViewCategorieName.setTypeface(tf,Typeface.BOLD);

		textViewCategoryDescription = findViewById(R.id.textViewCategoryDescription);
		textViewCategoryDescription.setText(session.getCategoryDescription());
		textViewCategoryDescription.setTypeface(tf,Typeface.BOLD);

		buttonPlay = findViewById(R.id.buttonPlay);
		buttonBack = findViewById(R.id.buttonBack);

		buttonPlay.setOnClickListener(this);
		buttonBack.setOnClickListener(this);
		buttonBack.setTypeface(tf);
		buttonPlay.setTypeface(tf);
		
		
		 animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.fade_in);
		 buttonPlay.setOnTouchListener(new View.OnTouchListener() {
			
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 // Clearing the other button's animation first means only the touched button shows
				 // the fade.
				 buttonBack.clearAnimation();
				 v.startAnimation(animFadeIn);
				 // Returning false lets the same touch go on to produce the click that onClick
				 // handles.
				 return false;
			 }
		 });
		 
		 buttonBack.setOnTouchListener(new View.OnTouchListener() {
			
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				 buttonPlay.clearAnimation();
				 v.startAnimation(animFadeIn);
				 return false;
			 }
		 });
		 

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.buttonBack:
			finish();
			break;
		case R.id.buttonPlay:
			Intent intent = new Intent(this, PlaceOnHeadActivity.class);
			startActivity(intent);
			// Finishing means that leaving the game does not return to this screen.
			finish();
			break;
		}
	}

}
