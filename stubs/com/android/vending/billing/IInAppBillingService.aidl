// The store's billing service, which no registry serves: only the three calls that BuyActivity
// makes, written from those calls. Debian's aidl compiles it into the app.
package com.android.vending.billing;

import android.os.Bundle;

interface IInAppBillingService {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, in Bundle skusBundle);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);
}
