package ixrelia.CartoonCamera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/***
 * The start (README): Robolectric plays the device. This class does only the host's part: it allows the
 * permissions, gives the device two cameras, launches App, drives the renderer as GLSurfaceView's GL thread
 * would, opens the activity App asks for, prints what the screen shows and writes target/start.png.
 * It is the example, not a test: run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    // the device: permissions allowed, a back and a front camera
    static void device() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        // Camera ids 0 and 1 facing back (0) and front (1).
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    // App launched on the device as a new process would find it, drawn until the splash ends
    static ActivityController<App> launch() {
        // Var fields are static and outlive each test's activity; they are reset so a test doesn't
        // start in the previous one's recording or saving state.
        Var.imagefromcamera = true;
        Var.Recording = Var.recpause = Var.lastrecord = Var.realrecordingend = Var.saving = Var.screenshot = false;
        Var.flashmode = Var.FileListloaded = Var.lastfile = TextureManager.toloadbitmap = false;
        Var.lastfilepath = TextureManager.Lastimagepath = null;
        Var.files = null;
        Var.currentCameraId = 0;
        device();
        ActivityController<App> app = Robolectric.buildActivity(App.class).setup();
        // 60 frames beyond maxframe, so the splash has surely ended.
        surface(Var.maxframe + 60);
        return app;
    }

    // GLSurfaceView's GL thread: a new surface of the size MainView asks, then frames until the splash ends
    static void surface(int frames) {
        GLCameraRenderer r = App.mView.mRenderer;
        r.onSurfaceCreated(null, null);
        // MainView's width and height are private fields, read by reflection.
        r.onSurfaceChanged(null, ReflectionHelpers.getField(App.mView, "width"),
                ReflectionHelpers.getField(App.mView, "height"));
        for (int i = 0; i < frames; i++) {
            r.onDrawFrame(null);
            // Runs the main-thread work each frame posts before the next frame is drawn.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // the latest toast, once the main thread has shown what was handed to it
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void png(View v, String file) throws Exception {
        // The view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        device();
        ActivityController<App> app = Robolectric.buildActivity(App.class).setup();
        System.out.println("splash visible: " + (UIElementManager.splashholder.getVisibility() == View.VISIBLE)
                + ", progress: " + UIElementManager.pb.getProgress());
        surface(Var.maxframe + 60);
        System.out.println("camera " + Var.currentCameraId + " open: " + (Var.mCamera != null) + ", frames drawn: " + Var.framc);
        System.out.println("progress: " + UIElementManager.pb.getProgress());
        System.out.println("splash visible: " + (UIElementManager.splashholder.getVisibility() == View.VISIBLE)
                + ", camera controls (holder) visible: " + (UIElementManager.uiholder.getVisibility() == View.VISIBLE)
                + ", picture controls (galholder) visible: " + (UIElementManager.galholder.getVisibility() == View.VISIBLE));
        png(app.get().getWindow().getDecorView(), "target/start.png");
        Intent next = shadowOf(app.get()).getNextStartedActivity();
        // Only an intent that names a component is opened, and it is built as MediumScreen.
        if (next != null && next.getComponent() != null) {
            MediumScreen promo = Robolectric.buildActivity(MediumScreen.class, next).setup().get();
            System.out.println("opened over it: " + promo.getClass().getSimpleName());
            png(promo.getWindow().getDecorView(), "target/start-promo.png");
        }
        System.out.println("toasts: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());
        System.out.println("screen: target/start.png");
    }
}
