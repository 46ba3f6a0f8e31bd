/*
 * Writes the latest screenshot bitmap to external storage as a JPEG and builds time-stamped file
 * names for images and videos. savetostorage hands Var.lastScreenshot to storeImage, which asks
 * getOutputMediaFile for a path. That call also records the path in Var.lastfilepath and in
 * App.preferences, and storeImage then reuses it for the media-scanner broadcast. Var.saving stays
 * true while a save is in progress.
 */
package ixrelia.CartoonCamera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.helper.Toast;

public class SaveHandler {
    /**
     * Suffix added to file names; it stays in 0..49, so names built within the same second still
     * differ for up to 50 files.
     */
    static int counter;

    private static void storeImage(Bitmap image) {
        Var.saving=true;
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d(Var.TAG, "Error creating media file, check storage permissions: ");
            Var.saving=false;
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // Images that did not come from the camera are rescaled to TextureManager's iwidth by
            // iheight before encoding.
            if (!Var.imagefromcamera)
                image = Bitmap.createScaledBitmap(image, TextureManager.iwidth, TextureManager.iheight, false);

            // Quality 90 on the 0–100 JPEG scale.
            image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
           // Var.lastfilepath was just set by getOutputMediaFile, so the scan targets the file
           // written here.
           App.ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+Var.lastfilepath)));
            Var.lastfile =true;
            Var.runonuithread(2);

        } catch (FileNotFoundException e) {
            Log.d(Var.TAG, "File not found: " + e.getMessage());
            Toast.makeText(App.ctx, Var.filewriteerror, Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            Toast.makeText(App.ctx, Var.filewriteerror, Toast.LENGTH_SHORT).show();
        }
        // Reached after success and after either caught error, so saving is cleared and the bitmap
        // recycled in all three cases.
        Var.saving =false;
        image.recycle();
    }

    // the float overload selects a video (.mp4) file name
    public static File getOutputMediaFile(float video) {
        return getOutputMediaFile(1);
    }

    private static File getOutputMediaFile() {
        return getOutputMediaFile(0);
    }

    @SuppressLint("SimpleDateFormat")
    private static File getOutputMediaFile(int filetype) {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + Var.apppathname);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The repeated s pads seconds to three digits.
        String dateFormat = "ddMMyyyy_HHmmsss";
        String date = new SimpleDateFormat(dateFormat).format(new Date());
        // The counter is incremented before the modulo, so the sequence runs 1, 2 … 49, 0, 1;
        // after 49 the next value is 50 % 50 = 0.
        counter++;
        counter = counter % 50;
        String fil = Var.filenm + date + "_" + counter;
        File mediaFile;
        if (filetype == 0) {
            fil += ".jpg";

        } else fil += ".mp4";

        mediaFile = new File(mediaStorageDir.getPath() + File.separator + fil);
        Var.lastfilepath = mediaStorageDir.getPath() + File.separator + fil;
        SharedPreferences.Editor editor=App.preferences.edit();

        // storedInt goes from 0 to 1 when the first file name is made, and nothing here resets it.
        if(App.preferences.getInt("storedInt",0)==0)
        {
            editor.putInt("storedInt",1);
            editor.commit();

        }
        editor.putString("lastfilepath",Var.lastfilepath);
        editor.commit();
        return mediaFile;
    }

    static void savetostorage() {
        Var.lastfile = true;
        // This value survives only if no file can be created; otherwise getOutputMediaFile
        // replaces it with the generated path.
        Var.lastfilepath = "sd";
        storeImage(Var.lastScreenshot);
    }
}
