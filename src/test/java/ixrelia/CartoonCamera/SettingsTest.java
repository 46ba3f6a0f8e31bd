/*
 * Tests for the settings screen, Stub, which is opened from App's set button and whose result is
 * handed back to App by hand. They check that each option is written to App.preferences at once,
 * while Var takes the new value only when the result reaches App. They also check that points
 * earned through the social buttons unlock the effects that were locked, and that the privacy
 * button opens a page. openSettings must run first. It fills the three fields that click, act and
 * closeSettings use, and the same launched App is kept when a test opens settings a second time.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Jobs 12 (settings), 13 (free unlock by points), 15 (privacy policy): Stub opened from App's setting button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Launched once per test; JUnit makes a new instance for each test, so a test never sees
     * another test's App.
     */
    ActivityController<App> app;
    Intent opened;
    Stub stub;

    /**
     * Clears the queued starts, so the next started-for-result activity is the one from the set
     * button. It checks that its request code is 1253, and builds Stub from that same intent, so
     * the result can later be matched to it.
     */
    private void openSettings() {
        if (app == null) app = Start.launch();
        shadowOf(app.get()).clearNextStartedActivities(); // MediumScreen
        UIElementManager.Clicker(UIElementManager.set);
        IntentForResult r = shadowOf(app.get()).getNextStartedActivityForResult();
        assertEquals(1253, r.requestCode);
        opened = r.intent;
        stub = Robolectric.buildActivity(Stub.class, opened).setup().get();
    }

    // back closes Stub; its result goes to App as the system would deliver it
    private void closeSettings() {
        stub.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(stub.isFinishing());
        // Robolectric does not pass the result on by itself, so App gets Stub's result code and
        // data here, sent with the intent that started Stub.
        shadowOf(app.get()).receiveResult(opened, shadowOf(stub).getResultCode(), shadowOf(stub).getResultIntent());
    }

    private void click(int id) {
        stub.findViewById(id).performClick();
    }

    @Test
    public void everyOptionSavedAndAppliedOnReturn() {
        openSettings();
        Spinner sizes = stub.findViewById(R.id.framepreview);
        // Position 0 is "No Change", and each size follows in Var.psize order as "width X height".
        // For example, a first size of 640 by 480 gives "640 X 480" at position 1.
        assertEquals(Var.psize.size() + 1, sizes.getCount());
        assertEquals("No Change", sizes.getItemAtPosition(0));
        assertEquals(Var.psize.get(0).width + " X " + Var.psize.get(0).height, sizes.getItemAtPosition(1));
        sizes.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner's listener runs on the looper and saves the selected position, here 1.
        assertEquals(1, App.preferences.getInt("prframesize", -1));

        // Each listed view is clicked once, toggling its option, and the clicks together leave
        // VideoQuality at 3.
        for (int id : new int[]{R.id.quitc, R.id.recaudio, R.id.uit, R.id.cams, R.id.uis, R.id.zoomc1, R.id.recb,
                R.id.vi4, R.id.invertH}) click(id);
        assertTrue(App.preferences.getBoolean("directquit", false));
        assertEquals(3, App.preferences.getInt("VideoQuality", -1));
        // Var is unchanged while Stub is open; App copies the values in only when the result
        // arrives.
        assertFalse(Var.directquit);
        // Stub has already set its result code to 153 before back is pressed.
        assertEquals(153, shadowOf(stub).getResultCode());
        closeSettings();
        assertTrue(Var.directquit);
        // The clicks turned these five options off, and camerarec and invH on.
        assertFalse(Var.RecordAudio || Var.uitoast || Var.bcams || Var.buis || Var.rockerzoom);
        assertTrue(Var.camerarec && Var.invH);
        assertEquals(3, Var.VideoQuality);
        assertEquals(1, Var.prframesize);
    }

    // button -> request code and the points toast of its result; rate gives no points
    private void act(int id, int request, int result, String points) {
        // Clicks the button, checks the request code it starts with, and feeds Stub the given
        // result code with null data.
        click(id);
        IntentForResult r = shadowOf(stub).getNextStartedActivityForResult();
        assertEquals(request, r.requestCode);
        shadowOf(stub).receiveResult(r.intent, result, null);
        // With points null, as for share, no toast is checked.
        if (points != null) assertEquals(points, Start.toast());
    }

    @Test
    public void pointsUnlockProEffectsAt325() {
        openSettings();
        View panel = stub.findViewById(R.id.glamholder);
        // ok shows the glamholder panel, and a click on the panel itself hides it again.
        click(R.id.ok);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        click(R.id.ok); // the back key hides the panel and keeps the settings open
        // Down and up are both sent through dispatchKeyEvent, as a real key press would be.
        stub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        stub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(stub.isFinishing());

        act(R.id.twt, Stub.twtc, Activity.RESULT_OK, Var.p1);
        // A cancelled result still earns points, so the p4 toast is expected.
        act(R.id.yt, Stub.ytc, Activity.RESULT_CANCELED, Var.p4);
        act(R.id.fb, Stub.fbc, Activity.RESULT_OK, Var.p5);
        act(R.id.rat, Stub.rtc, Activity.RESULT_OK, Var.p2);
        act(R.id.shr, Stub.sshr, Activity.RESULT_OK, null);
        // Each of the four actions records that it was done, so doing it again does not add points
        // a second time.
        for (String flag : new String[]{"btwt", "byt", "bfb", "brate"}) assertTrue(App.preferences.getBoolean(flag, false));
        assertEquals(2, App.preferences.getInt("demo", 2)); // 225 points
        closeSettings();
        while (Var.cool != 3) UIElementManager.Clicker(UIElementManager.effectchange);
        UIElementManager.Clicker(UIElementManager.snapPic);
        assertEquals(Var.Unlock, Start.toast());
        assertFalse(Var.screenshot);

        openSettings();
        act(R.id.em, Stub.emc, Activity.RESULT_OK, Var.unlocked); // 425 points
        assertTrue(App.preferences.getBoolean("bem", false));
        // Crossing the threshold drops demo from 2 to 1, and demop records 100.
        assertEquals(1, App.preferences.getInt("demo", 2));
        assertEquals(100, App.preferences.getInt("demop", 0));
        closeSettings();
        assertEquals(1, Var.demo);
        // Both effects 3 and 4 can be snapped once demo is 1.
        for (int effect = 3; effect <= 4; effect++) {
            while (Var.cool != effect) UIElementManager.Clicker(UIElementManager.effectchange);
            // Cleared before each snap, so a true value can only come from that click.
            Var.screenshot = false;
            UIElementManager.Clicker(UIElementManager.snapPic);
            assertTrue(Var.screenshot);
        }
    }

    @Test
    public void privacyPolicyOpensThePage() {
        openSettings();
        click(R.id.pripo);
        Intent i = shadowOf(stub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The page opened is the address held in stub.ppt.
        assertEquals(stub.ppt, i.getDataString());
    }
}
