/*
 * Shows the round's results as a list that grows one row at a time, then lets the player replay or
 * leave. The session's result collection is turned into text, its brackets are removed, and it is
 * split on commas. A background thread walks the pieces every half second. It builds a row for
 * each even-index piece, with a mark taken from the piece after it, and hands each row to the UI
 * thread along with the running count of correct answers. The buttons restart play or return to
 * the main screen, both clearing the task, while Back goes to the category screen.
 */
package com.mirelio.headsup;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import module.activity.ActivityBase;

public class ResultActivity extends ActivityBase implements View.OnClickListener {
	RelativeLayout contener;
	ImageView imageViewResult;
	TextView textviewResult, textNumber, TextView_Charedes, textViewScore,
			textresult;
	Button b_back, b_replay;
	Intent intent;
	Animation animationSelection, animFadeIn;
	MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		TextView_Charedes = findViewById(R.id.TextView_Charedes);
		TextView_Charedes.setTypeface(tf, Typeface.BOLD);

		animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in);

		generateResults();
	}

	public void generateResults() {
		final LinearLayout llayout = findViewById(R.id.llayout);
		textViewScore = findViewById(R.id.textViewScore);
		b_back = findViewById(R.id.b_back);
		b_back.setOnClickListener(this);
		b_back.setTypeface(tf);

		b_replay = findViewById(R.id.b_replay);
		b_replay.setOnClickListener(this);

		b_replay.setTypeface(tf);

		// Returns false so the touch still reaches onClick; the other button's fade is cleared so
		// only the touched one animates.
		b_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				b_replay.clearAnimation();
				v.startAnimation(animFadeIn);

				return false;
			}
		});

		b_replay.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				b_back.clearAnimation();
				v.startAnimation(animFadeIn);
				return false;
			}
		});

		// A collection's text form is wrapped in brackets; an empty one gives "[]", which leaves
		// "" and a single piece, so no rows are drawn.
		String treearray = session.getResultArray().toString();

		final String[] splitarray = treearray.substring(1,
				treearray.length() - 1).split(",");

		Thread t = new Thread() {
			int correctAnswerCounter = 0;
			int counter = 1;
			int correctAns=0;

			@Override
			public void run() {

				try {
					int len = splitarray.length;
					Log.d("leeeeeennnn..........", "" + len);
					// At least two pieces are needed, since each row also reads the piece at i +
					// 1.
					if (splitarray.length > 1) {
						for (int i = 0; i < splitarray.length; i++) {

							// Sleeps on every piece, even or odd, so the text rows appear about
							// one second apart.
							sleep(500);

							LayoutParams imglayoutparam = new LayoutParams(50,
									50);
							LayoutParams textParams1 = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							LayoutParams textno = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);

							contener = new RelativeLayout(
									getApplicationContext());
							LayoutParams contenerParam = new LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);

							contener.setLayoutParams(contenerParam);
							contener.setGravity(Gravity.CENTER_VERTICAL);
							contener.setPadding(5, 0, 5, 0);

							// The start sound plays once, on the second piece.
							if (i == 1) {
								mPlayer = MediaPlayer.create(
										getApplicationContext(),
										R.raw.start0sound);
								mPlayer.start();

							}

							// Even pieces hold the text, and the piece after each one holds its
							// "c" or "p" mark.
							if (i % 2 == 0) {

								textNumber = new TextView(
										getApplicationContext());
								// Ids are offset by 100, 1000 and 2000 from the piece index, so
								// RIGHT_OF can point at the number view and the ids in one row
								// never match.
								textNumber.setId(i + 100);

								textviewResult = new TextView(
										getApplicationContext());
								textviewResult.setId(i + 1000);

								textParams1
										.addRule(RelativeLayout.CENTER_VERTICAL);
								textno.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								textParams1
										.addRule(RelativeLayout.RIGHT_OF,
												textNumber.getId());

								textno.setMargins(8, 5, 0, 0);

								// Id 117 belongs to piece 17, so pieces up to 17 get the wider
								// left margin: piece 16 gets 20 and piece 18 gets 5.
								if (textNumber.getId() <= 117) {
									Log.d("idddddddddd", "" + textNumber.getId());
									textParams1.setMargins(20, 0, 80, 0);
								}

								if (textNumber.getId() > 117) {
									Log.d("dddddddddddiiiiii", ""
											+ textNumber.getId());
									textParams1.setMargins(5, 0, 80, 0);
								}

								textviewResult.setTypeface(tf, Typeface.NORMAL);
								textNumber.setTypeface(tf);
								textviewResult.setLayoutParams(textParams1);
								textNumber.setLayoutParams(textno);
								textviewResult.setTextSize(20);
								textNumber.setTextSize(20);

								// Row numbers come from counter, which starts at 1 and rises once
								// per row, not from i.
								textNumber.setText("" + counter + ". ");
								textviewResult.setText(splitarray[i].trim());

								textviewResult.setPadding(3, 0, 2, 3);
								textNumber.setPadding(3, 0, 3, 3);

								textviewResult.setTextColor(getResources()
										.getColor(R.color.black));
								textNumber.setTextColor(getResources()
										.getColor(R.color.black));

								imglayoutparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								imglayoutparam.setMargins(5, 0, 8, 0);

								contener.setBackgroundResource(R.drawable.shape_row);

								contener.addView(textNumber);

								contener.addView(textviewResult);
								counter++;
								
								imglayoutparam
										.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								imglayoutparam.setMargins(5, 0, 8, 0);
								imageViewResult = new ImageView(
										getApplicationContext());
								imageViewResult.setLayoutParams(imglayoutparam);
								imageViewResult.setPadding(3, 0, 12, 6);
								imageViewResult.setId(i + 2000);

								// Only an exact "c" adds to the score; a mark other than "c" or
								// "p" leaves the image empty.
								if (splitarray[i + 1].equals("c")) {
									correctAns++;
									Log.d("correct......", ".."+correctAns);
									imageViewResult
											.setImageResource(R.drawable.true1);
									correctAnswerCounter++;
								} else if (splitarray[i + 1].equals("p")) {
									imageViewResult
											.setImageResource(R.drawable.false1);

								}

								contener.addView(imageViewResult);

							}

							// Copied into a final local because contener is replaced on the next
							// pass before the posted step may run.
							final RelativeLayout row = contener;
							// Views may only be changed on the UI thread, so the row and the score
							// are handed over here.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									llayout.addView(row);
									textViewScore
											.setText(correctAnswerCounter + "");
								}
							});

						}
					}
				} catch (InterruptedException ie) {
				}
			}
		};
		t.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_replay:
			isFlagResult = true;
			// Stops a clip that is still playing; the player itself is released in onDestroy.
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
			}

			intent = new Intent(this, PlaceOnHeadActivity.class);
			// These flags clear the existing task, so Back from the new screen cannot return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;

		case R.id.b_back:
			intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;

		default:
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super; this screen is left only by opening the category screen and
		// finishing.
		intent = new Intent(ResultActivity.this, ActivityCategories.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mPlayer != null) {
			mPlayer.release();
		}
		super.onDestroy();
	}
}
