/*
 * Checks the rules beneath AppTest's journeys: tilt thresholds and the feedback pause, the back
 * key mid-round, an empty results screen, the question data files, the stored game length, the
 * billing helper's product and subscription calls, and AppUtility's parsers, formatters and
 * notifications. It reuses AppTest's session and text helpers and StartApp's host, and resets the
 * same static state in host before each test.
 */
package com.mirelio.headsup;

import static com.mirelio.headsup.AppTest.chooseCategory;
import static com.mirelio.headsup.AppTest.text;
import static com.mirelio.headsup.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.LinearLayout;

import com.android.vending.billing.UnpaidBillingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import module.activity.ActivityBase;
import module.base.inapp.util.AppUtility;
import module.base.inapp.util.InAppHelper;
import module.base.inapp.util.ProductInfo;
import module.bean.Category;
import module.bean.PremiumCategory;
import module.bean.ResponseData;
import module.bean.ResultObject;
import module.xml.parsing.NormalClass;
import module.xml.parsing.PremiumCategoryClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the app's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void host() {
		setUpHost(new UnpaidBillingService());
		PlayGameActivity.isEligileForTimeCounter = true;
		ActivityBase.session.setResultArray(new ArrayList<Object>());
	}

	static String results() {
		return ActivityBase.session.getResultArray().toString();
	}

	/**
	 * Reads and removes the next started activity intent without opening it, so each call returns
	 * the target of a different click.
	 */
	static String nextScreen() {
		return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();
	}

	/**
	 * Resource id the view's background drawable was made from, to compare with R.drawable ids.
	 */
	static int art(int viewId) {
		return shadowOf(current().findViewById(viewId).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tiltsPastEightRecordOnceAndACorrectOnePausesTheClockForTheBonus() throws Exception {
		app.getSharedPreferences("share", 0).edit().putString("AppGameSecond", "5").commit();
		chooseCategory("Owl Snail");
		PlayGameActivity round = (PlayGameActivity) start(new Intent(app, PlayGameActivity.class));
		String[] bank = round.questionBank.clone();
		// Tilts of exactly -8 and 8 record nothing; only values beyond 8 count as answers.
		tilt(-8f);
		tilt(8f);
		assertEquals("[]", results());
		// Past the threshold a downward tilt records bank[0] with mark c.
		tilt(-8.5f);
		tilt(-9.5f); // during the 2 s feedback: ignored
		assertEquals("[" + bank[0] + ",c]", results());
		// The clock holds at 59 through the first 1.5 s and then reads at least 63, so the correct
		// answer added time.
		act("wait:1500");
		assertEquals("59", text(R.id.textViewCounter));
		act("wait:1000");
		assertTrue(Integer.parseInt(text(R.id.textViewCounter)) >= 63);
		tilt(8.5f);
		assertEquals("[" + bank[0] + ",c, " + bank[1] + ",p]", results());
		act("wait:2500"); // the bank is used up: back to its first question
		// Two questions and two answers, so the question shown next is bank[0] again, in upper
		// case.
		assertEquals(bank[0].toUpperCase(), text(R.id.textViewQuestion));
	}

	@Test
	public void backKeyDuringARoundStopsTheClockAndOpensTheCategories() throws Exception {
		chooseCategory("Owl");
		start(new Intent(app, PlayGameActivity.class));
		tilt(-9f); // back within the 2 s after a correct tilt: the clock stays stopped
		act("wait:500");
		act("back");
		assertTrue(current() instanceof ActivityCategories);
		// Waiting past a whole round keeps the categories current, so the left round's clock
		// opened nothing.
		act("wait:65000");
		assertTrue(current() instanceof ActivityCategories);
		start(new Intent(app, PlayGameActivity.class));
		tilt(9f);
		// Only the new round's answer is held, so a fresh round does not keep the earlier [Owl,c].
		assertEquals("[Owl,p]", results());
	}

	@Test
	public void emptyRoundShowsNoRowsAndTheButtonsLeadOn() throws Exception {
		// With host's empty result list the screen shows no rows and a score of 0.
		start(new Intent(app, ResultActivity.class));
		assertEquals(0, ((LinearLayout) current().findViewById(R.id.llayout)).getChildCount());
		assertEquals("0", text(R.id.textViewScore));
		// Replay leads to PlaceOnHeadActivity, the menu button to MainActivity and the back key to
		// the categories; each nextScreen call takes one started intent, in order.
		current().findViewById(R.id.b_replay).performClick();
		assertEquals(".PlaceOnHeadActivity", nextScreen());
		current().findViewById(R.id.b_back).performClick();
		assertEquals(".MainActivity", nextScreen());
		current().onBackPressed();
		assertEquals(".ActivityCategories", nextScreen());
	}

	@Test
	public void dataFilesGiveCategoriesWithQuestionsThatHoldNoComma() {
		NormalClass normal = new NormalClass(app);
		normal.normalXmlParsing();
		PremiumCategoryClass premium = new PremiumCategoryClass(app);
		premium.premiumCategoryXmlParsing();
		assertEquals("Animals", normal.listdata.get(0).name);
		assertEquals("Sports", premium.premiumCategoryList.get(0).name);
		List<List<String>> banks = new ArrayList<List<String>>();
		for (Category category : normal.listdata) {
			banks.add(category.questionslist);
		}
		for (PremiumCategory category : premium.premiumCategoryList) {
			banks.add(category.questionslist);
		}
		// Five banks across both files, each of exactly ten questions.
		assertEquals(5, banks.size());
		for (List<String> bank : banks) {
			assertEquals(10, bank.size());
			// No question may hold a comma, since results print as question,mark pairs that are
			// themselves joined by commas.
			assertFalse(bank.toString(), String.join("", bank).contains(","));
		}
	}

	@Test
	public void settingsStoreSixtyAtFirstAndMarkTheStoredLength() throws Exception {
		start(new Intent(app, SettingActivity.class));
		// Opening settings with nothing stored writes 60, and only that length's star is selected.
		assertEquals("60", app.getSharedPreferences("share", 0).getString("appSettings", null));
		assertEquals(R.drawable.star_select, art(R.id.textViewGameTime60));
		assertEquals(R.drawable.star, art(R.id.textViewGameTime120));
		// After 120 is stored by hand, a fresh settings screen marks 120 and unmarks 60.
		app.getSharedPreferences("share", 0).edit().putString("appSettings", "120").commit();
		start(new Intent(app, SettingActivity.class));
		assertEquals(R.drawable.star, art(R.id.textViewGameTime60));
		assertEquals(R.drawable.star_select, art(R.id.textViewGameTime120));
	}

	@Test
	public void billingHelperReadsProductsAndSubscriptions() throws Exception {
		setUpHost(new UnpaidBillingService() {
			@Override
			public Bundle getSkuDetails(int apiLevel, String packageName, String type, Bundle skus) {
				// Adds one product detail to the base answer so queryProductsInfo has something to
				// parse.
				Bundle answer = super.getSkuDetails(apiLevel, packageName, type, skus);
				answer.getStringArrayList("DETAILS_LIST").add("{\"productId\":\"premium_categories\","
						+ "\"price\":\"1.99\",\"title\":\"Premium\",\"description\":\"More\"}");
				return answer;
			}
		});
		final List<Integer> outcomes = new ArrayList<Integer>();
		InAppHelper helper = new InAppHelper(start(new Intent(app, MainActivity.class)),
				new InAppHelper.OnPurchaseListener() {
					public void onPurchasesUpdated() {
					}

					public void onPurchaseResult(String id, int request, int result, long time) {
						outcomes.add(result);
					}
				});
		// Runs the work the helper handed to the host before the queries.
		settle();
		ProductInfo product = helper.queryProductsInfo("premium_categories").get(0);
		assertEquals(Arrays.asList("premium_categories", "1.99", "Premium", "More"),
				Arrays.asList(product.id, product.price, product.title, product.description));
		// With the base service this buy is reported as PURCHASE_FAILED; the response handled next
		// reports PURCHASE_SUCCESS, so the listener sees the two outcomes in that order.
		helper.postBuySubscrition("monthly", 7, "");
		helper.handleBuySubscriptionResponse(7, Activity.RESULT_OK, new Intent().putExtra(
				"INAPP_PURCHASE_DATA", "{\"productId\":\"monthly\",\"purchaseState\":0,"
						+ "\"purchaseTime\":5,\"purchaseToken\":\"t\"}"));
		assertEquals(Arrays.asList(InAppHelper.PURCHASE_FAILED, InAppHelper.PURCHASE_SUCCESS), outcomes);
		// The successful response also makes the helper count the subscription as owned.
		assertTrue(helper.isPurchased("monthly"));
	}

	@Test
	public void utilitiesParseFormatAndNotify() {
		// The enum parsers map names, letters and numbers: an unknown name gives null, a null user
		// gives PASSENGER and an unmatched number gives NO_DATA.
		assertEquals(AppUtility.PACKAGE.PREMIUM, AppUtility.PACKAGE.parse("premium"));
		assertNull(AppUtility.FLAG.parse("maybe"));
		assertEquals(AppUtility.USER.PASSENGER, AppUtility.USER.parse(null));
		assertEquals(AppUtility.USER.CAB_OWNER, AppUtility.USER.parseFromType("d"));
		assertEquals(AppUtility.STATUS_PROGRESS.WAIT_SECONDS_15, AppUtility.STATUS_PROGRESS.parse(4));
		assertEquals(AppUtility.STATUS_PROGRESS.NO_DATA, AppUtility.STATUS_PROGRESS.parse(9));
		// getDisplayDate turns year-month-day text into day and short month name, and gives an
		// empty string when the text has no month part.
		assertEquals("07-Mar", AppUtility.getDisplayDate("2026-3-07 10:00:00"));
		assertEquals("", AppUtility.getDisplayDate("07"));
		Calendar afternoon = new GregorianCalendar(2026, Calendar.MARCH, 7, 15, 4, 5);
		assertEquals("2026-03-07 15:04:05", AppUtility.getCurrentDate(afternoon));
		assertEquals("07-Mar", AppUtility.getDisplayDate(AppUtility.getCurrentDate(afternoon)));
		// trimString keeps the first 20 characters and adds three dots when the text is longer; a
		// 25-letter string becomes 20 letters plus the dots.
		assertEquals("abcdefghijklmnopqrst...", AppUtility.trimString("abcdefghijklmnopqrstuvwxy"));
		assertEquals("short", AppUtility.trimString("short"));
		// Tokens are one to seven characters drawn from 0-9 and a-v, 32 symbols in all.
		assertTrue(AppUtility.generateToken().matches("[0-9a-v]{1,7}"));
		assertTrue(AppUtility.getCurrentDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertTrue(AppUtility.getCurrentDateOnly().matches("\\d{4}-\\d\\d-\\d\\d"));

		// Sending goes through the default SmsManager and also broadcasts a display message
		// carrying SMS Sent!.
		AppUtility.sendTextMessage(app, "5551234", "Owl");
		assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()
				.getDestinationAddress());
		Intent shown = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(app.getString(R.string.RECEIVER_DISPLAY_MESSAGE), shown.getAction());
		assertEquals("SMS Sent!", shown.getStringExtra(app.getString(R.string.EXTRA_MESSAGE)));

		// Availability follows the default network: true at first, false once it is set inactive.
		assertTrue(AppUtility.isInternetAvailable(app));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setDefaultNetworkActive(false);
		assertFalse(AppUtility.isInternetAvailable(app));

		// release drops the message that was set.
		ResponseData row = new ResultObject("Owl", "c");
		row.resultMsg = "kept";
		row.release();
		assertNull(row.resultMsg);
	}
}
