/*
 * Runs the app's settings screen. onCreate loads each option from App.preferences into fields,
 * shows them on the checkboxes, radio buttons and a frame-size spinner, and points every control
 * at one of two click handlers. Clicker mirrors the tapped control into its field and then commits
 * every option at once. Clicker1 shows or hides an overlay panel and launches external pages with
 * request codes. onActivityResult marks those actions done and calls computetotal, which adds up
 * points and unlocks the demo once they reach 325. The static ctx must be set by onCreate before
 * markActivity, computetotal or any launcher runs.
 */
package ixrelia.CartoonCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import lib.helper.Toast;
import lib.helper.alertmgr;
import lib.helper.store;

/**
 * An Activity whose fields hold the loaded option values; every option change is written straight
 * back to preferences.
 */
public class Stub extends Activity {
	/**
	 * Buttons that open external pages or a share sheet; all are routed to Clicker1.
	 */
	ImageButton em, fb, twt, yt,rt,shr;
	private boolean flashresetonfocus;
	SharedPreferences.Editor e;
	public CheckBox quit, uis, cams, uial, recaudio;
	private CheckBox inveH,inveV;
	public RadioButton zoom, zoom1, rechb, rechb1, v1, v2, v3, v4;
	boolean directquit, RecordAudio,buis,bcams;
	private int session, showratealert;
	/**
	 * demo is 2 while locked and becomes 1 when computetotal unlocks; tp holds the points left
	 * over; lift suppresses the frame-size warning for the spinner's first callback.
	 */
	static int demo, tp, lift;
	int VideoQuality;
	private boolean useFrameBuffer, ertoast ,invV,invH;
	boolean uitoast, camerarec;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to
	 * learn which action the user came back from.
	 */
	public static final int twtc = 11, fbc = 12, rtc = 13, emc = 10, ytc = 14,sshr=15;
	private View.OnClickListener click, click1;
	Button ok, pro, pp;
	private View vi, vi1, vi2;
	String ppt = "https://policy.example/privacy-policy/cartooncamera.html";
	/**
	 * Set in onCreate; static code such as computetotal and markActivity reaches the Activity only
	 * through this.
	 */
	public static Context ctx;
	/**
	 * Completion flags for each external action, loaded from preferences; each true flag adds
	 * points in computetotal.
	 */
	static boolean bfb, btwt, bem, brate, byt, bshr;

