/*
 * Robolectric tests of leaving the app and of the promo screen. Back shows a quit dialog whose
 * negative button dismisses it and whose positive button finishes the app. With directquit set,
 * back finishes at once with no dialog. A denied camera permission shows a toast and finishes the
 * app. The promo screen, started by the app at launch, builds share, mail and view intents from
 * its buttons and finishes on st.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 (quit), 17 (permission refusal), 18 (promo screen). */
@RunWith(RobolectricTestRunner.class)
public class QuitAndPromoTest {

    /**
     * Back is sent as key up, and main-looper tasks are then run so any dialog is shown.
     */
    private static void back(App app) {
        app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog quitDialog(App app) {
        back(app);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the latest dialog is the quit dialog and not some other one.
        assertEquals(Var.quit1, shadowOf(d).getTitle().toString());
        return d;
    }

    @Test
    public void backAsksBeforeQuitting() {
        App app = Start.launch().get();
        AlertDialog d = quitDialog(app);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(app.isFinishing());
        quitDialog(app).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isFinishing());
    }

    @Test
    public void directQuitSetFinishesAtOnce() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("directquit", true).commit();
        App app = Start.launch().get();
        back(app);
        assertTrue(app.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedPermissionClosesTheApp() {
        App app = Start.launch().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Feeds a denial for request 101 straight into the activity's result callback.
        app.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("All permissions are necessary for functioning of this App ", ShadowToast.getTextOfLatestToast());
        assertTrue(app.isFinishing());
    }

    /**
     * Clicks the view and returns the intent it started, or null if none.
     */
    private static Intent tap(MediumScreen promo, int id) {
        promo.findViewById(id).performClick();
        return shadowOf(promo).getNextStartedActivity();
    }

    @Test
    public void promoScreenButtons() {
        // The promo activity is built from the intent the app started at launch, so it gets that
        // intent's extras.
        App app = Start.launch().get();
        MediumScreen promo = Robolectric.buildActivity(MediumScreen.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        Intent share = tap(promo, R.id.shr);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(Var.promomessage, send.getStringExtra(Intent.EXTRA_TEXT));

        Intent mail = tap(promo, R.id.em);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/html", mail.getType());

        // The two arrays pair button ids with expected uris by index; each button must open its
        // uri with ACTION_VIEW.
        int[] ids = {R.id.yt, R.id.fb, R.id.twt, R.id.rat};
        String[] pages = {Var.yt, "https://www.facebook.com/" + Var.PAGEid, Var.twtclient,
                "market://details?id=ixrelia.CartoonCamera"};
        for (int k = 0; k < ids.length; k++) {
            Intent i = tap(promo, ids[k]);
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(pages[k], i.getDataString());
        }
        // The st button closes the promo screen.
        tap(promo, R.id.st);
        assertTrue(promo.isFinishing());
    }
}
