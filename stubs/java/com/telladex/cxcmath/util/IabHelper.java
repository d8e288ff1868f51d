package com.telladex.cxcmath.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the client of Google Play's in-app billing, a billing service that is not here: only
 * the members the buy screen calls. It answers unpaid: setup succeeds, a purchase flow fails, the
 * inventory holds no purchase and consuming nothing fails. Only a test's own call to markBought
 * makes an item bought; consuming it makes it unbought again.
 */
public class IabHelper {

    private static final Set<String> bought = new HashSet<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    /** For tests only: the store now holds a payment for sku. */
    public static void markBought(String sku) {
        bought.add(sku);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (bought.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (String sku : bought) {
            inventory.purchases.put(sku, new Purchase(sku));
        }
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase != null && bought.remove(purchase.getSku())) {
            listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned."));
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
