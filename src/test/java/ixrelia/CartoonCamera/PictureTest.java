/*
 * Robolectric tests for the picked-picture mode. The gallery picker is answered through a test
 * content provider that returns the file's own path; the renderer loads and snapshots the picture,
 * back and cancel return to the camera, and next and previous walk the picture's folder. Pictures
 * are real PNG or JPEG files in a temporary folder, and native graphics mode encodes and decodes
 * them for real. idle() runs the tasks posted to the main looper, and waitFor() polls for results
 * made on background threads.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
    /**
     * A fresh folder per test, deleted afterwards; the picked pictures and their neighbours live
     * there.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private App app;

    // the media provider: answers a picked uri with the file's path in the DATA column
    public static class Media extends ContentProvider {
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{u.getPath()});
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // The provider is registered after launch; it is only queried once a picture is picked.
        app = Start.launch().get();
        Robolectric.setupContentProvider(Media.class, "test.media");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        UIElementManager.Clicker(v);
        idle();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), running main-looper tasks between polls, and
     * fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // The assignment inside the condition keeps the last result for the assert after the loop.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(ok);
    }

    private File picture(String name, int w, int h) throws Exception {
        // Writes a blank bitmap of the given size: PNG when the name ends in png, JPEG at quality
        // 90 otherwise.
        File f = new File(tmp.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    .compress(name.endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    // broim: the picker is asked from a thread, the picture controls shown
    private IntentForResult askPicker() throws InterruptedException {
        // The picker is started from another thread, so the request is polled for; 1561 is the
        // request code the app uses for it.
        click(UIElementManager.broim);
        IntentForResult[] pick = new IntentForResult[1];
        waitFor(() -> (pick[0] = shadowOf(app).getNextStartedActivityForResult()) != null && pick[0].requestCode == 1561);
        assertEquals(Intent.ACTION_PICK, pick[0].intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick[0].intent.getData());
        assertEquals(View.VISIBLE, UIElementManager.galholder.getVisibility());
        return pick[0];
    }

    private void pick(File f) throws InterruptedException {
        // The uri path is the file path, so the provider above answers with the real file.
        shadowOf(app).receiveResult(askPicker().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.media" + f.getPath())));
        idle();
    }

    @Test
    public void pickedPictureIsDrawnSnappedThenBackKeyGoesToCamera() throws Exception {
        File pic = picture("land.png", 64, 48);
        pick(pic);
        // The first draw after the pick loads the bitmap into its texture and clears toloadbitmap.
        App.mView.mRenderer.onDrawFrame(null);   // loads the picture into its texture
        assertFalse(TextureManager.toloadbitmap);
        assertEquals(pic.getPath(), TextureManager.Lastimagepath);
        assertEquals(64, TextureManager.iwidth);
        assertEquals(48, TextureManager.iheight);

        // snapPic1 arms the snapshot, and the next draw reads the frame and saves it on a new
        // thread, so the test waits for the saved message.
        click(UIElementManager.snapPic1);
        App.mView.mRenderer.onDrawFrame(null);
        waitFor(() -> ShadowToast.showedToast(Var.Message[2]));
        File saved = new File(Var.lastfilepath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Dcim/ILCartoonCam"), saved.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), o);
        // Only the header is decoded: the saved file is a 64x48 JPEG even though the source was a
        // PNG.
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(64, o.outWidth);
        assertEquals(48, o.outHeight);

        app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertBackToCamera();
    }

    private static void assertBackToCamera() {
        idle();
        assertTrue(Var.imagefromcamera);
        assertEquals(View.VISIBLE, UIElementManager.uiholder.getVisibility());
        assertEquals(View.GONE, UIElementManager.galholder.getVisibility());
    }

    @Test
    public void cancelledPickGoesBackToCamera() throws Exception {
        // A cancelled pick shows the no-image message and returns to camera mode without any back
        // key.
        shadowOf(app).receiveResult(askPicker().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast(Var.noImagePicked));
        assertBackToCamera();
    }

    @Test
    public void nextAndPreviousWalkTheFolderBothWays() throws Exception {
        List<File> pics = Arrays.asList(picture("a.png", 40, 30), picture("b.jpg", 50, 30), picture("c.png", 60, 30));
        // A non-picture file in the same folder, which must be left out of Var.files.
        new FileOutputStream(new File(tmp.getRoot(), "notes.txt")).close();
        pick(pics.get(1));
        waitFor(() -> Var.FileListloaded);
        // Cleared by hand so that next takes the not-loaded path: it shows fileloadm, keeps the
        // current picture and reloads the list.
        Var.FileListloaded = false;   // as before the folder list has loaded
        click(UIElementManager.next);
        assertEquals(Var.fileloadm, ShadowToast.getTextOfLatestToast());
        assertEquals(pics.get(1).getPath(), TextureManager.Lastimagepath);
        waitFor(() -> Var.FileListloaded);   // the click loaded it again

        // The test does not fix the list order, so the order is taken from Var.files and only its
        // members are checked.
        List<String> order = new ArrayList<>(Var.files);
        assertEquals(new HashSet<>(Arrays.asList(pics.get(0).getPath(), pics.get(1).getPath(), pics.get(2).getPath())),
                new HashSet<>(order));
        int i = order.indexOf(pics.get(1).getPath());
        // Three steps forward wrap round and three back return; adding 3 keeps the index
        // non-negative, so -1 from index 0 gives 2.
        for (int step : new int[]{1, 1, 1, -1, -1, -1}) {
            click(step > 0 ? UIElementManager.next : UIElementManager.prev);
            i = (i + step + 3) % 3;
            assertEquals(order.get(i), TextureManager.Lastimagepath);
            // Widths 40, 50 and 60 tell which file was loaded.
            assertEquals(40 + 10 * pics.indexOf(new File(order.get(i))), TextureManager.iwidth);
        }
    }
}
