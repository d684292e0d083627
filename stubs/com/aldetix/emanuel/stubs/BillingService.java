/*
 * One flag, set by answerPaid(), decides the purchase list and the result that answerPurchase()
 * hands back to the buyer's screen.
 */
package com.aldetix.emanuel.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * Stand-in for the store's billing service, which is not rebuilt here. It answers unpaid: it
 * lists no purchase, and its purchase screen answers RESULT_CANCELED. Only a test's own call to
 * answerPaid() makes it list aldetix_version_completa and answer a purchase with RESULT_OK.
 */
public class BillingService extends IInAppBillingService.Stub {
    static final String ITEM = "aldetix_version_completa";
    private boolean paid = false;

    public void answerPaid() {
        paid = true;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (asked != null && asked.contains(ITEM)) {
            details.add("{\"productId\":\"" + ITEM + "\",\"type\":\"" + type + "\"}");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending").putExtra("sku", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                purchase, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    /**
     * getPurchases ignores the continuation token and leaves out INAPP_DATA_SIGNATURE_LIST, which
     * the store's own answer carries next to the data list.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        if (paid) {
            items.add(ITEM);
            data.add(purchaseData(ITEM));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return answer;
    }

    /**
     * The store's purchase screen, started by the buyer from getBuyIntent's intent, answers it.
     */
    public void answerPurchase(Activity buyer) {
        ShadowActivity.IntentForResult asked = shadowOf(buyer).getNextStartedActivityForResult();
        String sku = asked.intent.getStringExtra("sku");
        Intent data = new Intent().putExtra("RESPONSE_CODE", paid ? 0 : 1);
        if (paid) {
            data.putExtra("INAPP_PURCHASE_DATA", purchaseData(sku)).putExtra("INAPP_DATA_SIGNATURE", "");
        }
        shadowOf(buyer).receiveResult(asked.intent, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    private static String purchaseData(String sku) {
        return "{\"productId\":\"" + sku + "\",\"purchaseState\":0}";
    }
}
