/*
 * Runs one timed round of a tilt-driven guessing game. A CountDownTimer shows the seconds left,
 * and accelerometer readings mark the question on screen as guessed or passed. Each tilt stores a
 * ResultObject in treeMap, sends treeMap's values to the session, and blocks further tilts for two
 * seconds through the static isEligileForTimeCounter flag and a handler step. A correct tilt also
 * stops the timer, and after the pause restarts it with the seconds left plus a bonus read from
 * preferences. When the timer finishes, a times-up message shows, and the results screen opens two
 * seconds later.
 */
package com.mirelio.headsup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import module.activity.ActivityBase;
import module.bean.ResultObject;

public class PlayGameActivity extends ActivityBase implements SensorEventListener {

	MediaPlayer mPlayer;
	CountDownTimer countDownTimer;
	/**
	 * Sorted by key, so values() lists results in the order questions were answered; a key reused
	 * after counter wraps replaces the earlier entry.
	 */
	Map<Integer, Object> treeMap;
	TextView textViewQuestion, textViewCorrectPass, textViewCounter;
	Typeface tf;

	/**
	 * Whole seconds left, set on each tick; it stays 0 until the first tick, so onSensorChanged
	 * ignores tilts before then.
	 */
	int timeCounter;
	int gameSecond;
 	List<String> retrieveQuestionList;
	String[] questionBank;
	/**
	 * Static, so it is shared by every instance of this screen; it is false during the two-second
	 * pause after a tilt, which makes further tilts do nothing.
	 */
	static boolean isEligileForTimeCounter = true;
	RelativeLayout relativeLayoutCorrectPass;
 	/**
 	 * Index into questionBank of the question on screen; it goes back to 0 after the last
 	 * question.
 	 */
 	int counter = 0;

