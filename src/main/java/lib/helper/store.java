/*
 * Unlocks the single in-app product full_version through the billing service held in mService. buy
 * asks for a buy intent and starts it with request code id, onresult checks what comes back, and
 * restore queries owned purchases. Success on any path goes to unlock, which stores demo as 0 and
 * runs Var.unlocked on the UI thread. Each failure, a thrown exception included, ends in a long
 * toast.
 */
package lib.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.util.ArrayList;

import ixrelia.CartoonCamera.App;
import ixrelia.CartoonCamera.Var;

/***
 * In-app billing client (API 3): one product, the full app
 */
public class store {
    public static IInAppBillingService mService;
    public static final int id = 1001;
    static final String sku = "full_version";
    /**
     * Billing API level and the two response codes this client tells apart; any other code counts
     * as a failure.
     */
    static final int API = 3, RESULT_OK = 0, ITEM_ALREADY_OWNED = 7;

    public static void buy(Activity activity) {
        try {
            // The sku doubles as the developer payload. A null mService throws here and is caught,
            // ending in the Var.nound toast.
            Bundle buy = mService.getBuyIntent(API, App.ctx.getPackageName(), sku, "inapp", sku);
            int response = buy.getInt("RESPONSE_CODE");
            if (response == RESULT_OK) {
                PendingIntent pending = buy.getParcelable("BUY_INTENT");
                activity.startIntentSenderForResult(pending.getIntentSender(), id, new Intent(), 0, 0, 0);
                return;
            }
            // An item already owned is not bought again; restore confirms it against the owned
            // purchases and unlocks.
            if (response == ITEM_ALREADY_OWNED) {
                restore();
                return;
            }
        } catch (Exception e) {
            // no billing service or it failed: told below
        }
        Toast.makeText(App.ctx, Var.nound, Toast.LENGTH_LONG).show();
    }

    public static void restore() {
        try {
            // A null continuation token asks for the first page of owned items only.
            Bundle owned = mService.getPurchases(API, App.ctx.getPackageName(), "inapp", null);
            ArrayList<String> items = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            if (owned.getInt("RESPONSE_CODE") == RESULT_OK && items != null && items.contains(sku)) {
                unlock();
                return;
            }
        } catch (Exception e) {
            // no billing service or it failed: told below
        }
        Toast.makeText(App.ctx, Var.nound, Toast.LENGTH_LONG).show();
    }

    public static void onresult(int requestCode, int resultCode, Intent data) {
        try {
            // Every check must pass: the request code is id, the activity result is OK, the
            // response code is 0 (a missing extra also reads as 0), and the purchase JSON's
            // productId is the sku. Null data or unparsable JSON throws and lands in the toast
            // below.
            if (requestCode == id && resultCode == Activity.RESULT_OK && data.getIntExtra("RESPONSE_CODE", 0) == RESULT_OK
                    && sku.equals(new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId"))) {
                unlock();
                return;
            }
        } catch (Exception e) {
            // no purchase data: not bought
        }
        Toast.makeText(App.ctx, resultCode == Activity.RESULT_CANCELED ? Var.cancel : Var.nound, Toast.LENGTH_LONG).show();
    }

    private static void unlock() {
        // commit writes synchronously, so the flag is stored before the UI is told.
        App.preferences.edit().putInt("demo", 0).commit();
        Var.runonuithread(Var.unlocked);
    }
}