	@Override
	protected void onCreate( Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// ctx is assigned before markActivity because markActivity casts ctx to Activity.
		ctx=this;
		// Sets result code 153 with the launching intent, so the caller receives that code unless
		// a later setResult, such as the one in EmIntent, replaces it.
		markActivity();
		setContentView(R.layout.lay);

		// If preferences were never loaded, this screen hands off to App and returns before any
		// line below reads the null preferences.
		if (App.preferences==null){
			finish();
			startActivity(new Intent(this,App.class));
			return;
		}

		rockerzoom = App.preferences.getBoolean("rockerzoom", true);
		camerarec = App.preferences.getBoolean("camerarec", false);
		uitoast = App.preferences.getBoolean("uitoast", true);
		bcams = App.preferences.getBoolean("bcams", true);
		buis = App.preferences.getBoolean("buis", true);
		ertoast = App.preferences.getBoolean("ertoast", true);
		RecordAudio = App.preferences.getBoolean("RecordAudio", true);
		directquit = App.preferences.getBoolean("directquit", false);
		useFrameBuffer = App.preferences.getBoolean("UseFrameBuffer", false);
		// VideoQuality 0 to 3 maps to radio buttons v1 to v4; the default of 2 selects v3.
		VideoQuality = App.preferences.getInt("VideoQuality", 2);

		showratealert = App.preferences.getInt("showratealert", 2);
		demo = App.preferences.getInt("demo", 2);
		session = App.preferences.getInt("session", 2);
		flashresetonfocus = App.preferences.getBoolean("flashreset", true);

		bfb = App.preferences.getBoolean("bfb", false);
		btwt = App.preferences.getBoolean("btwt", false);
		bem = App.preferences.getBoolean("bem", false);
		brate = App.preferences.getBoolean("brate", false);
		byt = App.preferences.getBoolean("byt", false);
		tp = App.preferences.getInt("demop", 0);
		// The default is the middle spinner position. With 5 sizes it is 5/2+1 = 3, which is the
		// third size, because position 0 is "No Change".
		prframesize = App.preferences.getInt("prframesize", Var.psize.size()/2 +1);

		e = App.preferences.edit();

		Display display =getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = size.x;
		int height = size.y;
		int designedwidth = 1200;
		int designedheight = 600;
		// Scale factors are relative to a 1200x600 design. A 1920x1080 display gives sx = 1.6 and
		// sy = 1.8.
		sx = width / (float) designedwidth;
		sy = height / (float) designedheight;

		View t1 = findViewById(R.id.t1);
		View t2 = findViewById(R.id.t2);
		View t3 = findViewById(R.id.t3);
		vi = findViewById(R.id.glamholder);
		vi1 = findViewById(R.id.glam1);
		vi2 = findViewById(R.id.hsv1);

		View vif = findViewById(R.id.vif);
		ok = (Button) findViewById(R.id.ok);
		pro = (Button) findViewById(R.id.pro);

		v1 = (RadioButton) findViewById(R.id.vi1);
		v2 = (RadioButton) findViewById(R.id.vi2);
		v3 = (RadioButton) findViewById(R.id.vi3);
		v4 = (RadioButton) findViewById(R.id.vi4);
		uial = (CheckBox) findViewById(R.id.uit);
		recaudio = (CheckBox) findViewById(R.id.recaudio);
		quit = (CheckBox) findViewById(R.id.quitc);
		zoom = (RadioButton) findViewById(R.id.zoomc);
		zoom1 = (RadioButton) findViewById(R.id.zoomc1);
		rechb = (RadioButton) findViewById(R.id.recb);
		rechb1 = (RadioButton) findViewById(R.id.recb1);

		cams = (CheckBox) findViewById(R.id.cams);
		uis = (CheckBox) findViewById(R.id.uis);
		final Spinner spinner = (Spinner) findViewById(R.id.framepreview);

		// Putting "No Change" first shifts every size by one, so spinner position p shows
		// Var.psize entry p-1.
		List<String> items = new ArrayList<String>();
		items.add("No Change");
		for (int x=0;x<Var.psize.size(); x++) {
			items.add(Var.psize.get(x).width + " X " + Var.psize.get(x).height);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, items);
		dataAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);

