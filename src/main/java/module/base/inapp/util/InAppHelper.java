/*
 * Wraps the Play in-app billing service for one activity. The constructor binds the service, and
 * once it connects a background task loads the owned in-app product ids into a set that
 * isPurchased reads. A purchase starts with postBuyItem or postBuySubscrition, which open the
 * store's purchase screen and remember the product id. The screen's result must then be passed to
 * the matching handle*Response method, which parses the purchase JSON, records the product and its
 * token, and reports to the listener. consumePurchase sends the last stored token, and stop
 * unbinds the service.
 */
package module.base.inapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class InAppHelper {
	/**
	 * Result codes given to the listener; SUCCESS, CANCELED and REFUNDED equal 0, 1 and 2, so a
	 * purchaseState read from the purchase JSON is passed on unchanged, while FAILED (-1) marks
	 * local errors.
	 */
	public static final int PURCHASE_SUCCESS = 0;
	public static final int PURCHASE_CANCELED = 1;
	public static final int PURCHASE_REFUNDED = 2;
	public static final int PURCHASE_FAILED = -1;

	/**
	 * Response codes the billing service returns in RESPONSE_CODE; only RESULT_OK is compared
	 * against here.
	 */
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_DEVELOPER_ERROR = 5;
	private static final int RESULT_ERROR = 6;
	private static final int RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Billing API version sent with every service call.
	 */
	public static final int API_LEVEL = 3;

	private final Activity mActivity;
	private final OnPurchaseListener mListener;
	/**
	 * Product ids known to be owned; replaced as a whole by each successful refresh and extended
	 * by each handled purchase response.
	 */
	private final Set<String> mPurchasedItems = new HashSet<String>();
	/**
	 * Product id of the purchase flow in progress, used as the fallback id when the result intent
	 * has no parseable purchase data; cleared after each response.
	 */
	private String mPurchasingProductId = null;
	/**
	 * Latest refresh task, kept so that a newer refresh can cancel it.
	 */
	private PurchasesUpdateTask mPurchasesUpdateTask = null;

	public interface OnPurchaseListener {
		void onPurchasesUpdated();

		void onPurchaseResult(String productId, int requestId, int result,
				long purchaseTime);
	}

	/**
	 * Fetches owned ids off the main thread through updatePurchasesSync and publishes them in
	 * onPostExecute, which runs on the main thread.
	 */
	private class PurchasesUpdateTask extends AsyncTask<Void, Void, List<String>> {
		@Override
		protected List<String> doInBackground(Void... params) {
			return updatePurchasesSync();
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// A null list means the query failed or returned a non-OK code; the previous set is
			// then kept and the listener is not called.
			if(result != null) {
				mPurchasedItems.clear();
				mPurchasedItems.addAll(result);
				LogUtil.debug("purchased products: " + String.valueOf(mPurchasedItems));

				if(mListener != null) {
					mListener.onPurchasesUpdated();
				}
			}
		}
	}

	/**
	 * A null id always counts as owned; any other id is checked against the last refresh plus the
	 * purchases recorded since then.
	 */
	public boolean isPurchased(String productId) {
		if (productId == null) {
			return true;
		} else {
			return mPurchasedItems.contains(productId);
		}
	}

	/**
	 * Queries store details synchronously for the given ids. The result is null when the response
	 * code is not OK or the call throws, including while mService is still null before the
	 * connection; otherwise it is one ProductInfo per DETAILS_LIST entry.
	 */
	public List<ProductInfo> queryProductsInfo(String... ids) {
		ArrayList<String> skuList = new ArrayList<String>();
		for (String pid : ids) {
			skuList.add(pid);
		}

		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		List<ProductInfo> items = null;
		// Because items is created before the loop, a JSON error partway through returns the items
		// parsed before that error.
		try {       
			Bundle skuDetails = mService.getSkuDetails(API_LEVEL, mActivity.getPackageName(), "inapp", querySkus);       
			int response = skuDetails.getInt("RESPONSE_CODE");      
			if (response == RESULT_OK) {           
				items = new ArrayList<ProductInfo>();
				ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
				for (String thisResponse : responseList) {           
					JSONObject object = new JSONObject(thisResponse);           
					ProductInfo item = new ProductInfo();
					item.id = object.getString("productId");   
					item.price = object.getString("price");   
					item.title = object.getString("title");   
					item.description = object.getString("description");    
					items.add(item);
				}           
			}      
		} catch (Exception e) {  
			LogUtil.debug("Failed to get products info. " + e.getMessage());
		}

		return items;
	}

    /**
     * Token of the last purchase parsed by a handle*Response method; it stays null until one runs,
     * and consumePurchase sends it.
     */
    String purchaseToken;
	/**
	 * Opens the purchase screen for a one-time product; its result reaches the activity under
	 * requestId. If the service returns no BUY_INTENT, or any call throws, the listener gets
	 * PURCHASE_FAILED with time 0 at once.
	 */
	public void postBuyItem(String productId, int requestId, String developerPayload) {
		boolean failed = false;
		try{
			LogUtil.debug("Detail......3 "+mActivity.getPackageName()+" "+productId+" "+developerPayload);
			Bundle bundle = mService.getBuyIntent(API_LEVEL, mActivity.getPackageName(),
					productId, "inapp", developerPayload);

			LogUtil.debug("bundle//........"+bundle.toString());

			int resonseCode = bundle.getInt("RESPONSE_CODE");
			PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
			if (pendingIntent != null) {
				mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
						requestId, new Intent(), 0, 0, 0);
				// Set only after the screen has launched, so a failed launch leaves any earlier
				// value in place.
				mPurchasingProductId = productId;
			} else {
				LogUtil.debug("pendingIntent is null, resonseCode="+resonseCode+", productId="+productId);
				failed = true;
			}
		} catch (Exception e) {   
			LogUtil.debug("failed to buy items       "+e.toString());
			failed = true;
		} 

		if (failed) {
			LogUtil.debug("Fail to byeeeee77777777777");
			mListener.onPurchaseResult(productId, requestId, PURCHASE_FAILED, 0);
		}
	}

	/**
	 * Same flow as postBuyItem, but with the "subs" item type.
	 */
	public void postBuySubscrition(String productId, int requestId, String developerPayload) {
		boolean failed = false;
		try{
			Bundle bundle = mService.getBuyIntent(API_LEVEL, mActivity.getPackageName(),
					productId, "subs", developerPayload);
			int resonseCode = bundle.getInt("RESPONSE_CODE");
			PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
			if (pendingIntent != null) {
				mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
						requestId, new Intent(), 0, 0, 0);
				mPurchasingProductId = productId;
			} else {
				LogUtil.debug("pendingIntent is null, resonseCode="+resonseCode+", productId="+productId);
				failed = true;
			}
		}catch(Exception e){
			LogUtil.debug("failed to buy items"+e.getMessage());
			failed =true;
		}
		if(failed)
			mListener.onPurchaseResult(productId, requestId, PURCHASE_FAILED, 0);
	}

	/**
	 * Turns the purchase screen's result into one listener callback. Example: resultCode
	 * RESULT_OK, RESPONSE_CODE 0 and JSON with purchaseState 0 give PURCHASE_SUCCESS with the
	 * JSON's productId and purchaseTime. A canceled screen gives PURCHASE_FAILED with the
	 * remembered id and the current time.
	 */
	public void handleBuyItemResponse(int requestCode, int resultCode, Intent data) {
		String productId = mPurchasingProductId;
		int result = PURCHASE_FAILED;
		long purchaseTime = System.currentTimeMillis();

		if (resultCode == Activity.RESULT_OK) {
			// A missing RESPONSE_CODE extra defaults to 0, which equals RESULT_OK.
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			if (responseCode == RESULT_OK) {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				data.getStringExtra("INAPP_DATA_SIGNATURE");

				if (purchaseData != null) {
					try {
						JSONObject jo = new JSONObject(purchaseData);
						productId = jo.getString("productId");
						result = jo.getInt("purchaseState");
						purchaseTime = jo.getLong("purchaseTime");
                        purchaseToken = jo.getString("purchaseToken");
						LogUtil.debug("Purchased item: " + productId);
					} catch (Exception e) {
						LogUtil.debug("Failed to parse purchase data." + e.getMessage());
					}
				}

				if (productId != null) {
					mPurchasedItems.add(productId);
				}
			}
		}

		LogUtil.debug("onPurchaseResult, result: " + result + ", resultCode:" + resultCode);

		// No callback is made when there is no id at all, that is, when no flow was recorded and
		// nothing was parsed.
		if (productId != null) {
			mListener.onPurchaseResult(productId, requestCode, result, purchaseTime);
		}	

		// Cleared so that a later response is not credited to this product.
		mPurchasingProductId = null;
	}
	/**
	 * Same steps as handleBuyItemResponse, applied to results of postBuySubscrition.
	 */
	public void handleBuySubscriptionResponse(int requestCode, int resultCode, Intent data) {
		String productId = mPurchasingProductId;
		int result = PURCHASE_FAILED;
		long purchaseTime = System.currentTimeMillis();

		if (resultCode == Activity.RESULT_OK) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			if (responseCode == RESULT_OK) {
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				data.getStringExtra("INAPP_DATA_SIGNATURE");

				if (purchaseData != null) {
					try {
						JSONObject jo = new JSONObject(purchaseData);
						productId = jo.getString("productId");
						result = jo.getInt("purchaseState");
						purchaseTime = jo.getLong("purchaseTime");
                        purchaseToken = jo.getString("purchaseToken");
						LogUtil.debug("Purchased item: " + productId);
					} catch (Exception e) {
						LogUtil.debug("Failed to parse purchase data." + e.getMessage());
					}
				}

				if (productId != null) {
					mPurchasedItems.add(productId);
				}
			}
		}

		LogUtil.debug("onPurchaseResult, result: " + result + ", resultCode:" + resultCode);

		if (productId != null) {
			mListener.onPurchaseResult(productId, requestCode, result, purchaseTime);
		}

		mPurchasingProductId = null;
	}

	/**
	 * Starts a background refresh and cancels any earlier one; a cancelled AsyncTask skips
	 * onPostExecute, so only the newest task replaces the set.
	 */
	public void updatePurchases() {
		if (mPurchasesUpdateTask != null) {
			mPurchasesUpdateTask.cancel(true);
		}

		mPurchasesUpdateTask = new PurchasesUpdateTask();
		mPurchasesUpdateTask.execute();
	}

    /**
     * Consumes the purchase named by the stored token. It needs a connected service and a handled
     * purchase response first, and only RemoteException is caught here.
     */
    public void consumePurchase(){

        try  {
            LogUtil.debug(" purchaseToken   " + (purchaseToken != null ? "<present>" : null));
            mService.consumePurchase(API_LEVEL, mActivity.getPackageName(), purchaseToken);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

	/**
	 * Synchronized so that overlapping background refreshes run one at a time. Returns the owned
	 * in-app ids from one getPurchases call with no continuation token, or null on a non-OK code
	 * or any exception.
	 */
	private synchronized List<String> updatePurchasesSync() {
		try {
			Bundle ownedItems = mService.getPurchases(API_LEVEL, mActivity.getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == RESULT_OK) {
				ArrayList<String> ownedSkus =
						ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
				ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				return ownedSkus;
			} else {
				LogUtil.debug("failed to query owned items, responseCode=" + response);
			}
		} catch (Exception e) {
			LogUtil.debug("failed to query owned items." + e.getMessage());
		}
		return null;
	}

	/**
	 * Binding is asynchronous: mService stays null until onServiceConnected runs, so billing calls
	 * made right after construction go to their catch blocks. setPackage limits the bind to the
	 * Play Store app.
	 */
	public InAppHelper(Activity activity, OnPurchaseListener listener) {
		mActivity = activity;
		mListener = listener;
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds the billing service; call it once, because unbinding a connection that is no longer
	 * bound throws IllegalArgumentException.
	 */
	public void stop() {

		if (mServiceConn != null) {
			mActivity.unbindService(mServiceConn);
		}
	}

	/**
	 * Binder proxy to the billing service; set on connect, and null before that and after a
	 * disconnect.
	 */
	private IInAppBillingService mService;

	private final ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
			LogUtil.debug("InAppBillingService disconnected.");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);

			// Step down from API_LEVEL to the highest level the billing service supports
			int maxSupportedApiLevel = API_LEVEL;
			try {
				// Example: if level 3 is unsupported but 2 is supported, the loop checks 3, then
				// 2, and stops at 2; if no level is supported it ends at 0.
				while (maxSupportedApiLevel > 0) {
					int status = mService.isBillingSupported(maxSupportedApiLevel, 
							mActivity.getPackageName(), "inapp");
					if (status == RESULT_OK) {
						break;
					}
					--maxSupportedApiLevel;
				}
				LogUtil.debug("maxSupportedApiLevel: " + maxSupportedApiLevel);
			} catch (Exception e) {
			}

			LogUtil.debug("InAppBillingService connected.");
			// Owned products are first loaded here, once the service is available.
			updatePurchases();
		}
	};

}