	private Sensor mAccelerometer;
	private SensorManager mSensorManager;
	static boolean flagTimesUp = false;
	SharedPreferences pref;
	int storeCounter = 0;
	int incrementSecond = 0;
	// Runs the delayed steps after a tilt and after times up; onDestroy drops those still pending.
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_game);

		treeMap = new TreeMap<Integer, Object>();
		relativeLayoutCorrectPass = findViewById(R.id.relativeLayoutCorrectPass);
		textViewQuestion = findViewById(R.id.textViewQuestion);
		textViewCorrectPass = findViewById(R.id.textViewCorrectPass);
		textViewCounter = findViewById(R.id.textViewCounter);
		textViewQuestion.setTextColor(getResources().getColor(R.color.white));
 		textViewQuestion.setTypeface(tf);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);

		pref = getSharedPreferences("share", MODE_PRIVATE);
		// Round length in seconds, stored as a string; it is 60 when unset.
		int roundLen = Integer.valueOf(pref.getString("appSettings", "60"));
		setValues(roundLen);
		retrieveQuestionList = new ArrayList<String>();
		if (session.getQuestionList() != null) {

			retrieveQuestionList = session.getQuestionList();

			Collections.shuffle(retrieveQuestionList);

			// Copied into an array so the tilt handlers can index it by counter and compare
			// counter with its length.
			questionBank = new String[retrieveQuestionList.size()];

			for (int j = 0; j < retrieveQuestionList.size(); j++) {
				questionBank[j] = retrieveQuestionList.get(j);
				Log.v("TAG", "que :  " + questionBank[j] + "   j   :  " + j);
			}
		}
		
	}

	public void setValues(int roundLen) {
		// Seconds become milliseconds, so 35 gives 35000, ticking once per second.
		long startTime = roundLen * 1000;
		countDownTimer = new MyCountDownTimer(startTime, 1000);
		countDownTimer.start();
	}

	public class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			countDownTimer.cancel();
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();

				}
				mPlayer.release();

			}

			// Any earlier clip is stopped and released first, so only one player is held at a
			// time.
			mPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.times_up);
			mPlayer.start();

			timesUp();

		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished > 0) {
				// Integer division drops the fraction, so 9500 ms left shows 9.
				timeCounter = (int) (millisUntilFinished / 1000);
				storeCounter = timeCounter;
				textViewCounter.setText(timeCounter + "");
				// In the last ten seconds each tick restarts the blinking and plays a beep,
				// releasing the previous player first.
				if (timeCounter <= 10) {

					Animation mAnimation = new AlphaAnimation(0.5F, 1.0F);
					mAnimation.setDuration(400);
					mAnimation
							.setInterpolator(new LinearInterpolator());
					mAnimation.setRepeatCount(Animation.INFINITE);
					mAnimation.setRepeatMode(Animation.REVERSE);
					textViewCounter.startAnimation(mAnimation);
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = MediaPlayer.create(getApplicationContext(),
							R.raw.beep);
					mPlayer.start();

				}
				// At 1 the blinking stops; onSensorChanged also stops reacting, because its check
				// needs timeCounter above stopCorrPass, which is 1.
				if (timeCounter == 1) {
					textViewCounter.clearAnimation();
					

				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mSensorManager.unregisterListener(this, mAccelerometer);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Cancelled so that onFinish cannot open the results screen after this one is left.
		countDownTimer.cancel();
		Intent intent = new Intent(PlayGameActivity.this,
				ActivityCategories.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Tilts count only while more than this many seconds remain.
	 */
	private int stopCorrPass = 1;

	@Override
	public void onSensorChanged(SensorEvent event) {

		// The z-axis reading decides the action: below -8 counts as correct, above 8 as pass, and
		// anything between changes nothing.
		float z = event.values[2];

		// Results are keyed from 1, one above the index of the question being answered.
		int key = counter + 1;
		
		// Read again on every sensor event, so a changed bonus takes effect at the next correct
		// tilt.
		gameSecond = Integer.parseInt(pref.getString("AppGameSecond", "0"));

		if (stopCorrPass < timeCounter) {

			textViewQuestion.setText("" + questionBank[counter].toUpperCase());
			tf = Typeface.createFromAsset(getAssets(), "fonts/BRITANIC.TTF");

			textViewQuestion.setTypeface(tf);

			flagTimesUp = true;

			if (z < -8) {
				correctCategory(key);
			}

			if (z > 8) {
				passCategory(key);
			}

			System.out.println("main123  :" + treeMap.values());
			// Sent to the session on every event, including events with no tilt.
			session.setResultArray(treeMap.values());
		}

	}

	private void timesUp() {

		textViewCorrectPass.setVisibility(View.VISIBLE);
		textViewCorrectPass.setTextColor(getResources().getColor(R.color.blue));
		textViewQuestion.setVisibility(View.GONE);
		textViewCounter.setVisibility(View.GONE);
		textViewCorrectPass.setText("TIMES UP !!!");
		textViewCorrectPass.setTypeface(tf);

		// The two-second delay lets the times-up sound and message show before the results screen
		// replaces this one.
		handler.postDelayed(new Runnable() {
			public void run() {

				Intent intent = new Intent(PlayGameActivity.this,
						ResultActivity.class);
				startActivity(intent);
				finish();

			}
		}, 2000);
	}

	// Correctly guessed action block
	private void correctCategory(int key_correct) {
		
		// Skipped while the pause from a previous tilt is still running.
		if(isEligileForTimeCounter){
			
			treeMap.put(key_correct, new ResultObject(questionBank[counter], "c"));
			counter++;
			
			textViewCorrectPass.setVisibility(View.VISIBLE);
			textViewCorrectPass.setTextColor(getResources().getColor(
					R.color.green));
			textViewCorrectPass.setText("Correct");
			textViewCorrectPass.setTypeface(tf);

			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.correct0sound);
			mPlayer.start();
			textViewQuestion.setVisibility(View.GONE);

			// The clock stops for the pause, and the delayed step restarts it, so the paused
			// seconds are not counted.
			countDownTimer.cancel();
			handler.postDelayed(new Runnable() {
				public void run() {
					
					// The bonus is added to the seconds left at the tilt: with 30 left and a bonus
					// of 5, a fresh 35-second timer starts.
					timeCounter = timeCounter+gameSecond;
					setValues(timeCounter);
					textViewQuestion.setVisibility(View.VISIBLE);
					textViewCorrectPass.setVisibility(View.GONE);
					isEligileForTimeCounter = true;
					mPlayer.stop();

				}
			}, 2000);

			// Questions repeat from the start once the last one has been answered.
			if (counter == questionBank.length) {
				counter = 0;
			}
			// Set after the delayed step is scheduled; that step is what sets it back to true.
			isEligileForTimeCounter = false;
		}
		
		

	}

	// Pass questions block
	private void passCategory(int key_pass) {

		if(isEligileForTimeCounter){
			// Unlike a correct tilt, a pass leaves the timer running and adds no bonus time.
			treeMap.put(key_pass, new ResultObject(questionBank[counter], "p"));
			counter++;
			textViewCorrectPass.setVisibility(View.VISIBLE);
			textViewCorrectPass.setTextColor(getResources().getColor(
					R.color.orange));
			textViewCorrectPass.setText("Pass");
			textViewCorrectPass.setTypeface(tf);

			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = MediaPlayer.create(getApplicationContext(),
					R.raw.pass_ans);
			mPlayer.start();
			textViewQuestion.setVisibility(View.GONE);

			handler.postDelayed(new Runnable() {
				public void run() {

					textViewQuestion.setVisibility(View.VISIBLE);
					textViewCorrectPass.setVisibility(View.GONE);
					isEligileForTimeCounter = true;
					mPlayer.stop();

				}
			}, 2000);

			if (counter == questionBank.length) {
				counter = 0;
			}
			isEligileForTimeCounter = false;
		}
		

	}

	@Override
	protected void onDestroy() {
		// Nothing pending may restart the clock or open the results once the screen is left. A
		// dropped tilt step would have set the static isEligileForTimeCounter back to true.
		handler.removeCallbacksAndMessages(null);
		isEligileForTimeCounter = true;
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			}
			mPlayer.release();
		}

		super.onDestroy();
	}

}
