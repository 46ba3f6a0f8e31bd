/*
 * Holds the app's global state as static fields: user settings, recording and camera flags, GL
 * vertex buffers, transform matrices and the messages shown to the user. LoadSettingdata fills the
 * settings from App.preferences, builds the mirror matrices and hides ad and free-app views
 * according to demo and cool, so it must run after App.ctx and App.preferences exist. The
 * runonuithread helpers post toasts and view changes through App.ctx cast to an Activity, so that
 * context must be an Activity. interadd and adshow show the interstitial ad when demo is not 0,
 * and adshow is further limited by the add flag.
 */
package ixrelia.CartoonCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.nio.FloatBuffer;
import java.util.List;

import lib.helper.Toast;

import texvidrecorder.AudioRecorder;

/***
 * Important user variables separated in form variable , String and Method
 */

public class Var {

    public static final String TAG = null;
    /**
     * Loaded from the "prframesize" preference, 8 when unset.
     */
    public static int prframesize;

    public static AudioRecorder Ar;

    protected static int promodemo;
    /**
     * Indexed by runonuithread(int), so valid indices are 0 to 5. Index 1 shows as a long toast,
     * and index 3 also resets the record button icon.
     */
    protected static final String[] Message={"Wait 2-5 sec for previous recording to finish and then try again","Camera can not be accessed ,check other app for camera use,Close them or restart device ","Image saved Use Gallary button to view it ","Video saving completed ,It can now be played in any media player capable of playing .mp4"
            ,"Opening browse option in a while ,saving of video in progress","Wait for last recording to finish"};

    public static  boolean saving = false;

    public static final int RESULT_LOAD_IMG = 1561 ;
    public static final int StubCode = 1253;
    /**
     * Effect names in index order; runonuithreadEffecttoast shows Effect[i], and the 11 entries
     * match maxeffects.
     */
    static String[] Effect = {"Cartoon Effect" , "Neon Cartoon Effect" , "Pencil Sketch Effect" , "Pencil Sketch Soft" ,"BallPen" ,"WaterColour","Chalk","HalfTone","Posterize","MultiEffect1","MultiEffect2"};
    public static String sharem = "Share media with ..";
    /**
     * Denominator of the splash progress in runonuithreadholder, which sets it to 10 or 60 on
     * every call.
     */
    public static int maxframe = 10;
    public static String ratemsg = "Do you Love our App Please provide us feedback or share it ";
    public static String quit1 = "Do you want to quit ";
    public static String quitm ="This  can be disabled from setting";

    public static boolean imagefromcamera = true ;

    public static boolean directquit = true ;

    public static long deltatime;
    public static long deltatime1;

    public static long nanotime;
    public static boolean rockerzoom = true ;
    public static boolean camerarec = true ;

    public static boolean uitoast = true ;
    public static boolean ertoast = true ;
    public static boolean flashmode = false ;
    public static boolean flashresetonfocus = false ;
    public static boolean Recording = false ;
    /**
     * volatile so a write on one thread is seen by readers on other threads without locking.
     */
    public static volatile boolean realrecordingend;
    public static boolean RecordingPause = true ;//no recording pause since till it is activated

    public static boolean RecordAudio =true ;
    public  static boolean screenshot = false;
    public static int maxeffects = 11 ;

    public static Bitmap lastScreenshot;

    public static int VideoQuality = 1 ;

    public static String recstopm = "Recording Stoped ";
    public static String recstartm = "Recording started ";

    public static String nomedia ="No media to share , record a video or snap/edit an image to share";

    public static int showratealert = 0 ;
    /**
     * demo is read from preferences (2 when unset) and stored as 1 by a completed reward video. A
     * value of 0 hides ads and free-app views in LoadSettingdata and stops interstitials; cool
     * decides which demo value hides the free-app views.
     */
    public static int demo = 0;public static int cool=0;

    public static int session=0;
    public static String rewardnotready="Reward video not ready try again";

    public static boolean bcams = false;
    public static boolean mUpdateST = false ;
    public static boolean buis=false;
    public static boolean zoomdisabled = true;
    public static boolean lastrecord;
    public static String lastfilepath;
    public static boolean lastfile;


