/*
 * Stand-in for the store's billing service, which belongs to the host device and is not rebuilt
 * here: it answers as a store where nothing is paid for. Billing is supported, nothing is owned,
 * nothing can be bought (no buy intent), there are no product details and nothing to consume.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class UnpaidBillingService extends IInAppBillingService.Stub {
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	@Override
	public int isBillingSupported(int apiLevel, String packageName, String type) {
		return RESULT_OK;
	}

	@Override
	public Bundle getSkuDetails(int apiLevel, String packageName, String type, Bundle skus) {
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiLevel, String packageName, String productId, String type,
			String developerPayload) {
		return response(RESULT_BILLING_UNAVAILABLE);
	}

	@Override
	public Bundle getPurchases(int apiLevel, String packageName, String type,
			String continuationToken) {
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		return answer;
	}

	@Override
	public int consumePurchase(int apiLevel, String packageName, String purchaseToken) {
		return RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", code);
		return answer;
	}
}
