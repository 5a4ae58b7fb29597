/*
 * Builds both galleries in onCreate from two parsers and sends every click through onItemClick,
 * which starts the round at once or holds the category in pendingCategory and asks the billing
 * helper to buy. The buy screen's answer goes from onActivityResult to the helper, which calls
 * onPurchaseResult; that reads pendingCategory and then clears it, so only the category tapped
 * before the purchase opens. The helper is made first in onCreate and stopped in onDestroy.
 */
package com.mirelio.headsup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import module.activity.ActivityBase;
import module.adapter.NormalAdapter;
import module.base.inapp.util.AppUtility;
import module.base.inapp.util.InAppHelper;
import module.bean.Category;
import module.bean.PremiumCategory;
import module.xml.parsing.NormalClass;
import module.xml.parsing.PremiumCategoryClass;

/**
 * Lists the normal categories and, below them, the premium ones. Choosing a category puts it into
 * the session and opens StartGameActivity; a premium one opens only once premium_categories is
 * bought, and otherwise the purchase is asked for.
 */
public class ActivityCategories extends ActivityBase implements
		AdapterView.OnItemClickListener, InAppHelper.OnPurchaseListener {

	/**
	 * Request code of the buy screen; onActivityResult passes only results carrying it to the
	 * helper.
	 */
	static final int REQUEST_BUY = 1001;

	Gallery galleryNormal, galleryPremium;
	List<Category> premiumList;
	/**
	 * Category waiting for the purchase outcome; null when no buy is in flight.
	 */
	Category pendingCategory;
	InAppHelper inAppHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);
		inAppHelper = new InAppHelper(this, this);

		NormalClass normal = new NormalClass(this);
		normal.normalXmlParsing();

		// NormalAdapter shows Category items, so each premium category is copied into one.
		PremiumCategoryClass premium = new PremiumCategoryClass(this);
		premium.premiumCategoryXmlParsing();
		premiumList = new ArrayList<Category>();
		for (PremiumCategory p : premium.premiumCategoryList) {
			Category category = new Category();
			category.name = p.name;
			category.description = p.description;
			category.questionslist = p.questionslist;
			premiumList.add(category);
		}

		galleryNormal = findViewById(R.id.galleryNormal);
		galleryNormal.setAdapter(new NormalAdapter(this, normal.listdata, tf));
		galleryNormal.setOnItemClickListener(this);

		galleryPremium = findViewById(R.id.galleryPremium);
		galleryPremium.setAdapter(new NormalAdapter(this, premiumList, tf));
		galleryPremium.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Category category = (Category) parent.getItemAtPosition(position);
		String productId = AppUtility.INAPP_PRODUCTS.premium_categories.getProductId();
		// Clicks in the normal gallery never check the purchase; a premium click opens at once
		// only when the helper already reports the product as owned.
		if (parent == galleryPremium && !inAppHelper.isPurchased(productId)) {
			pendingCategory = category;
			// The outcome arrives later through onPurchaseResult, not as a return value here.
			inAppHelper.postBuyItem(productId, REQUEST_BUY, AppUtility.generateToken());
		} else {
			startGame(category);
		}
	}

	/**
	 * Fills the shared static session before StartGameActivity is started.
	 */
	void startGame(Category category) {
		session.setCategoryName(category.name);
		session.setCategoryDescription(category.description);
		session.setQuestionList(category.questionslist);
		startActivity(new Intent(this, StartGameActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_BUY) {
			inAppHelper.handleBuyItemResponse(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPurchasesUpdated() {
	}

	@Override
	public void onPurchaseResult(String productId, int requestId, int result,
			long purchaseTime) {
		// A failed buy only shows a toast; either way the pending category is dropped below, so a
		// later purchase cannot open an earlier choice.
		if (result != InAppHelper.PURCHASE_SUCCESS) {
			Toast.makeText(this, "Premium categories are not bought", Toast.LENGTH_SHORT).show();
		} else if (pendingCategory != null) {
			startGame(pendingCategory);
		}
		pendingCategory = null;
	}

	@Override
	protected void onDestroy() {
		inAppHelper.stop();
		super.onDestroy();
	}
}
