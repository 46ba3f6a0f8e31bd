/*
 * Builds the camera screen's controls. uiinit loads two UI sounds and the label strings, and sizes
 * the preview view. It looks the widgets up into static fields, scales them from an 800x600
 * reference to the display, hides controls the hardware lacks, and wires the buttons and seek
 * bars. Each image button shares one listener that routes to Clicker. Clicker turns the pressed
 * view into an action index, may cancel a snap for locked effects, calls the matching
 * UIButtonHandler method and plays a sound. uiinit must run once before Clicker or any field is
 * used, since all state is static and set there.
 */
package ixrelia.CartoonCamera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lib.helper.Toast;
import lib.vsb.VerticalSeekBar;

public class UIElementManager {

    /**
     * Created in uiinit with a limit of one stream, so a new sound may cut off one still playing;
     * it is null until uiinit runs.
     */
    static SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load; loading is asynchronous, so a play issued before
     * loading finishes may be silent.
     */
    private static int snapsound,clicksound;

    public static RelativeLayout uiholder,splashholder,galholder;
    /**
     * Names ending in 1 are second copies of a control; Clicker maps each such pair to the same
     * action.
     */
    public static ImageButton focus, broim, swapCamera, snapPic, next, prev,flash,record,effectchange,gallary,set,broim1,gallary1,effectchange1,snapPic1,set1,share1,share;
    /**
     * Floating labels that are shown only while the matching seek bar is being dragged.
     */
    public static TextView text_seekbar2,text_seekbar21;
    protected static TextView text_seekbar1,text_seekbar11;
    /**
     * sb and sb2 drive the offset through setoffset, while sb1 and sb3 drive the zoom through
     * setzoom.
     */
    public static SeekBar  sb,sb2;
    public static VerticalSeekBar sb1,sb3;
    public static ProgressBar pb;
    public static View freeapp,freeapp1;
    public  static ImageView appname,temp,temp1,za, zb,za1, zb1;

    /**
     * Multiplies the view's layout width by w and height by h, truncating to int, and reapplies
     * the params so layout is redone; e.g. a 64x64 button with w=2.0 and h=1.8 becomes 128x115.
     * The view must already have layout params, or getLayoutParams returns null and this throws.
     */
    static void setscale(View v,float w,float h)
    {
        ViewGroup.LayoutParams p=v.getLayoutParams();
        p.height=(int)(p.height*h);
        p.width=(int)(p.width*w);
        v.setLayoutParams(p);
    }