		// lift is set while the stored selection is applied, so that selection shows no warning
		lift = 0;
		// The highest valid position equals Var.psize.size(). A larger stored value leaves the
		// spinner at "No Change" and lift at 0, so the warning check still runs.
		if (prframesize<=Var.psize.size()) {
			spinner.setSelection(prframesize);
			lift = 1;
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				SharedPreferences.Editor e = App.preferences.edit();
				// A warning shows below position 6 on any camera other than id 1, and below
				// position 3 on camera id 1. Position 0 ("No Change") therefore warns too. Each
				// selection is committed immediately.
				if (position<6 && Var.currentCameraId!=1 && Stub.lift==0){
					Toast.makeText(Stub.ctx, Var.warninghighquality1, Toast.LENGTH_LONG).show();
				}
				if (position<3 && Var.currentCameraId==1 && Stub.lift==0){
					Toast.makeText(Stub.ctx, Var.warninghighquality1, Toast.LENGTH_LONG).show();
				}
				// Cleared after the first callback, so only the restored selection skips the
				// warning and later user picks are checked.
				Stub.lift = 0;
				e.putInt("prframesize",position);
				e.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		twt = (ImageButton) findViewById(R.id.twt);
		fb = (ImageButton) findViewById(R.id.fb);
		em = (ImageButton) findViewById(R.id.em);
		yt = (ImageButton) findViewById(R.id.yt);
		rt = (ImageButton) findViewById(R.id.rat);
		shr = (ImageButton) findViewById(R.id.shr);

		setscale(t1, sx, sy);
		setscale(t2, sx, sy);
		setscale(t3, sx, sy);
		setscale(v1, sx, sy);
		setscale(v2, sx, sy);
		setscale(v3, sx, sy);
		setscale(v4, sx, sy);
		setscale(vif, sx, sy);
		setscale(uial, sx, sy);
		setscale(recaudio, sx, sy);
		setscale(quit, sx, sy);
		setscale(zoom, sx, sy);
		setscale(zoom1, sx, sy);
		setscale(rechb, sx, sy);
		setscale(rechb1, sx, sy);
		setscale(cams, sx, sy);
		setscale(uis, sx, sy);
		setscale(ok, sx, sy);
		setscale(pro, sx, sy);
		setscale(twt, sx, sy);
		setscale(fb, sx, sy);
		setscale(em, sx, sy);
		setscale(yt, sx, sy);
		setscale(rt, sx, sy);
		setscale(shr, sx, sy);

        // click handles options that are saved; click1 handles navigation and the external
        // actions.
        click=view -> Clicker(view);
		click1=view -> Clicker1(view);
		twt.setOnClickListener(click1);
		fb.setOnClickListener(click1);
		em.setOnClickListener(click1);
		yt.setOnClickListener(click1);
		rt.setOnClickListener(click1);
		shr.setOnClickListener(click1);
		v1.setOnClickListener(click);
		v2.setOnClickListener(click);
		v3.setOnClickListener(click);
		v4.setOnClickListener(click);


		invH = App.preferences.getBoolean("invH", false);
		invV = App.preferences.getBoolean("invV", false);

		inveH = (CheckBox) findViewById(R.id.invertH);
		inveV = (CheckBox) findViewById(R.id.invertV);
		setscale(inveH, sx, sy);
		setscale(inveV, sx, sy);

		inveH.setOnClickListener(click);
		inveV.setOnClickListener(click);

		// Restores the saved mirror options onto their checkboxes.
		if(invH){
			inveH.setChecked(true);
		}
		if(invV){
			inveV.setChecked(true);
		}


		uial.setOnClickListener(click);
		recaudio.setOnClickListener(click);
		quit.setOnClickListener(click);
		zoom.setOnClickListener(click);
		zoom1.setOnClickListener(click);
		rechb.setOnClickListener(click);
		rechb1.setOnClickListener(click);
		vi.setOnClickListener(click1);
		vi1.setOnClickListener(click1);
		cams.setOnClickListener(click);
		uis.setOnClickListener(click);

		// Each radio pair gets exactly one checked button from its boolean.
		if (rockerzoom) {
			zoom.setChecked(true);
		} else {
			zoom1.setChecked(true);
		}
		if (camerarec) {
			rechb.setChecked(true);
		} else {
			rechb1.setChecked(true);
		}
		// The checkbox is inverted: checked means directquit is false.
		if (!directquit) {
			quit.setChecked(true);
		}
		if (uitoast) {
			uial.setChecked(true);
		}

		if (RecordAudio) {
			recaudio.setChecked(true);
		}
		// A stored value outside 0 to 3 leaves all four quality buttons unchecked.
		if (VideoQuality == 0) {
			v1.setChecked(true);
		}
		if (VideoQuality == 1) {
			v2.setChecked(true);
		}
		if (VideoQuality == 2) {
			v3.setChecked(true);
		}
		if (VideoQuality == 3) {
			v4.setChecked(true);
		}
		if (bcams) {
			cams.setChecked(true);
		}
		if (buis) {
			uis.setChecked(true);
		}

		ok.setOnClickListener(click1);

		pro.setOnClickListener(v -> alertmgr.showfull());

		pp = (Button) findViewById(R.id.pripo);
		pp.setOnClickListener(v -> PrivacyPolicy());
	}

