/*
 * Robolectric tests for taking a photo with the snap button or the camera key. They check that a
 * locked effect is refused and that the gallery and share buttons act on the last saved image.
 * Saved files are counted in the folder at external storage plus Var.apppathname. NATIVE graphics
 * lets BitmapFactory read the real JPEG header. The save happens on a separate thread after a
 * frame is drawn, so frameSaved polls the looper until the "Image saved" toast shows up and saving
 * is false.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** Jobs 5 snap a photo, 7 view last media, 8 share last media. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapJobsTest {

    // the next frame is drawn and saved on its own thread: wait up to 5 s for "Image saved"
    private static void frameSaved() throws InterruptedException {
        // The toast count taken before drawing, so the wait can tell when a new toast arrives.
        int toasts = ShadowToast.shownToastCount();
        App.mView.mRenderer.onDrawFrame(null);
        // Polls every 20 ms for up to 5 s. On timeout it falls through, and the assertion below
        // fails unless the saved message is already the latest toast.
        for (long end = System.nanoTime() + 5_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowToast.shownToastCount() > toasts && !Var.saving)
                break;
        }
        assertEquals(Var.Message[2], Start.toast());
    }

    /**
     * listFiles gives null when the folder does not exist yet, so an empty array is returned
     * instead and a length check reads 0.
     */
    private static File[] saved() {
        File[] f = new File(Environment.getExternalStorageDirectory() + Var.apppathname).listFiles();
        return f == null ? new File[0] : f;
    }

    @Test
    public void snapButtonAndCameraKeySaveTheDrawnFrameAsJpeg() throws Exception {
        Activity app = Start.launch().get();
        UIElementManager.Clicker(UIElementManager.snapPic);
        frameSaved();
        File[] files = saved();
        assertEquals(1, files.length);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is decoded, which gives the MIME type and size without loading any
        // pixels.
        o.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(files[0])) {
            BitmapFactory.decodeStream(in, null, o);
        }
        assertEquals("image/jpeg", o.outMimeType);
        // The JPEG has the same size as the current frame, cursWidth by cursHeight.
        assertEquals(Var.cursWidth + "x" + Var.cursHeight, o.outWidth + "x" + o.outHeight);
        // the camera key ("camerarec" off, the default) snaps too
        app.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        app.onKeyUp(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CAMERA));
        frameSaved();
        assertEquals(2, saved().length);
    }

    @Test
    public void lockedEffectsAreNotSnapped() {
        Start.launch();
        // Each row is demo, effect, and 1 if it must be locked. For example, {2, 3, 1} is refused
        // with Var.Unlock because 3 < 9, {1, 10, 1} is refused with Var.Unlock1, and {1, 3, 0}
        // snaps with no toast.
        int[][] demoCoolLocked = {{2, 3, 1}, {2, 4, 1}, {2, 9, 1}, {1, 10, 1}, {1, 3, 0}, {0, 9, 0}, {2, 2, 0}};
        for (int[] c : demoCoolLocked) {
            Var.demo = c[0];
            Var.cool = c[1];
            // Reset so that a row with no toast reads null below.
            ShadowToast.reset();
            UIElementManager.Clicker(UIElementManager.snapPic1);
            assertEquals("demo " + c[0] + " effect " + c[1], c[2] == 1, !Var.screenshot);
            assertEquals(c[2] == 0 ? null : c[1] < 9 ? Var.Unlock : Var.Unlock1, Start.toast());
            // Cleared after each row, so no snap is left waiting; the frame drawn afterwards
            // therefore saves nothing.
            Var.screenshot = false;
        }
        App.mView.mRenderer.onDrawFrame(null);
        assertEquals(0, saved().length);
    }

    @Test
    public void galleryButtonViewsLastImage() throws Exception {
        Activity app = Start.launch().get();
        shadowOf(app).clearNextStartedActivities();
        int toasts = ShadowToast.shownToastCount();
        UIElementManager.Clicker(UIElementManager.gallary);
        // With nothing saved yet, the gallery button starts nothing and shows no toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        UIElementManager.Clicker(UIElementManager.snapPic);
        frameSaved();
        // With no app that can view images installed, the button shows the failure message.
        UIElementManager.Clicker(UIElementManager.gallary1);
        assertEquals(Var.intentfailedmessage, Start.toast());
        // the device gets a gallery app
        ComponentName viewer = new ComponentName("com.example.gallery", "com.example.gallery.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("file");
        f.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, f);
        UIElementManager.Clicker(UIElementManager.gallary);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // saved()[0] is the one photo taken above.
        assertEquals(saved()[0].getPath(), view.getData().getPath());
    }

    @Test
    public void shareButtonSharesLastMedia() throws Exception {
        Activity app = Start.launch().get();
        shadowOf(app).clearNextStartedActivities();
        UIElementManager.Clicker(UIElementManager.share);
        // Sharing with no media shows nomedia and starts nothing.
        assertEquals(Var.nomedia, Start.toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        UIElementManager.Clicker(UIElementManager.snapPic);
        frameSaved();
        UIElementManager.Clicker(UIElementManager.share1);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND_MULTIPLE intent whose stream list holds just the saved photo.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        java.util.List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertEquals(saved()[0].getPath(), uris.get(0).getPath());
    }
}
