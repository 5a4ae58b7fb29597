/*
 * Drives the app through StartApp's host, starting from the launcher intent or a named screen and
 * feeding taps, tilts, waits and back presses through act. Each test begins in host with a billing
 * service that sells nothing, the time-counter flag set and an empty result list in the static
 * session, since that session outlives screens and tests. Tests that need a purchase pass a
 * PaidStore to setUpHost before launching.
 */
package com.mirelio.headsup;

import static com.mirelio.headsup.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import module.activity.ActivityBase;
import module.base.inapp.util.AppUtility;
import module.service.ServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the app, run from the screen where its user starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** A store of the tests alone: it owns what it is told to and sells through a buy intent. */
	static class PaidStore extends UnpaidBillingService {
		/**
		 * Product ids reported as owned; adding one makes a later launch see that product as
		 * bought.
		 */
		ArrayList<String> owned = new ArrayList<String>();

		@Override
		public Bundle getPurchases(int apiLevel, String packageName, String type, String token) {
			// Keeps the rest of the base answer and replaces only its item list with owned.
			Bundle answer = super.getPurchases(apiLevel, packageName, type, token);
			answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", owned);
			return answer;
		}

		@Override
		public Bundle getBuyIntent(int apiLevel, String packageName, String productId,
				String type, String developerPayload) {
			// The pending intent carries no component, so StartApp.settle opens no screen for it
			// and the test delivers the buy result itself through onActivityResult.
			Bundle answer = new Bundle();
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent(),
					PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}
	}

	static final String PREMIUM = AppUtility.INAPP_PRODUCTS.premium_categories.getProductId();

	@Before
	public void host() {
		setUpHost(new UnpaidBillingService());
		PlayGameActivity.isEligileForTimeCounter = true;
		ActivityBase.session.setResultArray(new ArrayList<Object>());
	}

	static Activity launch() throws Exception {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static String text(int id) {
		return ((TextView) current().findViewById(id)).getText().toString();
	}

	/**
	 * Fills the session directly with one question per space-separated word, so a round can start
	 * without the categories; e.g. "Owl Snail" gives [Owl, Snail].
	 */
	static void chooseCategory(String questions) {
		ActivityBase.session.setCategoryName("Test");
		ActivityBase.session.setQuestionList(new ArrayList<String>(Arrays.asList(questions.split(" "))));
	}

	@Test
	public void mainMenuOpensCategoriesAndSettings() throws Exception {
		launch();
		act("tap:Play");
		assertTrue(current() instanceof ActivityCategories);
		act("back");
		act("tap:Settings");
		assertTrue(current() instanceof SettingActivity);
		act("back");
		assertTrue(current() instanceof MainActivity);
	}

	@Test
	public void chosenCategoryShowsStartScreenAndBackReturns() throws Exception {
		launch();
		act("tap:Play");
		act("tap:Animals");
		assertTrue(current() instanceof StartGameActivity);
		assertEquals("ANIMALS", text(R.id.textViewCategorieName));
		assertEquals("Act out or describe the animal on the screen",
				text(R.id.textViewCategoryDescription));
		// Animals holds ten questions, as RulesTest requires of every bank.
		assertEquals(10, ActivityBase.session.getQuestionList().size());
		act("tap:Back");
		assertTrue(current() instanceof ActivityCategories);
	}

	@Test
	public void premiumCategoryStaysShutWhenTheStoreSellsNothing() throws Exception {
		launch();
		act("tap:Play");
		act("tap:Sports");
		assertTrue(current() instanceof ActivityCategories);
		// The default service sells nothing, so the screen stays and the latest toast is the one
		// from onPurchaseResult.
		assertEquals("Premium categories are not bought", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void premiumCategoryOpensWhenOwnedOrBought() throws Exception {
		PaidStore store = new PaidStore();
		setUpHost(store);
		launch();
		act("tap:Play");
		act("tap:Sports"); // not owned: the buy intent is started, then cancelled
		// A cancelled result reaches the helper through REQUEST_BUY and leaves the categories
		// open.
		shadowOf(current()).callOnActivityResult(ActivityCategories.REQUEST_BUY,
				Activity.RESULT_CANCELED, null);
		settle();
		assertTrue(current() instanceof ActivityCategories);

		act("tap:Sports"); // bought: the result comes back with its purchase data
		// The helper reads this extra; naming the premium product with RESULT_OK takes the success
		// path that opens the pending category.
		Intent bought = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + PREMIUM
				+ "\",\"purchaseState\":0,\"purchaseTime\":1,\"purchaseToken\":\"t\"}");
		shadowOf(current()).callOnActivityResult(ActivityCategories.REQUEST_BUY,
				Activity.RESULT_OK, bought);
		settle();
		assertEquals("SPORTS", text(R.id.textViewCategorieName));

		store.owned.add(PREMIUM); // owned from the start: it opens at once
		launch();
		act("tap:Play");
		ActivityCategories categories = (ActivityCategories) current();
		// The helper learns owned products only after the host runs its work, so the loop settles
		// up to 200 times until isPurchased turns true.
		for (int i = 0; i < 200 && !categories.inAppHelper.isPurchased(PREMIUM); i++) {
			settle();
		}
		act("tap:Instruments");
		assertEquals("INSTRUMENTS", text(R.id.textViewCategorieName));
	}

	@Test
	public void getReadyCountsDownThenOpensTheRound() throws Exception {
		final List<Integer> counts = new ArrayList<Integer>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				counts.add(intent.getIntExtra(ServiceActivity.RESULT, -1));
			}
		}, new IntentFilter(ServiceActivity.ACTION_COUNT));
		chooseCategory("Owl Snail");
		start(new Intent(app, StartGameActivity.class));
		act("tap:Play");
		// The test's own receiver saw every broadcast in order before the round became the current
		// screen.
		assertEquals(Arrays.asList(3, 2, 1, 0), counts);
		assertTrue(current() instanceof PlayGameActivity);
	}

	@Test
	public void roundRunsItsLengthThenTimesUpThenResults() throws Exception {
		chooseCategory("Owl Snail Penguin");
		PlayGameActivity round = (PlayGameActivity) start(new Intent(app, PlayGameActivity.class));
		long started = SystemClock.uptimeMillis();
		// The default length shows 59 right after start; a stored 90 shows 89.
		assertEquals("59", text(R.id.textViewCounter));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		act("down");
		players.add(round.mPlayer);
		act("wait:2500");
		act("up");
		// Waits half a second per step until the times-up text, capped at 90 s of the app's clock
		// so a round that never ends fails below instead of looping; each new mPlayer is collected
		// on the way.
		while (current() instanceof PlayGameActivity
				&& !text(R.id.textViewCorrectPass).equals("TIMES UP !!!")
				&& SystemClock.uptimeMillis() - started < 90000) {
			if (!players.contains(round.mPlayer)) {
				players.add(round.mPlayer);
			}
			act("wait:500");
		}
		players.add(round.mPlayer);
		assertEquals("TIMES UP !!!", text(R.id.textViewCorrectPass));
		// The correct tilt at the start adds time, so the round runs past 60 s.
		assertTrue(SystemClock.uptimeMillis() - started > 60000);
		// Times up stays on screen longer than 1.5 s and no longer than 2 s before the results
		// open.
		act("wait:1500");
		assertTrue(current() instanceof PlayGameActivity);
		act("wait:500");
		assertTrue(current() instanceof ResultActivity);
		// One correct then one pass, each written as question,mark; e.g. [Owl,c, Snail,p].
		assertTrue(ActivityBase.session.getResultArray().toString().matches("\\[\\w+,c, \\w+,p\\]"));
		assertTrue(players.size() > 10); // the two tilt sounds, the beeps and times up, all released
		for (MediaPlayer player : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		}
	}

	@Test
	public void resultsNumberEachAnswerWithItsMarkAndCountTheCorrectOnes() throws Exception {
		chooseCategory("Owl Snail Penguin");
		PlayGameActivity round = (PlayGameActivity) start(new Intent(app, PlayGameActivity.class));
		// Cloned before tilting, since the rows must follow this order.
		String[] bank = round.questionBank.clone();
		// Each tilt waits 2.5 s so it lands after the previous answer's feedback; down marks
		// correct, up marks pass.
		for (String tilt : new String[] {"down", "up", "down"}) {
			act(tilt);
			act("wait:2500");
		}
		act("wait:60000");
		LinearLayout rows = (LinearLayout) current().findViewById(R.id.llayout);
		String shown = "";
		// Only even children are read as answer rows.
		for (int i = 0; i < rows.getChildCount(); i += 2) {
			StringBuilder row = new StringBuilder();
			StartApp.texts(rows.getChildAt(i), row);
			shown += row;
		}
		// Each row shows its number, the question and its mark's art: true1 for correct, false1
		// for pass.
		assertEquals(" (shape_row) | 1.  | " + bank[0] + " (true1) (shape_row) | 2.  | " + bank[1]
				+ " (false1) (shape_row) | 3.  | " + bank[2] + " (true1)", shown);
		// Two of the three answers were correct.
		assertEquals("2", text(R.id.textViewScore));
	}

	@Test
	public void settingsKeepTheChosenLengthForTheNextRound() throws Exception {
		launch();
		act("tap:Settings");
		act("tap:90");
		// Tapping 90 stores it at once under appSettings in the share preferences.
		assertEquals("90", app.getSharedPreferences("share", 0).getString("appSettings", null));
		assertEquals(R.drawable.star_select, shadowOf(current().findViewById(
				R.id.textViewGameTime90).getBackground()).getCreatedFromResId());
		act("tap:Menu");
		assertTrue(current() instanceof ActivityCategories);
		chooseCategory("Owl");
		start(new Intent(app, PlayGameActivity.class));
		// The next round reads the stored 90.
		assertEquals("89", text(R.id.textViewCounter));
	}
}
