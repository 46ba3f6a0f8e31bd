/*
 * Builds two dialogs. The quit confirmation on App.ctx runs Var.finish on Yes. The unlock dialog
 * on Stub.ctx sends Buy and Restore to the store billing client and offers a rewarded video
 * instead. Neither method hands its work to the main thread the way Toast does, so both call
 * AlertDialog.Builder.show() on the caller's thread.
 */
package lib.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import ixrelia.CartoonCamera.App;
import ixrelia.CartoonCamera.Stub;
import ixrelia.CartoonCamera.Var;

/***
 * Quit and purchase dialogs
 */
public class alertmgr {

    public static void showq() {
        new AlertDialog.Builder(App.ctx)
                .setTitle(Var.quit1)
                .setMessage(Var.quitm)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Var.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    // shown on the settings screen (Stub)
    public static void showfull() {
        new AlertDialog.Builder(Stub.ctx)
                .setTitle(Var.Fullm)
                .setMessage(Var.Fullfm)
                .setPositiveButton("Buy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cast needs Stub.ctx to be an Activity, because store.buy starts the
                        // purchase flow with startIntentSenderForResult on it.
                        store.buy((android.app.Activity) Stub.ctx);
                    }
                })
                .setNeutralButton("Restore", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        store.restore();
                    }
                })
                .setNegativeButton("Reward video", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null or not yet loaded ad falls back to a short toast with
                        // Var.rewardnotready, and nothing is shown.
                        if (App.mRewardedVideoAd != null && App.mRewardedVideoAd.isLoaded())
                            App.mRewardedVideoAd.show();
                        else
                            Toast.makeText(Stub.ctx, Var.rewardnotready, Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
