/*
 * Launches the app activity after Start.device() and checks that the splash shows first. After
 * Var.maxframe + 60 surface frames the splash hides, the camera controls show and the gallery
 * controls stay hidden. The progress bar is at 100, the promo screen is the next activity started
 * and a camera is open.
 */
package ixrelia.CartoonCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashThenCameraControlsAndPromo() {
        Start.device();
        App app = Robolectric.buildActivity(App.class).setup().get();
        assertEquals(View.VISIBLE, UIElementManager.splashholder.getVisibility());
        assertEquals(View.GONE, UIElementManager.uiholder.getVisibility());
        Start.surface(Var.maxframe + 60);
        assertEquals(View.GONE, UIElementManager.splashholder.getVisibility());
        assertEquals(View.VISIBLE, UIElementManager.uiholder.getVisibility());
        assertEquals(View.GONE, UIElementManager.galholder.getVisibility());
        assertEquals(100, UIElementManager.pb.getProgress());
        assertEquals(MediumScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Var.mCamera != null);
    }
}
