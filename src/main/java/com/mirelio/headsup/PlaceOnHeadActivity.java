/*
 * Registers for ServiceActivity's count broadcasts before starting that service, so the first
 * number is not missed, and writes each count into the text view. A count of 0 starts
 * PlayGameActivity and finishes this screen; the receiver is unregistered in onDestroy.
 */
package com.mirelio.headsup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import module.activity.ActivityBase;
import module.service.ServiceActivity;

/**
 * Get-ready screen: shows each number of the 3-2-1-0 that ServiceActivity broadcasts and opens
 * the round at 0.
 */
public class PlaceOnHeadActivity extends ActivityBase {

	TextView textViewCount;

	BroadcastReceiver countReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra reads as 0 and so also opens the round.
			int count = intent.getIntExtra(ServiceActivity.RESULT, 0);
			textViewCount.setText("" + count);
			if (count == 0) {
				startActivity(new Intent(PlaceOnHeadActivity.this,
						PlayGameActivity.class));
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_on_head);
		textViewCount = findViewById(R.id.textViewCount);
		textViewCount.setTypeface(tf);

		registerReceiver(countReceiver, new IntentFilter(ServiceActivity.ACTION_COUNT));
		startService(new Intent(this, ServiceActivity.class));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(countReceiver);
		super.onDestroy();
	}
}