    public static Camera mCamera;
    public static SurfaceTexture mSTexture = null;
    public  static float offset = 0.0f ;
    public static float offset1 = 0.0f ;
    public static boolean vrmode =false;
    public static boolean simpleffect=true;

    //for ad
    public static int add=0;

    //for strings
    public static String noImagePicked ;
    public static String somethingwentWrong ;

    public static String autofocus  = "Trying to focus ...";
    public static String flashonm  = "Flash on" ;
     public static String flashoffm = "Flash off";

    public static boolean musicfromfile = false;
    //for video
    public  static long Timepausestart;
    public  static long Timepausestart1;

    public static long Timepausestop = 0;

    public  static boolean recpause = false;




    public static boolean UseFrameBuffer = false;

    public static FloatBuffer pVertex;
    public static FloatBuffer pVertex1;

    public static FloatBuffer rpVertex;
    public static FloatBuffer lpVertex;



    public static FloatBuffer pTexCoord;

    public static int cursWidth ;
    public static int cursHeight;

    public static boolean FileListloaded;
    public static List<String> files ;

    public static int framc=0;

    public static boolean vrstrip=false;

    public static String preimagem = "Saving Previous Image wait";

    public static String fileloadm = "Wait Loading File dir";

    public static boolean PauseonFocusLost=false;
    public static boolean irotate = false;

    protected static String mediachangemessagefc ="Changing media source to camera";
    protected static String mediachangemessagefc1 ="Changing media source to selected folder,Select a image ";


    protected static String appfullpath="ixrelia.CartoonCameraAL";

    //package name filled at runtime
    public static String apppath = "Load At runtime";

    public static boolean softwarezoom = false;

    public static boolean vrexit=false;

    public static boolean change=false;
    public static float[] mat4 = new float[16];

    public static float[] mat4i = new float[16];// this matrix will be used to denote a mirror transform

    public static float[] mat4iS = new float[16];// this matrix will be used to denote a mirror transform

    public static float[] mat4ifb;
    public static float[] mat4fbiS;

    public static int zoom=0;

    public static int curprogram;



    public static int mode = 0 ;
    /**
     * One label per view mode; maxmode equals the number of labels, 5.
     */
    public static String modetext[] = {"Fullscreen Vision","  Right Half Vision","  Top Half Vision","  Left Half Vision","  Bottom Half Vision "};

    public static int maxmode = 5 ;


    public static String warninghighquality = "On slow devices this may not work well and can result in  audio glitches or/and some frame skips in resulting video";
    public static String unlocked ="Full feature unlocked";
    public static String cancel = "Sorry you canceled the action no points offered";
    public static String nound = "Sorry this app cant get respounce for last action try to use default client for last action";
    public static String p1 = "50 points awarded for following us on twitter";
    public static String p2 = "Thanks  for rating this app";
    public static String p3 = "200 points awarded for subscribing to email list(we will never spam you)";
    public static String p4 = "50 points  awarded for subscribing to youtube";
    public static String p5 = "100 points for liking our facebook page";
    public static String filewriteerror = "Error saving file ,this can happen due to a full storage";
    public static String Fullm = "Buy";
    public static String Fullfm = "Buy or restore your previous purchase";
    public static String yt = "https://www.youtube.com/channel/YOUR_CHANNEL_ID?sub_confirmation=1";
    public static String twt = "https://twitter.com/intent/follow?screen_name=SampleStudio";
    public static String twtclient = "twitter://intent/follow?screen_name=SampleStudio";
    public static String PAGEid = "SampleStudioPage";
    public static String pageid = "YOUR_FACEBOOK_PAGE_ID";
    public static String promomessage = "Check this new Cartoon camera app , It can record video with cool effects   download it from https://play.google.com/store/apps/details?id=ixrelia.CartoonCamera";
    public static String promom1 = "Share this app and earn share karma (-\\-)";
    public static String promotitle = "Sample Studio's Cartoon Camera";
    public static String promotost = "Your karma will be soon awarded in form of a new app or game For now 25 points awarded )";
    protected static String bar1text ="Color";
    protected static String bar2text= "Senstivity";
    protected static float sensMul =3;
    protected static String warninghighquality1 = "On slow devices this may not work well trying bigger frame size can result in  audio glitches or/and some frame skips in resulting video";
    public static String Unlock ="Unlock pro effects  for free from setting ";
    public static boolean invH = false,invV=false;