    /**
     * Needs App.ctx to be the Activity whose content view holds all these ids, and App.mView to
     * exist; a missing id leaves a null field, and the later setscale or setOnClickListener call
     * on it throws.
     */
    public static void uiinit()
    {
        Activity activity = (Activity)App.ctx;
        soundPool=new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        snapsound = soundPool.load(App.ctx, R.raw.snap, 1);
        clicksound = soundPool.load(App.ctx, R.raw.click, 1);
        // Loads the texts, such as the seek bar labels and unlock hints, that the listeners and
        // Clicker read later.
        Var.LoadStrings();
        int winwidth,winheight;
        // Var.cool is the value Clicker compares against the locked values 3, 4, 9 and 10;
        // starting at 0 means no lock applies until it changes.
        Var.cool = 0;
        int VIEW_WIDTH = 680;
        int VIEW_HEIGHT = 680;
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        winwidth = size.x;
        winheight = size.y;
        // Scale factors relative to an 800x600 reference; a 1600x1200 display gives 2.0 for both.
        float mulw=winwidth/800f;
        float mulh=winheight/600f;
        // Dividing and multiplying by the same 680 leaves roughly winheight, e.g. 1080 stays 1080
        // up to float truncation; only the width stays fixed at 680.
        VIEW_HEIGHT=(int)((winheight/(float)VIEW_HEIGHT)*VIEW_HEIGHT);
        App.mView.setd(VIEW_WIDTH,VIEW_HEIGHT);
        FrameLayout v = ((FrameLayout)activity.findViewById(R.id.camera));
        v.addView(App.mView, v.getBottom());

        splashholder=((RelativeLayout)activity.findViewById(R.id.splash));
        galholder=((RelativeLayout)activity.findViewById(R.id.galholder));
        uiholder=((RelativeLayout)activity.findViewById(R.id.holder));
        appname=((ImageView)activity.findViewById(R.id.appname));
        pb=((ProgressBar)activity.findViewById(R.id.pb));

        text_seekbar1=((TextView)activity.findViewById(R.id.tv1));
        text_seekbar11=((TextView)activity.findViewById(R.id.tv11));
        text_seekbar2=((TextView)activity.findViewById(R.id.tv2));
        text_seekbar21=((TextView)activity.findViewById(R.id.tv21));

        swapCamera = (ImageButton) activity.findViewById(R.id.button);
        snapPic = (ImageButton) activity.findViewById(R.id.snap);
        gallary = (ImageButton) activity.findViewById(R.id.gal);
        effectchange = (ImageButton) activity.findViewById(R.id.cool);
        broim = (ImageButton) activity.findViewById(R.id.broim);
        flash = (ImageButton) activity.findViewById(R.id.flash);
        focus = (ImageButton) activity.findViewById(R.id.focus);
        record = (ImageButton) activity.findViewById(R.id.rec);
        next = (ImageButton) activity.findViewById(R.id.next1);
        prev = (ImageButton) activity.findViewById(R.id.pre1);
        set = (ImageButton) activity.findViewById(R.id.setting);
        set1= (ImageButton) activity.findViewById(R.id.setting1);
        sb = ((SeekBar) activity.findViewById(R.id.offset));
        sb1 = ((VerticalSeekBar) activity.findViewById(R.id.Zoom));
        sb2 = ((SeekBar) activity.findViewById(R.id.offset1));
        sb3 = ((VerticalSeekBar) activity.findViewById(R.id.Zoom1));
        gallary1= (ImageButton) activity.findViewById(R.id.gal1);
        effectchange1= (ImageButton) activity.findViewById(R.id.cool1);
        broim1= (ImageButton) activity.findViewById(R.id.broim1);
        snapPic1= (ImageButton) activity.findViewById(R.id.snap1);
        share=(ImageButton)activity.findViewById(R.id.share);
        share1=(ImageButton)activity.findViewById(R.id.share1);
        click=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Clicker(view);
            }
        };
        freeapp=activity.findViewById(R.id.freeapp);
        freeapp1=activity.findViewById(R.id.freeapp1);
        za=(ImageView)activity.findViewById(R.id.zp);
        zb=(ImageView)activity.findViewById(R.id.zm);
        za1=(ImageView)activity.findViewById(R.id.zp1);
        zb1=(ImageView)activity.findViewById(R.id.zm1);
        temp=(ImageView)activity.findViewById(R.id.temps);
        temp1=(ImageView)activity.findViewById(R.id.temps1);
        // Each call multiplies the view's current layout params, so running uiinit a second time
        // would scale these views again on top of the first scaling.
        setscale(za,mulw,mulh);
        setscale(zb,mulw,mulh);
        setscale(za1,mulw,mulh);
        setscale(zb1,mulw,mulh);
        setscale(temp, mulw, mulh);
        setscale(temp1, mulw, mulh);
        setscale(text_seekbar1,mulw,mulh);
        setscale(text_seekbar11,mulw,mulh);
        setscale(text_seekbar2,mulw,mulh);
        setscale(text_seekbar21,mulw,mulh);
        setscale(swapCamera,mulw,mulh);
        setscale(gallary,mulw,mulh);
        setscale(effectchange,mulw,mulh);
        setscale(broim,mulw,mulh);
        setscale(flash,mulw,mulh);
        setscale(focus,mulw,mulh);
        setscale(record,mulw,mulh);
        setscale(next,mulw,mulh);
        setscale(prev,mulw,mulh);
        setscale(snapPic,mulw,mulh);
        setscale(gallary1,mulw,mulh);
        setscale(effectchange1,mulw,mulh);
        setscale(broim1,mulw,mulh);
        setscale(snapPic1,mulw,mulh);
        setscale(set,mulw,mulh);
        setscale(set1,mulw,mulh);
        setscale(share,mulw,mulh);
        setscale(share1,mulw,mulh);
        setscale(freeapp,mulw,mulh);
        setscale(freeapp1,mulw,mulh);


        // bind the button
        swapCamera.setOnClickListener(click);
        snapPic.setOnClickListener(click);
        snapPic1.setOnClickListener(click);
        gallary.setOnClickListener(click);
        gallary1.setOnClickListener(click);
        effectchange.setOnClickListener(click);
        effectchange1.setOnClickListener(click);
        flash.setOnClickListener(click);
        focus.setOnClickListener(click);
        broim.setOnClickListener(click);
        broim1.setOnClickListener(click);
        record.setOnClickListener(click);
        next.setOnClickListener(click);
        prev.setOnClickListener(click);
        set.setOnClickListener(click);
        set1.setOnClickListener(click);
        share.setOnClickListener(click);
        share1.setOnClickListener(click);
        // INVISIBLE keeps the swap button's space in the layout, while GONE for flash and focus
        // collapses it so that neighbouring views can shift.
        if (Camera.getNumberOfCameras() == 1)
        {
            swapCamera.setVisibility(View.INVISIBLE);
        }
        if (!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
        {
            flash.setVisibility(View.GONE);
        }
        if (!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))
        {
            focus.setVisibility(View.GONE);
        }

        // initial positions are set before the listeners are attached
        sb.setProgress(50);
        sb1.setProgress(50);
        sb2.setProgress(50);
        sb3.setProgress(50);
        // No listener is attached yet, so setoffset does not run for the initial 50; the offsets
        // are set here by hand to the halfway values instead, with only offset scaled by
        // Var.sensMul.
        Var.offset = 0.5f * Var.sensMul;
        Var.offset1 = 0.5f;

        sb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_seekbar2.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text_seekbar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change after this listener is attached, whether it comes
                // from a drag or from code.
                UIButtonHandler.setzoom(progress);
                // Thumb travel is the bar height minus the thumb offset at each end; the integer
                // math multiplies before dividing to keep precision. E.g. height 400, thumb offset
                // 20, max 100 and progress 50 give 360*50/100 = 180.
                int text_pos =
                        (
                                (seekBar.getHeight() - seekBar.getThumbOffset() * 2)
                                        *
                                        progress
                        )
                                /
                                seekBar.getMax();

                // The label shows progress doubled, so progress 50 reads 100%.
                text_seekbar2.setText(Var.bar1text+(progress*2) + "%");
                text_seekbar2.setX(seekBar.getX() + seekBar.getThumbOffset() * 2);
                // Y counts up from the bar's bottom because progress grows upward; with the
                // numbers above, Y = bar top + 400 - 180 - 40, which is top + 180.
                text_seekbar2.setY(seekBar.getY() + seekBar.getHeight() - text_pos - seekBar.getThumbOffset() * 2);
            }
        });
        // Mirrors the sb1 listener for sb3 and its own label; both call setzoom, so either bar
        // sets the same zoom.
        sb3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_seekbar21.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text_seekbar21.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                UIButtonHandler.setzoom(progress);
                int text_pos =
                        (
                                (seekBar.getHeight() - seekBar.getThumbOffset() * 2)
                                        *
                                        progress
                        )
                                /
                                seekBar.getMax();

                text_seekbar21.setText(Var.bar1text+(progress*2) + "%");
                text_seekbar21.setX(seekBar.getX() + seekBar.getThumbOffset() * 2);
                text_seekbar21.setY(seekBar.getY() + seekBar.getHeight() - text_pos - seekBar.getThumbOffset() * 2);
            }
        });
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The offset is updated on every change, and the label math below only positions
                // the text.
                UIButtonHandler.setoffset(progress);
                // Same travel formula along the width: width 600, thumb offset 20, max 100 and
                // progress 25 give 560*25/100 = 140, so the label sits 140 px right of the bar's
                // left edge.
                int text_pos =
                        (
                                (seekBar.getWidth() - seekBar.getThumbOffset() * 2)
                                        *
                                        progress
                        )
                                /
                                seekBar.getMax();
                // Shows the raw progress, unlike the zoom label, which doubles it.
                text_seekbar1.setText(Var.bar2text + progress);
                text_seekbar1.setX(seekBar.getX() + text_pos);
                text_seekbar1.setY(seekBar.getY() + seekBar.getThumbOffset());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text_seekbar1.setVisibility(View.VISIBLE);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_seekbar1.setVisibility(View.GONE);
            }
        });
        // Mirrors the sb listener for sb2 and its own label; both call setoffset with their
        // progress.
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                UIButtonHandler.setoffset(progress);
                int text_pos =
                        (
                                (seekBar.getWidth() - seekBar.getThumbOffset() * 2)
                                        *
                                        progress
                        )
                                /
                                seekBar.getMax();
                text_seekbar11.setText(Var.bar2text + progress);
                text_seekbar11.setX(seekBar.getX() + text_pos);
                text_seekbar11.setY(seekBar.getY() + seekBar.getThumbOffset());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text_seekbar11.setVisibility(View.VISIBLE);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_seekbar11.setVisibility(View.GONE);
            }
        });

    }

    /**
     * A single listener is shared by all the buttons; it is assigned in uiinit before any
     * setOnClickListener call, since those calls would otherwise register null.
     */
    private static View.OnClickListener click;

    /**
     * Each test runs in turn and a later match would overwrite i; because each view appears in
     * only one test, a known view gets exactly one index, and any other view keeps -1, which runs
     * nothing and plays no sound.
     */
    public static void Clicker(View v)
    {
        int i=-1;
        if(v==swapCamera)
            i=0;
        if(v==snapPic ||v==snapPic1)
            i=1;
        if(v==gallary||v==gallary1)
            i=2;
        if(v==effectchange||v==effectchange1)
            i=3;
        if(v==broim||v==broim1)
            i=4;
        if(v==focus)
            i=5;
        if(v==flash)
            i=6;
        if(v==record)
            i=7;
        if(v==next)
            i=8;
        if(v==prev)
            i=9;
        if(v==set||v==set1)
            i=10;
        if(v==share||v==share1)
            i=11;
        // locked effects cannot be snapped; show a hint and cancel the action
        if(Var.demo==2 && (Var.cool==3 ||Var.cool==4) && i==1) {
            Toast.makeText(App.ctx, Var.Unlock, 0).show();
            i = -1;
        }
        // Any nonzero Var.demo blocks snapping with effect 9 or 10; both checks touch only index
        // 1, so the other buttons still work.
        if (Var.demo!=0 && (Var.cool == 9 || Var.cool == 10) && i==1) {
            Toast.makeText(App.ctx, Var.Unlock1, 0).show();
            i = -1;
        }
        switch (i)
        {
            case 0:UIButtonHandler.swap();break;
            case 1:UIButtonHandler.snap();break;
            case 2:UIButtonHandler.gal();break;
            case 3:UIButtonHandler.cool();break;
            case 4:UIButtonHandler.browse();break;
            case 5:UIButtonHandler.focus();break;
            case 6:UIButtonHandler.flash();break;
            case 7:UIButtonHandler.record();break;
            case 8:UIButtonHandler.next();break;
            case 9:UIButtonHandler.prev();break;
            case 10:UIButtonHandler.setting();break;
            case 11:UIButtonHandler.share();break;
            default:break;
        }
        // A snap while Var.Recording is true plays the click sound instead of the shutter sound,
        // and a cancelled snap (i = -1) plays nothing.
        if(i==1 && !Var.Recording)
            playsound(0);
        else if(i!=-1)
            playsound(1);
    }

    /**
     * num 0 is the shutter sound, gated by Var.bcams, and any other num is the click, gated by
     * Var.buis; both play once, at full volume in both channels and at normal rate.
     */
    private static void playsound(int num)
    {
        if(Var.bcams&&num==0)
            soundPool.play(snapsound, 1, 1, 0, 0, 1f);
        if(Var.buis&&num!=0)
            soundPool.play(clicksound, 1, 1, 0, 0, 1f);
    }

    private static View.OnTouchListener touchListener;

}
