/*
 * Checks four runtime permissions (external storage write, camera, network state and audio
 * recording) against App.ctx, and asks the user for any that are missing. init must run first with
 * an Activity, because permissionmanager passes the stored ac to
 * ActivityCompat.requestPermissions. The result callback then re-checks all four and ends the app
 * through Var.finish if any is still denied.
 */
package ixrelia.CartoonCamera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import lib.helper.Toast;

public class PermissionManager {
    static void init(Context context){
        // A Context that is not an Activity makes this cast throw ClassCastException.
        ac = (Activity) context;
        permissionmanager();
    }
    public static Activity ac;
    private static boolean checkAudio() {
        return App.ctx.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
    private static boolean checkWriteExternalPermission() {
        return App.ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean checkCameraPermission() {
        return App.ctx.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean checkNetworkState() {
        return App.ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void permissionmanager() {
        // A single missing permission is enough to request the whole set of four under request
        // code 101.
        if (!checkWriteExternalPermission() || !checkCameraPermission() || !checkNetworkState() || !checkAudio()) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.RECORD_AUDIO};
            ActivityCompat.requestPermissions(ac, permissions, 101);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome is read from the current grant state rather than from grantResults, so the
        // same check runs whatever requestCode arrives.
        boolean writeGranted = checkWriteExternalPermission();
        boolean cameraGranted = checkCameraPermission();
        boolean networkGranted = checkNetworkState();
        boolean audioGranted = checkAudio();

        if (!writeGranted || !cameraGranted || !networkGranted || !audioGranted) {
            Toast.makeText(App.ctx, "All permissions are necessary for functioning of this App ", Toast.LENGTH_LONG).show();
            Var.finish();
        }
    }
}
