package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the store's in-app billing service, the service of the store app that the billing
 * library (com.android.billingclient) binds to. It answers as the store does for a user who has paid
 * for nothing: billing is supported, and the lists of owned purchases are empty. It answers only the
 * calls that connecting and BillingClient.queryPurchases make.
 */
public class InAppBillingService extends Binder {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int IS_BILLING_SUPPORTED = 1;
    private static final int GET_PURCHASES = 4;
    private static final int GET_PURCHASES_EXTRA_PARAMS = 11;
    private static final int RESULT_OK = 0;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != IS_BILLING_SUPPORTED && code != GET_PURCHASES && code != GET_PURCHASES_EXTRA_PARAMS) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        if (code == IS_BILLING_SUPPORTED) {
            reply.writeInt(RESULT_OK);
            return true;
        }
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", RESULT_OK);
        owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        reply.writeInt(1);
        owned.writeToParcel(reply, 0);
        return true;
    }
}