	/**
	 * Opens the policy page through ctx with request code 55. No case in onActivityResult matches
	 * 55, so no points are awarded. Any exception from the launch, such as no app to handle it, is
	 * caught and ignored.
	 */
	public void PrivacyPolicy() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(ppt));
			((Activity)ctx).startActivityForResult(intent, 55);

		} catch (Exception ee) {

		}
	}

	@Override
	public boolean onKeyUp( int keyCode,   KeyEvent event) {

		// Back first closes the overlay panel and consumes the key; with the panel hidden it
		// finishes the Activity. If vi is null the key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (vi != null) {
				if (vi.getVisibility() == View.VISIBLE) {
					vi.setVisibility(View.GONE);
					return true;
				} else {

					((Activity)ctx).finish();
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	protected void Clicker1( View v) {
		// Tapping the panel or its inner view while it is shown hides it. The ok button is what
		// makes it visible.
		if ((v == vi1 || v == vi || v == vi2) && vi.getVisibility() == View.VISIBLE) {
			vi.setVisibility(View.GONE);
		}
		if (v == ok) {
			vi.setVisibility(View.VISIBLE);

		}
		if (v == rt)
		{
			RateIntent();
		}
		if (v == fb)
		{
			FacebookIntent();
		}
		if (v == yt)
		{
			YTIntent();
		}
		if (v == em)
		{
			EmIntent();
		}
		if (v == twt)
		{
			TwtIntent();
		}
		if (v == shr)
		{
			ShrIntent();
		}
	}

	/**
	 * Opens a share chooser under code sshr. When the user returns, onActivityResult sets brate,
	 * so the share counts toward the 25-point item.
	 */
	private void ShrIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TITLE, Var.promotitle);
		shareIntent.putExtra(Intent.EXTRA_TEXT, Var.promomessage);
		((Activity)ctx).startActivityForResult(Intent.createChooser(shareIntent, Var.promom1), sshr);
		Toast.makeText(ctx, Var.promotost, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Point values are twt 50, brate 25, em 200, yt 50 and fb 100, for a maximum of 425. The total
	 * is rebuilt from the flags on every call rather than added to.
	 */
	static void computetotal() {
		tp = App.preferences.getInt("demop", 0);
		int ned = 0;
		if (btwt) {
			ned += 50;
		}
		if (brate) {
			ned += 25;
		}
		if (bem) {
			ned += 200;
		}
		if (byt) {
			ned += 50;
		}
		if (bfb) {
			ned += 100;
		}
		SharedPreferences.Editor e = App.preferences.edit();
		// The unlock happens only once, while demo is still 2. For example, em 200 + fb 100 +
		// share 25 = 325 unlocks and leaves 0. After unlocking, later calls store the full sum
		// without deducting.
		if (ned >= 325 && Stub.demo == 2) {
			demo = 1;
			e.putInt("demo", demo);
			ned -= 325;
			Toast.makeText(ctx, Var.unlocked, 1).show();
		}
		tp=ned;
		e.putInt("demop",tp) ;
		e.commit();
	}

	/**
	 * Reads the installed app's version code; a missing package throws and falls through to the
	 * web URL. At or above a fixed version it opens the page through the app with code fbc. Below
	 * that, the page is opened by id with plain startActivity, which returns no result and so
	 * awards no points.
	 */
	public void FacebookIntent() {
		String facebookUrl = "https://www.facebook.com/" + Var.PAGEid;
		try {
			int versionCode = getPackageManager().getPackageInfo(
					"com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) {
				Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
				startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), fbc);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("fb://page/" + Var.pageid)));
			}
		} catch (Exception e) {
			startActivityForResult( new Intent(Intent.ACTION_VIEW,Uri.parse(facebookUrl)), fbc);
		}
	}

	/**
	 * Tries the store app link first and falls back to the web store page when launching throws.
	 * The toast shows either way. The rtc result only shows a toast and sets no flag.
	 */
	public void RateIntent() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + Var.apppath));
			((Activity)ctx).startActivityForResult(intent, rtc);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ Var.apppath));
			((Activity)ctx).startActivityForResult(intent, rtc);
		}

		Toast.makeText(ctx, Var.p2, Toast.LENGTH_LONG).show();
	}

	/**
	 * Has no fallback: if the launch fails, nothing happens and byt is not set.
	 */
	public void YTIntent() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(Var.yt));
			((Activity)ctx).startActivityForResult(intent, ytc);
		} catch (Exception e) {

		}
	}

	/**
	 * Tries the client URI first and uses the web URI if launching throws; both use code twtc.
	 */
	public void TwtIntent() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(Var.twtclient));
			((Activity)ctx).startActivityForResult(intent, twtc);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(Var.twt));
			((Activity)ctx).startActivityForResult(intent, twtc);
		}
	}

	/**
	 * Builds a prefilled email. The setResult call replaces the 153 result that markActivity set,
	 * so the caller of this screen would then see RESULT_OK with this intent.
	 */
	public void EmIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "support@studio.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT,
				"Subscribe to news feed:From Cartoon Camera");
		intent.putExtra(Intent.EXTRA_TEXT,
				"I would like to subscribe for 200 points .");

		setResult(RESULT_OK, intent);

		((Activity)ctx).startActivityForResult(intent, emc);
	}

	@Override
	protected void onActivityResult( int requestCode,  int resultCode,
			Intent data) {
		// Store purchases are forwarded to store.onresult. The same code then still goes through
		// the switch below.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == store.id) {
			store.onresult(requestCode, resultCode, data);

		}

		SharedPreferences.Editor e = App.preferences.edit();
		// A cancelled return counts the same as OK, so coming back with Back still marks the
		// action done. Result code 1 only shows a toast.
		if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			case twtc:
				btwt = true;
				e.putBoolean("btwt", btwt);
				e.commit();
				Toast.makeText(ctx, Var.p1, 1).show();
				computetotal();

				break;
			case ytc:
				byt = true;
				e.putBoolean("byt", byt);
				e.commit();
				Toast.makeText(ctx, Var.p4, 1).show();
				computetotal();
				break;
			case emc:
				bem = true;
				e.putBoolean("bem", bem);
				e.commit();
				Toast.makeText(ctx, Var.p3, 1).show();
				computetotal();
				break;
			case rtc:
				Toast.makeText(ctx, Var.p2, 1).show();
				break;
			case fbc:
				bfb = true;
				e.putBoolean("bfb", bfb);
				e.commit();
				Toast.makeText(ctx, Var.p5, 1).show();
				computetotal();
				break;
			case sshr:
				brate = true;
				e.putBoolean("brate", brate);
				e.commit();
				computetotal();
				break;
			}
		} else if (resultCode == 1) {
			Toast.makeText(ctx, Var.nound, 1).show();
		}
	}

	/**
	 * Handles a single tapped control and then commits every option field in one editor. Because
	 * of that, any click saves the full current state, including fields this click did not touch.
	 */
	private void Clicker(View v) {

		if (v == v1 || v == v2 || v == v3 || v == v4) {
			// v1 (quality 0) is selectable only after unlocking. While demo is 2, a tap unchecks
			// v1 and leaves VideoQuality unchanged, so the stored quality stays the same.
			if (Stub.demo != 2) {
				if (v == v1) {
					clickvsetting(1);
					VideoQuality = 0;
					Toast.makeText(ctx, Var.warninghighquality, 1).show();
				}
			} else {
				if (v == v1) {
					Toast.makeText(ctx, Var.Unlock, 1).show();
					v1.setChecked(false);
				}
			}
			if (v == v2) {
				clickvsetting(2);
				VideoQuality = 1;
				Toast.makeText(ctx, Var.warninghighquality, Toast.LENGTH_LONG).show();
			}
			if (v == v3) {
				clickvsetting(3);
				VideoQuality = 2;
			}
			if (v == v4) {
				clickvsetting(4);
				VideoQuality = 3;
			}
		}

		if (v == zoom || v == zoom1) {
			if (v == zoom) {
				zoomsetting(1);
				rockerzoom = true;
			}
			if (v == zoom1) {
				zoomsetting(2);
				rockerzoom = false;
			}
		}

		if (v == rechb || v == rechb1) {
			if (v == rechb) {
				recSetting(1);
				camerarec = true;
			}
			if (v == rechb1) {
				recSetting(2);
				camerarec = false;
			}
		}
		// By the time the click fires the checkbox has already toggled, so isChecked gives the new
		// state that is copied into the field. quit is stored inverted as directquit.
		if (v == quit) {
			if (quit.isChecked()) {
				quit.setChecked(true);
				directquit = false;
			} else {
				quit.setChecked(false);
				directquit = true;
			}
		}
		if (v == recaudio) {
			if (recaudio.isChecked()) {
				recaudio.setChecked(true);
				RecordAudio = true;
			} else {
				recaudio.setChecked(false);
				RecordAudio = false;
			}
		}
		if (v == uial) {
			if (uial.isChecked()) {
				uial.setChecked(true);
				uitoast = true;
			} else {
				uial.setChecked(false);
				uitoast = false;
			}
		}
		if (v == cams) {
			if (cams.isChecked()) {
				cams.setChecked(true);
				bcams = true;
			} else {
				cams.setChecked(false);
				bcams = false;
			}
		}
		if (v == uis) {
			if (uis.isChecked()) {
				uis.setChecked(true);
				buis = true;
			} else {
				uis.setChecked(false);
				buis = false;
			}
		}

		if (v == inveH) {
			if (inveH.isChecked()) {
				inveH.setChecked(true);
				invH = true;
			} else {
				inveH.setChecked(false);
				invH = false;
			}
		}
		if (v == inveV) {
			if (inveV.isChecked()) {
				inveV.setChecked(true);
				invV = true;
			} else {
				inveV.setChecked(false);
				invV = false;
			}
		}

		SharedPreferences.Editor e = App.preferences.edit();
		e.putInt("VideoQuality", VideoQuality);
		e.putBoolean("rockerzoom", rockerzoom);
		e.putBoolean("camerarec", camerarec);

		e.putBoolean("directquit", directquit);
		e.putBoolean("RecordAudio", RecordAudio);
		e.putBoolean("uitoast", uitoast);
		e.putBoolean("bcams", bcams);
		e.putBoolean("buis", buis);

		e.putBoolean("invH", invH);
		e.putBoolean("invV", invV);

		e.commit();
	}

	/**
	 * Clears both record buttons and then checks one by hand to keep the pair exclusive. Any
	 * argument other than 1 or 2 leaves both unchecked.
	 */
	private void recSetting(int i) {
		rechb.setChecked(false);
		rechb1.setChecked(false);
		if (i == 1) {
			rechb.setChecked(true);
		}
		if (i == 2) {
			rechb1.setChecked(true);
		}
	}

	/**
	 * Same manual exclusivity for the zoom pair: 1 selects zoom, 2 selects zoom1.
	 */
	private void zoomsetting(int i) {
		zoom.setChecked(false);
		zoom1.setChecked(false);
		if (i == 1) {
			zoom.setChecked(true);
		}
		if (i == 2) {
			zoom1.setChecked(true);
		}
	}

	/**
	 * Unchecks all four quality buttons and then checks the one at argument 1 to 4. Any other
	 * value leaves none checked.
	 */
	private void clickvsetting(int i) {
		v1.setChecked(false);
		v2.setChecked(false);
		v3.setChecked(false);
		v4.setChecked(false);

		if (i == 1) {
			v1.setChecked(true);
		}
		if (i == 2) {
			v2.setChecked(true);
		}
		if (i == 3) {
			v3.setChecked(true);
		}
		if (i == 4) {
			v4.setChecked(true);
		}

	}

	boolean rockerzoom;
	/**
	 * Static copy of the saved spinner position, read in onCreate and compared against
	 * Var.psize.size().
	 */
	static int prframesize;
	private float sx, sy;

	/**
	 * Needs ctx to already be an Activity; it is called at the start of onCreate right after ctx
	 * is set.
	 */
	public static void markActivity() {
		Intent it = ((Activity)ctx).getIntent();	((Activity)ctx).setResult(153, it);
	}

	static void setscale(View v, float sx, float sy) {
	}
}