    public static MainView mView;

    public static String filenm ="cartooncamera";

    public static String unabletogetcamera = "Currently app was unable to get access to camera ,wait or restart";

    public static String intentfailedmessage = "No Gallary App Found Install one from Google Play Store";

    public static String apppathname = "/Dcim/ILCartoonCam/";

    public static String appname ="VrThermal";

    public static int currentCameraId;


    public static String promomessage1="Get app for similar effects \n https://play.google.com/store/apps/details?id=";

    public static String emailtextid ="CC";

    public static String Unlock1 ="Unlock by Inapp purchase";



    public static String appprivacyname="CC";

    public boolean invert=false;

    public static List<Camera.Size> psize;


    /**
     * Reads each setting with its own default, so a fresh install gets, for example, VideoQuality
     * 2, camerarec false and directquit false even though the field initializers differ. apppath
     * comes from the package name, so App.ctx must be set before this runs.
     */
    public static void LoadSettingdata() {

        apppath = App.ctx.getPackageName();

         promodemo = App.preferences.getInt("promodemo",0);
            rockerzoom = App.preferences.getBoolean("rockerzoom",true);
            camerarec = App.preferences.getBoolean("camerarec",false);

            uitoast = App.preferences.getBoolean("uitoast",true);
            ertoast = App.preferences.getBoolean("ertoast",true);

            RecordAudio=App.preferences.getBoolean("RecordAudio",true);

            directquit = App.preferences.getBoolean("directquit",false);
              UseFrameBuffer = App.preferences.getBoolean("UseFrameBuffer", false);
                  VideoQuality = App.preferences.getInt("VideoQuality", 2);
            showratealert = App.preferences.getInt("showratealert",2);
                demo = App.preferences.getInt("demo",2);
                session = App.preferences.getInt("session",2);

            bcams = App.preferences.getBoolean("bcams",true);
              buis = App.preferences.getBoolean("buis",true);
                prframesize = App.preferences.getInt("prframesize",8);

            flashresetonfocus=App.preferences.getBoolean("flashreset",true);

            invH=App.preferences.getBoolean("invH",false);
            invV=App.preferences.getBoolean("invV",false);

            // Both matrices are rebuilt from identity on each call, so repeated loads do not stack
            // flips; mat4iS then starts as a horizontal mirror of mat4i.
            Matrix.setIdentityM(mat4i, 0);
            Matrix.setIdentityM(mat4iS, 0);
            Matrix.scaleM(mat4iS, 0, -1, 1, 1);//mat4 will be a mirror transform at any time user want to enable Mirror view
            // invH flips x on both, which turns mat4iS back into identity and mirrors mat4i; for
            // example, invH true and invV false give mat4i = scale(-1,1,1) and mat4iS = identity.
            if (invH) {
                Matrix.scaleM(mat4iS, 0, -1, 1, 1);
                Matrix.scaleM(mat4i, 0, -1, 1, 1);
            }
            // invV flips y on both, so with both flags set mat4i scales by (-1,-1,1) and mat4iS by
            // (1,-1,1).
            if (invV) {
                Matrix.scaleM(mat4iS, 0, 1, -1,1);
                Matrix.scaleM(mat4i, 0, 1, -1, 1);
            }


            // When cool is 9 or 10, the free-app views hide only for demo 0. For any other cool
            // they hide for every demo except 2, the unset default. Both views must exist, or
            // nothing changes.
            if (cool ==9||cool ==10) {

                    if (UIElementManager.freeapp != null && UIElementManager.freeapp1 != null && demo == 0) {
                        if (UIElementManager.freeapp.getVisibility() == View.VISIBLE) {
                            UIElementManager.freeapp.setVisibility(View.GONE);
                        }
                        if (UIElementManager.freeapp1.getVisibility() == View.VISIBLE) {
                            UIElementManager.freeapp1.setVisibility(View.GONE);
                        }
                    }
            }
            else
            {
                    if (UIElementManager.freeapp != null && UIElementManager.freeapp1 != null && demo != 2) {
                        if (UIElementManager.freeapp.getVisibility() == View.VISIBLE) {
                            UIElementManager.freeapp.setVisibility(View.GONE);
                        }
                        if (UIElementManager.freeapp1.getVisibility() == View.VISIBLE) {
                            UIElementManager.freeapp1.setVisibility(View.GONE);
                        }
                    }
             }


            // demo 0 hides both banner views; other values leave their visibility as it is.
            if (demo == 0) {
                if(App.mAdView!=null&&App.mAdView1!=null){
                    if (App.mAdView.getVisibility() == View.VISIBLE) {
                        App.mAdView.setVisibility(View.GONE);
                    }
                    if (App.mAdView1.getVisibility() == View.VISIBLE) {
                        App.mAdView1.setVisibility(View.GONE);
                    }
                }

            }


    }


