/*
 * Robolectric tests that drive video recording through App's buttons, with no real GL thread or
 * camera. The first test goes through start, pause, resume, stop and view. It checks each toast,
 * the pause icon, the .mp4 path and the view intent the gallery button starts. The second shows
 * that pausing the activity, or browsing for an image, ends a recording that is running. Every
 * step works on static state in Var, UIElementManager and App.mView, which Start.launch resets.
 * The helpers draw frames by hand and drain the main looper, so work posted back from a frame is
 * done before each assertion.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Plays the GL thread for one frame by calling onDrawFrame with a null GL on the test thread,
     * then runs whatever that frame posted to the main thread.
     */
    private static void frame() {
        App.mView.mRenderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes through the same click handler the views use, then idles the looper so the toast and
     * icon changes it posts are visible.
     */
    private static void click(android.view.View v) {
        UIElementManager.Clicker(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordPauseResumeStopThenView() {
        App app = Start.launch().get();
        click(UIElementManager.record);
        assertEquals(Var.recstartm, ShadowToast.getTextOfLatestToast());
        // While recording, the snap button turns into the pause control.
        assertEquals(R.drawable.pause, shadowOf(UIElementManager.snapPic.getDrawable()).getCreatedFromResId());
        frame();   // the recorder starts on the GL thread
        assertFalse(Var.realrecordingend);
        assertTrue(Var.lastfilepath, Var.lastfilepath.endsWith(".mp4"));
        // The recording lands in Dcim/ILCartoonCam under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Dcim/ILCartoonCam"),
                new File(Var.lastfilepath).getParentFile());

        // During a recording, snapPic pauses and resumes instead of taking a photo.
        click(UIElementManager.snapPic);
        assertEquals("REC paused", ShadowToast.getTextOfLatestToast());
        frame();
        click(UIElementManager.snapPic);
        // The expected text has two spaces and must match the toast exactly.
        assertEquals("REC  resumed", ShadowToast.getTextOfLatestToast());
        assertTrue(Var.deltatime1 > 0);
        frame();

        click(UIElementManager.record);
        assertEquals(Var.recstopm, ShadowToast.getTextOfLatestToast());
        click(UIElementManager.record);   // the last recording has not ended yet
        assertEquals(Var.Message[5], ShadowToast.getTextOfLatestToast());
        assertFalse(Var.Recording);
        frame();   // ends the file
        assertTrue(Var.realrecordingend);
        assertEquals(Var.Message[3], ShadowToast.getTextOfLatestToast());

        // The gallery click needs an app that can play the file, so one is registered for exactly
        // this data and type.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file://" + Var.lastfilepath), "video/mp4");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.player";
        player.activityInfo.name = "Play";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, player);
        click(UIElementManager.gallary);
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(started.getAction()));
        assertNotNull(started);
        assertEquals("video/mp4", started.getType());
        assertEquals(Var.lastfilepath, started.getData().getPath());
    }

    @Test
    public void pauseAndBrowseEndTheRecording() throws Exception {
        ActivityController<App> c = Start.launch();
        click(UIElementManager.record);
        frame();
        c.pause();   // App.onPause closes the renderer
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Var.realrecordingend);
        assertFalse(Var.Recording);
        // showedToast looks at every toast shown, not only the latest, which may have been
        // replaced by then.
        assertTrue(ShadowToast.showedToast(Var.Message[3]));
        c.resume();
        // After resume the renderer needs a new surface, and one drawn frame is enough here.
        Start.surface(1);

        click(UIElementManager.record);
        frame();
        assertFalse(Var.realrecordingend);
        click(UIElementManager.broim);   // its thread ends the recording first, then asks the picker
        Thread.sleep(2000);   // the GL thread draws when the camera gives a frame: the next may come late
        IntentForResult pick = null;
        // Polls for about 3 s, drawing a frame and sleeping 30 ms each round, and throws away any
        // started activity whose request code is not 1561.
        for (int i = 0; i < 100 && pick == null; i++) {
            frame();
            Thread.sleep(30);
            pick = shadowOf(c.get()).getNextStartedActivityForResult();
            if (pick != null && pick.requestCode != 1561)
                pick = null;
        }
        assertNotNull(pick);
        assertTrue(Var.realrecordingend);
        assertTrue(ShadowToast.showedToast(Var.Message[4]));
    }
}
