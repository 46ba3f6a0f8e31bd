/*
 * Robolectric tests of the pro button on the settings screen, whose dialog offers buy, restore and
 * a reward video. With no billing service, buy and restore report nothing found and the video is
 * not ready, and only a rewarded callback lowers demo to 1. With a service object answering in the
 * billing bundle format, buy starts the returned intent and a cancelled result changes nothing. A
 * result naming the product sets demo to 0 and restarts the app, and restore with the product
 * owned also sets demo to 0.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.reward.RewardItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import lib.helper.store;

/** Job 14: Stub's pro button -> Buy / Restore / Reward video. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Read by reflection from store, so the tests use the same product id as the code under test.
     */
    static final String SKU = ReflectionHelpers.getStaticField(store.class, "sku");
    App app;
    Stub stub;

    @After
    public void noService() {
        // store.mService is static, so it is cleared after each test to keep a service object from
        // carrying into the next.
        store.mService = null;
    }

    private void openSettings() {
        app = Start.launch().get();
        shadowOf(app).clearNextStartedActivities();
        UIElementManager.Clicker(UIElementManager.set);
        // Builds the settings activity from the intent the app fired, then clears the queue so
        // later checks see only new starts.
        stub = Robolectric.buildActivity(Stub.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(app).clearNextStartedActivities();
    }

    // pro -> the purchase dialog -> one of its buttons; returns the toast it leads to
    private String choose(int button) {
        // Each call opens a fresh dialog and checks its title before pressing the button.
        stub.findViewById(R.id.pro).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Var.Fullm, shadowOf(d).getTitle().toString());
        d.getButton(button).performClick();
        return Start.toast();
    }

    private static int demo() {
        // Falls back to 2, the most locked level, when no demo value is stored.
        return App.preferences.getInt("demo", 2);
    }

    @Test
    public void unpaidStandInUnlocksNothing() {
        openSettings();
        assertNull(store.mService);
        assertEquals(Var.nound, choose(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Var.nound, choose(AlertDialog.BUTTON_NEUTRAL));
        assertEquals(Var.rewardnotready, choose(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, demo());
        assertFalse(app.isFinishing());
        // App's rewardedvideo listener (the ad stand-in keeps none): a watched video unlocks demo 1
        new rewardedvideo().onRewarded(new RewardItem() {
            public String getType() { return "unlock"; }
            public int getAmount() { return 1; }
        });
        // The reward alone moves demo from 2 to 1.
        assertEquals(Var.unlocked, Start.toast());
        assertEquals(1, demo());
    }

    // the billing service answering as Play does: a buy intent, and the purchases owned
    private static IInAppBillingService paid(boolean owned) {
        // getBuyIntent answers with an immutable PendingIntent whose action is the sku;
        // getPurchases lists SKU only when owned is true.
        return new IInAppBillingService() {
            public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
                Bundle b = answer(new ArrayList<>());
                b.putParcelable("BUY_INTENT", PendingIntent.getActivity(App.ctx, 0, new Intent(sku), PendingIntent.FLAG_IMMUTABLE));
                return b;
            }

            public Bundle getPurchases(int api, String pkg, String type, String token) {
                return answer(owned ? new ArrayList<>(List.of(SKU)) : new ArrayList<>());
            }

            public IBinder asBinder() { return null; }
        };
    }

    private static Bundle answer(ArrayList<String> items) {
        Bundle b = new Bundle();
        // Response code 0 is the success code in the billing bundle format.
        b.putInt("RESPONSE_CODE", 0);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        return b;
    }

    @Test
    public void paidAnswerUnlocksAndRestarts() {
        openSettings();
        store.mService = paid(false);
        // Restore with nothing owned reports nothing found.
        assertEquals(Var.nound, choose(AlertDialog.BUTTON_NEUTRAL)); // nothing owned yet
        choose(AlertDialog.BUTTON_POSITIVE);
        // The buy flow launched the intent sender with store.id as its request code, which the
        // results below reuse.
        assertEquals(store.id, shadowOf(stub).getLastIntentSenderRequest().requestCode);

        shadowOf(stub).callOnActivityResult(store.id, Activity.RESULT_CANCELED, null);
        assertEquals(Var.cancel, Start.toast());
        assertEquals(2, demo());
        assertFalse(app.isFinishing());

        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + SKU + "\"}");
        // A successful result whose data names SKU unlocks fully: demo becomes 0, and the app
        // finishes and is started again.
        shadowOf(stub).callOnActivityResult(store.id, Activity.RESULT_OK, data);
        assertEquals(Var.unlocked, Start.toast());
        assertEquals(0, demo());
        assertTrue(app.isFinishing());
        assertEquals(App.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Demo is put back to 2 so the restore path below has something to unlock.
        App.preferences.edit().putInt("demo", 2).commit(); // Restore with the purchase owned
        store.mService = paid(true);
        assertEquals(Var.unlocked, choose(AlertDialog.BUTTON_NEUTRAL));
        assertEquals(0, demo());
    }

}
