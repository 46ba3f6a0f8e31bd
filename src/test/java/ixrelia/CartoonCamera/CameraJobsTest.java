/*
 * Robolectric tests for the camera screen. The preview opens at the chosen or best-fitting size
 * and latches new frames, and a camera that cannot be opened yields a toast rather than a crash.
 * Effect buttons cycle effects with a lock badge that depends on Var.demo, seek bars and volume
 * keys move settings, and flash, focus and camera swap act on the camera. Each test starts through
 * Start.launch() and reads results back from Var, UIElementManager and the shadow camera.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

/** Jobs 2 live effect preview, 3 change effect, 4 effect controls, 11 camera controls. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    /** A camera held by another app: opening it fails as on a device. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Replaces Camera.open so that openCamera's catch path runs: Var.mCamera stays null and
         * message 1 is shown.
         */
        @Implementation
        protected static Camera open(int id) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /**
     * Formats a size as WxH so each assertion compares one string.
     */
    private static String size(Camera.Size s) {
        return s.width + "x" + s.height;
    }

    @Test
    public void previewOpensCameraAtSetSizeAndTakesNewFrames() {
        // The value is 1-based, so 2 makes openCamera take the second supported size.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("prframesize", 2).commit();
        Start.launch();
        assertTrue(shadowOf(Var.mCamera).isPreviewing());
        assertNotNull(Var.mSTexture);
        assertNotEquals(0, TextureManager.Texture[5]);
        assertNotEquals(0, ShaderManager.Programs[2]);
        assertEquals("640x480", size(Var.mCamera.getParameters().getPreviewSize())); // Var.psize.get(1)
        // Calls the listener and then the draw directly, to check that the flag set by a new frame
        // is consumed by the next draw.
        App.mView.mRenderer.onFrameAvailable(Var.mSTexture);
        assertTrue(Var.mUpdateST);
        App.mView.mRenderer.onDrawFrame(null);
        assertFalse(Var.mUpdateST);
    }

    @Test
    public void previewSizeWithoutSettingIsOptimal() {
        Start.launch(); // prframesize 8: beyond the camera's 2 sizes
        // the 800x600 view: both 4:3 sizes (320x240, 640x480) match, the smallest wins
        assertEquals("320x240", size(Var.mCamera.getParameters().getPreviewSize()));
        Camera.Size big = Var.mCamera.new Size(1280, 960), small = Var.mCamera.new Size(320, 240);
        assertEquals("no aspect match: the smallest", "320x240",
                size(CamPreview.getOptimalPreviewSize(Arrays.asList(small, big), 1000, 200)));
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraThatCannotBeOpenedIsToldNotCrashed() {
        // Launch must complete even though openCamera throws inside onSurfaceCreated.
        Start.launch();
        assertNull(Var.mCamera);
        assertEquals(Var.Message[1], Start.toast());
        assertEquals(View.VISIBLE, UIElementManager.uiholder.getVisibility());
    }

    @Test
    public void effectButtonsCycleEffectsWithLockBadgePerDemoLevel() {
        Start.launch();
        // Runs demo levels 2 down to 0, clicking once per effect at each level and alternating the
        // two change buttons. Effect n mod length is expected, so the last click wraps to effect
        // 0.
        for (int demo = 2; demo >= 0; demo--) {
            Var.demo = demo;
            for (int n = 1; n <= Var.Effect.length; n++) {
                UIElementManager.Clicker(n % 2 == 0 ? UIElementManager.effectchange : UIElementManager.effectchange1);
                int fx = n % Var.Effect.length;
                assertEquals(Var.Effect[fx], Start.toast().trim());
                // At demo 2, effects 3, 4, 9 and 10 are locked; at demo 1 only 9 and 10 are; at
                // demo 0 none are.
                boolean locked = demo == 2 && (fx == 3 || fx == 4) || demo != 0 && (fx == 9 || fx == 10);
                assertEquals("demo " + demo + " effect " + fx, locked ? View.VISIBLE : View.GONE,
                        UIElementManager.freeapp.getVisibility());
            }
        }
    }

    @Test
    public void barsMoveLabelsAndThresholdsVolumeKeysMoveBars() {
        Activity app = Start.launch().get();
        // Setting sb to 80 gives Var.offset 2.4 and a label of 80; setting sb1 to 30 below gives
        // offset1 0.3 and a label of 60%.
        UIElementManager.sb.setProgress(80);
        assertEquals(Var.bar2text + 80, UIElementManager.text_seekbar1.getText().toString());
        assertEquals(2.4f, Var.offset, 1e-5);
        UIElementManager.sb1.setProgress(30);
        assertEquals(Var.bar1text + 60 + "%", UIElementManager.text_seekbar2.getText().toString());
        assertEquals(0.3f, Var.offset1, 1e-5);
        // rockerzoom on (default): volume up moves the Zoom bar
        app.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Volume up raises sb1 by 10, from 30 to 40, and leaves sb alone.
        assertEquals(40, UIElementManager.sb1.getProgress());
        assertEquals(80, UIElementManager.sb.getProgress());
        // rockerzoom off in the settings screen, then back: volume down moves both offset bars
        UIElementManager.Clicker(UIElementManager.set);
        Intent settings = shadowOf(app).getNextStartedActivityForResult().intent;
        App.preferences.edit().putBoolean("rockerzoom", false).commit();
        shadowOf(app).receiveResult(settings, Activity.RESULT_OK, null);
        app.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // With rockerzoom off, volume down lowers sb by 10 (80 to 70) and sets sb2 to 40, leaving
        // sb1 at 40.
        assertEquals(70, UIElementManager.sb.getProgress());
        assertEquals(40, UIElementManager.sb2.getProgress());
        assertEquals(40, UIElementManager.sb1.getProgress());
    }

    @Test
    public void flashFocusAndSwap() {
        Start.launch();
        // The first click turns the torch on and the second turns it off; each click updates the
        // toast and the button image.
        UIElementManager.Clicker(UIElementManager.flash);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Var.mCamera.getParameters().getFlashMode());
        assertEquals(Var.flashonm, Start.toast());
        assertEquals(R.drawable.flashon, shadowOf(UIElementManager.flash.getDrawable()).getCreatedFromResId());
        UIElementManager.Clicker(UIElementManager.flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Var.mCamera.getParameters().getFlashMode());
        assertEquals(Var.flashoffm, Start.toast());
        assertEquals(R.drawable.flashoff, shadowOf(UIElementManager.flash.getDrawable()).getCreatedFromResId());
        UIElementManager.Clicker(UIElementManager.focus);
        assertEquals(Var.autofocus, Start.toast());
        assertTrue(shadowOf(Var.mCamera).hasRequestedAutoFocus());
        // Kept so that after the swap the test can check the old camera was released and the same
        // SurfaceTexture serves camera 1.
        Camera back = Var.mCamera;
        Object texture = Var.mSTexture;
        UIElementManager.Clicker(UIElementManager.swapCamera);
        assertEquals(1, Var.currentCameraId);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased() && shadowOf(Var.mCamera).isPreviewing());
        assertSame(texture, Var.mSTexture);
    }
}
