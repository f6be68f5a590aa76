package com.fenvozo.stovesdkcore.iab.google;

import android.content.Context;

// SKELETON: compile-only placeholder, to be written for real (issue 5)
public class IabHelper {
    public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
    public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }
    public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
    public IabHelper(Context context) { }
    public void startSetup(OnIabSetupFinishedListener listener) { }
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) { }
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) { }
    public void dispose() { }
}