    /**
     * Both strings start as null, so this must run before either is shown.
     */
    public static void LoadStrings() {

        noImagePicked ="No image picked ";
        somethingwentWrong ="Something went wrong";


    }

    /**
     * Posts a toast of Message[i] to the UI thread, so it can be called from worker threads. i
     * must be a valid Message index.
     */
    public static void runonuithread(final int i) {
        
        ((Activity)App.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(i==1)
                    Toast.makeText(App.ctx, Message[i],Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(App.ctx, Message[i],Toast.LENGTH_SHORT).show();




                // Index 3 is the video-saved message, so the record button returns to its
                // camerarec1 icon.
                if(i==3){

                    UIElementManager.record.setImageResource(R.drawable.camerarec1);
                }

            }
        });

    }

    /**
     * Shows text, then finishes the Activity and starts it again with its own launch Intent, which
     * restarts the screen.
     */
    public static void runonuithread(final String text) {

        ((Activity)App.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(App.ctx, text ,Toast.LENGTH_SHORT).show();

            }
        });

        ((Activity)App.ctx).finish();
        // The Intent is read from the Activity before startActivity, so the restart reuses the
        // action and extras the Activity was launched with.
        Intent home = ((Activity)App.ctx).getIntent();
        ((Activity)App.ctx).finish();
        ((Activity)App.ctx).startActivity(home);

    }

    /**
     * Drives the splash progress bar from a frame count i and swaps the splash for the working UI
     * once progress passes 99.
     */
    public static void runonuithreadholder(int i) {
        // Progress uses maxframe as it stands before the next line updates it; for example, i=30
        // with maxframe 60 gives 50.
        final int progress= (int) ((i*100.f)/maxframe);//zero to 100
       // Once an interstitial has been shown (add != 0) or demo is 0, the splash needs 10 frames,
       // otherwise 60.
       if(add!=0||demo==0){maxframe=10;}else{maxframe=60;}
        ((Activity)App.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                UIElementManager.pb.setProgress(progress);

                // From 91 to 98 the interstitial is offered. With maxframe 60 that covers i from
                // 55 to 59, since 55*100/60 = 91 and 59*100/60 = 98.
                if(progress>90&&progress<99) { adshow(); }

                // Above 99, which means i is at or past maxframe, the splash gives way to the
                // camera UI or the gallery UI according to imagefromcamera. Below that, both UIs
                // are hidden and the splash shows.
                if(progress>99){
                    if((UIElementManager.uiholder.getVisibility()!=View.VISIBLE)){UIElementManager.uiholder.setVisibility(View.VISIBLE);}
                    if((UIElementManager.splashholder.getVisibility()==View.VISIBLE)){UIElementManager.splashholder.setVisibility(View.GONE);}

                    if(imagefromcamera){
                        UIElementManager.uiholder.setVisibility(View.VISIBLE);
                        UIElementManager.galholder.setVisibility(View.GONE);
                    }else{
                        UIElementManager.uiholder.setVisibility(View.GONE);
                        UIElementManager.galholder.setVisibility(View.VISIBLE);

                    }
                }
                else
                {
                    if((UIElementManager.uiholder.getVisibility()==View.VISIBLE)){UIElementManager.uiholder.setVisibility(View.GONE);}

                    if((UIElementManager.galholder.getVisibility()==View.VISIBLE)){UIElementManager.galholder.setVisibility(View.GONE);}//both gone

                    if((UIElementManager.splashholder.getVisibility()!=View.VISIBLE)){UIElementManager.splashholder.setVisibility(View.VISIBLE);}//make shown
                }

            }
        });

    }
    /**
     * i of 0 switches to the camera controls and 1 to the gallery controls; any other value
     * changes nothing on screen.
     */
    public static void runonuithreadmodeswitch(final int i) {


        ((Activity)App.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    if (i==0) {
                        UIElementManager.uiholder.setVisibility(View.VISIBLE);
                        UIElementManager.galholder.setVisibility(View.GONE);

                        if(uitoast){
                        Toast.makeText(App.ctx, mediachangemessagefc,Toast.LENGTH_SHORT).show();}

                    } else if(i==1) {
                        UIElementManager.uiholder.setVisibility(View.GONE);
                        UIElementManager.galholder.setVisibility(View.VISIBLE);

                        if(uitoast){
                        Toast.makeText(App.ctx, mediachangemessagefc1,Toast.LENGTH_SHORT).show();}
                    }
            }});

        // Runs on the calling thread, not inside the posted Runnable. flashmode is cleared first,
        // and uitoast is held false while UIButtonHandler.flash() runs, then restored to its
        // earlier value.
        if(flashmode){flashmode=false;
            boolean temp = uitoast;uitoast=false;UIButtonHandler.flash();uitoast=temp;}

    }

    public static void runonuithreadflash(final boolean on) {
        ((Activity)App.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(UIElementManager.flash==null)return;//sometime wont have any UI or flash
                if (on) {
                        UIElementManager.flash.setImageResource(R.drawable.flashon);
                } else {
                        UIElementManager.flash.setImageResource(R.drawable.flashoff);
                }
            }
        });
    }

    /**
     * Returns early when there is no interstitial. Otherwise it shows the ad only when it is
     * loaded and demo is not 0, then sets a listener that requests a new interstitial once the ad
     * closes.
     */
    public static void interadd() {
        if(App.mInterstitialAd==null)return;

            if(App.mInterstitialAd.isLoaded()&&demo!=0) {
                App.mInterstitialAd.show();
            }

        if(demo!=0){
            App.mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    App.requestNewInterstitial();
                }
            });
        }
    }

    /**
     * The icon checks run in order and later ones win. If Recording is false the icon is
     * camerarec1; otherwise, if recpause is set it is camerarec; otherwise on picks camerarec1 and
     * off picks camerarec.
     */
    public static void runonrecord(final boolean on) {
        ((Activity)App.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (on) {
                    UIElementManager.record.setImageResource(R.drawable.camerarec1);
                } else {
                    UIElementManager.record.setImageResource(R.drawable.camerarec);

                }


                if(Var.recpause)UIElementManager.record.setImageResource(R.drawable.camerarec);

                if(!Var.Recording)UIElementManager.record.setImageResource(R.drawable.camerarec1);


            }});
    }

    public static void finish() {
        ((Activity)App.ctx).finish();
    }

    /**
     * Runs on the calling thread, and i must be 0 to 10 to index Effect.
     */
    public static void runonuithreadEffecttoast(int i) {
        Toast.makeText(App.ctx, " "+Effect[i],Toast.LENGTH_SHORT).show();
    }
    /**
     * add works as a once-only flag: after the first show it is 1, and this file never clears it,
     * so later calls show nothing. It also makes runonuithreadholder use 10 frames.
     */
    public static void adshow(){
                if(App.mInterstitialAd.isLoaded()&&demo!=0&&add!=1) {
                    App.mInterstitialAd.show();
                    add=1;
                    // The listener is set after show and requests the next interstitial when this
                    // one closes.
                    App.mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            add =1;
                            App.requestNewInterstitial();
                        }
                    });
                }
            }

}
