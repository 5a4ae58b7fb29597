/*
 * Stand-in for the billing service interface of the store app (the host's, not this app's),
 * written from InAppHelper's calls: only the members it uses, for a service in this process.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiLevel, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiLevel, String packageName, String type, Bundle skus)
			throws RemoteException;

	Bundle getBuyIntent(int apiLevel, String packageName, String productId, String type,
			String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiLevel, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiLevel, String packageName, String purchaseToken)
			throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind a binder of this process; null for no binder. */
		public static IInAppBillingService asInterface(IBinder binder) {
			return binder == null ? null
					: (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
