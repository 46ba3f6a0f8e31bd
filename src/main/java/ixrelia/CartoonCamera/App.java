/*
 * Main activity of the camera app. It sets up a full-screen GL camera view, analytics, banner,
 * interstitial and rewarded ads, and a billing service binding, then opens the splash activity on
 * top of itself. Hardware keys feed the shared UI: the volume keys move either the zoom seekbar or
 * the two effect seekbars, the camera key records or snaps, and back either browses or handles
 * quitting. Static fields such as ctx, mView, preferences and the ad views are shared with other
 * classes, so onCreate fixes the setup order. onActivityResult routes results by request code to
 * billing, the gallery pick, a settings reload, or reward flags saved in preferences.
 */
package ixrelia.CartoonCamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import lib.helper.Toast;
import lib.helper.alertmgr;
import lib.helper.store;

@SuppressLint("InlinedApi")
public class App extends Activity 
  {
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	private static final String TrackerName=null;
	
	/**
	 * Two banner views: mAdView uses the smart banner size and mAdView1 the standard one. Both are
	 * created in initadview and destroyed in onDestroy.
	 */
	public static AdView mAdView,mAdView1;
	public static InterstitialAd mInterstitialAd;
	public static RewardedVideoAd mRewardedVideoAd;
	/**
	 * Ad unit and tracking IDs that initadview passes to the ads and analytics libraries.
	 */
	private String banid="YOUR_BANNER_AD_UNIT_ID";
	private String intid="YOUR_INTERSTITIAL_AD_UNIT_ID";
	private String rewid="YOUR_REWARDED_AD_UNIT_ID";
	private String TrackID="YOUR_TRACKING_ID";
	
	/**
	 * Billing connection built in onCreate. Its callbacks set store.mService on connect and clear
	 * it on disconnect.
	 */
	static ServiceConnection servcon;
	public static MainView mView;
	public static SharedPreferences preferences;
	public static Context ctx;
	
	/**
	 * Step added to or taken from seekbar progress on each handled volume-key event.
	 */
	private int delta=10;
	
	@Override
	protected void onDestroy()
	{
		// Errors from unbinding and ad teardown are swallowed, so the finally block still reaches
		// super.onDestroy.
		try{
			unbindinapp();
			// Both banners are destroyed only when both exist, but the static references are
			// nulled in every case.
			if(mAdView!=null&&mAdView1!=null)
			{
				mAdView.destroy();
				mAdView1.destroy();
			}
			mAdView=null;
			mAdView1=null;
			mInterstitialAd=null;
		}catch(Exception e){}
		finally{
			super.onDestroy();
			}
	}
	
	public void bindinapp()
	  {
		// Binds explicitly to the billing service in the store app's package. servcon must already
		// be built, so this runs only after onCreate creates it.
		Intent serviceIntent=new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, servcon, Context.BIND_AUTO_CREATE);
	  }
	
	public void unbindinapp()
	  {
		// Skips the call when no connection exists yet. An unbind failure is ignored, and
		// store.mService is cleared only if the unbind succeeds.
		if(servcon!=null)
		{
		try{ unbindService(servcon);store.mService=null;}
		catch(Exception e){}
		}
	  }
	
	public void themeinit()
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ORs the fullscreen and hide-navigation flags into the current UI visibility, so the
		// other flags already set are kept.
		int flag = this.getWindow().getDecorView().getSystemUiVisibility() |View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		this.getWindow().getDecorView().setSystemUiVisibility(flag);
		this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The view is held in the static mView, which onResume and onPause forward to.
		mView= new MainView(this);
	}

	public void initadview()
	{
		Var.add=0;
		
		analytics=GoogleAnalytics.getInstance(this);
		// Analytics hits are batched locally and dispatched every 1800 seconds.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker(this.TrackID);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(this.intid);
		
		// The interstitial starts loading at once. requestNewInterstitial is static, so it can be
		// called without an App instance.
		requestNewInterstitial();
		mRewardedVideoAd=MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(new rewardedvideo());
		mRewardedVideoAd.loadAd(rewid, new AdRequest.Builder().build());
		// The banners are built on the static ctx, so onCreate must set ctx before calling this.
		mAdView=new AdView(ctx);
	    mAdView.setAdUnitId(banid);
	    mAdView.setAdSize(AdSize.SMART_BANNER);
	    mAdView1=new AdView(ctx);
	    mAdView1.setAdUnitId(banid);
	    mAdView1.setAdSize(AdSize.BANNER);
	    
	    AdRequest ad_request=new AdRequest.Builder().build();
	    // Banners load only when Var.demo is nonzero and Var.promodemo is not 1. Otherwise they
	    // are still added to the layout but are never asked to load.
	    if(Var.demo!=0&&Var.promodemo!=1)
	    mAdView.loadAd(ad_request);
	    if(Var.demo!=0&&Var.promodemo!=1)
	    mAdView1.loadAd(ad_request);
	    
	    // Both containers are looked up in activity_main, so setContentView must come before this
	    // method.
	    LinearLayout lr=(LinearLayout)this.findViewById(R.id.adView);
		LinearLayout lr1=(LinearLayout)this.findViewById(R.id.adView1);
		lr.addView(mAdView);
		lr1.addView(mAdView1);
		}

	/**
	 * Depends on initadview having created mInterstitialAd.
	 */
	public static void requestNewInterstitial() 
	 {
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	 }

	@Override
	 public void onRequestPermissionsResult(int code,String perm[],int[] grant)
	 {
		 
		 // Every permission result goes to PermissionManager; nothing is handled here.
		 PermissionManager.onRequestPermissionsResult(code, perm, grant);
	 }
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Set first, because preferences, PermissionManager and the banner views are all built
		// from the static context.
		ctx=this;
		super.onCreate(savedInstanceState);
		// Installs a VM policy with no detections enabled, which replaces any earlier VM policy.
		StrictMode.VmPolicy.Builder vmb=new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(vmb.build());
		
		preferences=PreferenceManager.getDefaultSharedPreferences(ctx);
		// themeinit requests a window feature, and Android allows that only before setContentView.
		themeinit();
		
		PermissionManager.init(ctx);
		
		setContentView(R.layout.activity_main);
		
		// Runs before initadview, which reads Var.demo and Var.promodemo.
		Var.LoadSettingdata();
		
		initadview();

	    UIElementManager.uiinit();
	    
	    servcon=new ServiceConnection()
		{
			@Override public void onServiceDisconnected(ComponentName name)
			{
				store.mService=null;
			}

			@Override public void onServiceConnected(ComponentName name, IBinder service)
			{
				store.mService=IInAppBillingService.Stub.asInterface(service);
			}
		};
		
	    // servcon is assigned just above, and bindinapp depends on it.
	    bindinapp();
	    // The splash screen opens over this activity; its start button finishes it and returns
	    // here.
	    startActivity(new Intent(this, MediumScreen.class));
	}
	
	 @Override
	 public boolean onKeyUp(int keyCode, KeyEvent event)
	 {
		 // Back: when the image did not come from the camera, it browses and consumes the key.
		 // Otherwise it either asks to quit or finishes, depending on Var.directquit. It then
		 // falls through to the checks below and to super.onKeyUp.
		 if(keyCode==KeyEvent.KEYCODE_BACK)
			{
			 if(!Var.imagefromcamera)
			  {
				 UIButtonHandler.browse();
			    return true;
			  }else
			  {
				  if(!Var.directquit)
				  {
					 alertmgr.showq();
				  }
				  else
				  {
				    Var.finish();
				  }
			  }
			}
		 // Key-up passes ±2, which hides the seekbar labels, while key-down passes ±1, which shows
		 // them. Both still move progress by delta, so one press and release moves it twice.
		 // Example: zoom progress 40 becomes 50 on key-down and 60 on key-up. Zoom mode needs both
		 // Var.rockerzoom and a camera image; otherwise the effect seekbars move.
		 if(Var.rockerzoom&&Var.imagefromcamera)
		   {
			 if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
			 {
				 return handlezoom(-2);
			 }
			 else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
			 {
				 return handlezoom(2);
			 }	 
		   }
		   else
		   {
			   if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
				 {
				  return handleeffect(-2);
				 }
			   else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
				 {
			     return handleeffect(2);
				 }	 
		   }
		   
		   // On release, the camera key clicks record in recording mode (Var.camerarec) and
		   // snapPic otherwise. Both cases consume the key.
		   if(Var.camerarec)
		   {
			  if(keyCode==KeyEvent.KEYCODE_CAMERA)
			   {
				 handlecamera(1);return true; 
			   }
		   }
		   else if(keyCode==KeyEvent.KEYCODE_CAMERA)
			   {
				 handlecamera(-1);return true; 
			   }
		   
		   return super.onKeyUp(keyCode,event);
	 }
	 
	 @Override
	 public boolean onKeyLongPress(int keyCode,KeyEvent event)
	 {
		 // Clicks focus before snapPic, so focus is triggered before the capture.
		 if(Var.camerarec&&keyCode==KeyEvent.KEYCODE_CAMERA)
		   {
			 UIElementManager.Clicker(UIElementManager.focus);
			 UIElementManager.Clicker(UIElementManager.snapPic);
			 return true;
		   }else
		   {
			 return super.onKeyLongPress(keyCode, event);
		   }
	 }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		  
		 // Mirrors onKeyUp with ±1, so the labels appear while the key is held. Each key repeat
		 // steps progress again.
		 if(Var.rockerzoom&&Var.imagefromcamera)
		   {
			 if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
			 {
				 return handlezoom(-1);
			 }
			 else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
			 {
				 return handlezoom(1);
			 }	 
		   }
		   else
		   {
			   if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
				 {
				  return handleeffect(-1);
				 }
			   else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
				 {
			     return handleeffect(1);
				 }	 
		   }
		   
		   // The camera key-down is consumed in both modes, so its action happens only on release
		   // or long press.
		   if(Var.camerarec)
		   {
			  if(keyCode==KeyEvent.KEYCODE_CAMERA)
			   {
				 return true; 
			   }
		   }
		   else if(keyCode==KeyEvent.KEYCODE_CAMERA)
			   {
				 return true; 
			   }
		   
		  return super.onKeyUp(keyCode,event);
	 }
	 
	 /**
	  * A positive whichone clicks record and any other value clicks snapPic. Always returns true.
	  */
	 private boolean handlecamera(int whichone)
	 {
		 if(whichone>0)
		 {
		   UIElementManager.Clicker(UIElementManager.record);
		 }
		 else
		 {
		   UIElementManager.Clicker(UIElementManager.snapPic);
		 }
		 return true;
	 }
	 
	 /**
	  * The label view is toggled whenever it exists, independently of sb1. The method returns
	  * false when sb1 is missing, so the volume key falls through to default handling.
	  */
	 private boolean handlezoom(int whichone)
	 {
		if(UIElementManager.text_seekbar2!=null)
		{
			if(whichone==2||whichone==-2)
			{
			 if(UIElementManager.text_seekbar2.getVisibility()==LinearLayout.VISIBLE)
			 {
				 UIElementManager.text_seekbar2.setVisibility(LinearLayout.GONE);
			 } 
			}
			if(whichone==1||whichone==-1)
			{
				if(UIElementManager.text_seekbar2.getVisibility()!=LinearLayout.VISIBLE)
				 {
					 UIElementManager.text_seekbar2.setVisibility(LinearLayout.VISIBLE);
				 } 
			}
		}
		
		if(UIElementManager.sb1!=null)
		{
		 if(whichone>0)
		 {
		   UIElementManager.sb1.setProgress(UIElementManager.sb1.getProgress()+delta);
		   // sb1's class exposes onSizeChanged publicly. After each step it is called with the
		   // current width and height and an old size of zero.
		   UIElementManager.sb1.onSizeChanged(
				   UIElementManager.sb1.getWidth(),
				   UIElementManager.sb1.getHeight(), 0, 0);
		 }
		 else
		 {
		   UIElementManager.sb1.setProgress(UIElementManager.sb1.getProgress()-delta);
		   UIElementManager.sb1.onSizeChanged(
				   UIElementManager.sb1.getWidth(),
				   UIElementManager.sb1.getHeight(), 0, 0);
		 }
		 return true;
		}
		else
		{
		  return false;	
		}
	 }
	 
	 /**
	  * Same pattern as handlezoom, but for two label views and two seekbars. sb and sb2 both move
	  * by delta in the same direction. Returns true only when both seekbars exist.
	  */
	 private boolean handleeffect(int whichone)
	 {
		 if(UIElementManager.text_seekbar1!=null&&UIElementManager.text_seekbar11!=null)
			{
			 if(whichone==2||whichone==-2)
			 {
			   if(UIElementManager.text_seekbar1.getVisibility()==LinearLayout.VISIBLE)
			   {
				  UIElementManager.text_seekbar1.setVisibility(LinearLayout.GONE); 
			   }
			   if(UIElementManager.text_seekbar11.getVisibility()==LinearLayout.VISIBLE)
			   {
					  UIElementManager.text_seekbar11.setVisibility(LinearLayout.GONE); 
			   }
			 }
				if(whichone==1||whichone==-1)
			   {
				   if(UIElementManager.text_seekbar1.getVisibility()!=LinearLayout.VISIBLE)
				   {
					  UIElementManager.text_seekbar1.setVisibility(LinearLayout.VISIBLE); 
				   }
				   if(UIElementManager.text_seekbar11.getVisibility()!=LinearLayout.VISIBLE)
				   {
					  UIElementManager.text_seekbar11.setVisibility(LinearLayout.VISIBLE); 
				   }
			    }
			}
		 
	     if(UIElementManager.sb!=null&&UIElementManager.sb2!=null)
		 {
		   if(whichone>0)
			 {
				 UIElementManager.sb.setProgress(UIElementManager.sb.getProgress()+delta);
			 }else
			 {
				  UIElementManager.sb.setProgress(UIElementManager.sb.getProgress()-delta);
			 }
			 if(whichone>0)
			 {
				 UIElementManager.sb2.setProgress(UIElementManager.sb2.getProgress()+delta);
			 }else
				 {
					 UIElementManager.sb2.setProgress(UIElementManager.sb2.getProgress()-delta);
				 }
			 return true;
		  }else
			 {
				 return false;
			 }
	 }
	 
	 @Override
		protected void onResume() {
			super.onResume();
			// GLSurfaceView needs its onResume and onPause called from the activity to restart and
			// stop its render thread.
			mView.onResume();
	 }

		@Override
		protected void onPause() {
			// Pauses rendering and closes the renderer. The finally block makes sure super.onPause
			// runs even if either call throws.
			try {
			mView.onPause();
			
			mView.mRenderer.close();
			
			} finally {
			super.onPause();
			}
			 }
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
		   super.onActivityResult(requestCode, resultCode, data);
		   
		   // Checks run in order: billing request code, gallery pick, settings (Var.StubCode, or
		   // result code 153 for any other request), then request codes 10 to 14.
		   if(requestCode==store.id)
		   {
			 store.onresult(requestCode, resultCode, data); 
		   }
		   else if(requestCode==Var.RESULT_LOAD_IMG)
		   {
		  	  try{
		  	    // Only an OK result with data leads to a file path; any other outcome shows a
		  	    // toast and resets the image source to null.
		  	    if(requestCode==Var.RESULT_LOAD_IMG&&resultCode==RESULT_OK&&data!=null)
		  	    {
		  	  	  Uri uri=data.getData();
		  		  
		  		  // Turns the picked content URI into a file path through the MediaStore DATA
		  		  // column. A null cursor throws here and lands in the catch block, which shows a
		  		  // toast.
		  		  String[] filepathcol={MediaStore.Images.Media.DATA};
		  			
		  		  Cursor cursor=getContentResolver().query(uri, filepathcol, null, null, null);
		  		  cursor.moveToFirst();
		  		 
		  		  int index=cursor.getColumnIndex(filepathcol[0]);
		  		  String imagepath=cursor.getString(index);
		  		  cursor.close();
		  		  UIButtonHandler.resetimagesource(imagepath);
		  	    }
		  		else
		  		{
		  		 Toast.makeText(this, Var.noImagePicked, Toast.LENGTH_LONG).show();
		  		 UIButtonHandler.resetimagesource(null);
		  		}
		         }catch(Exception e)
		  		 {
		  		 Toast.makeText(this, Var.somethingwentWrong, Toast.LENGTH_LONG).show();
		  		 UIButtonHandler.resetimagesource(null);
		  		 }
		   }
		   else if(requestCode==Var.StubCode|| resultCode==153)
		   {
			   Var.LoadSettingdata();
		   }else
		   {
		  	 // Codes 10 to 14 have the same values as MediumScreen's emc, twtc, fbc, rtc and ytc.
		  	 // Both OK and canceled results set the matching Stub flag, commit it to preferences
		  	 // and recompute Stub's total. Any other code, such as 15, changes nothing.
		  	 SharedPreferences.Editor levelsave=App.preferences.edit();
		  	 if(resultCode==RESULT_OK||resultCode==RESULT_CANCELED)
		  		{
		  		switch(requestCode)
		  		{
		  		case 10:Stub.bem=true;
		  		levelsave.putBoolean("bem",true);
		  		levelsave.commit();
		  		
		  		Stub.computetotal();
		  		break;
		  		
		  		case 11:Stub.btwt=true;
		  		levelsave.putBoolean("btwt",true);
		  		levelsave.commit();
		  		
		  		Stub.computetotal();
		  		break;
		  		
		  		case 12:Stub.bfb=true;
		  		levelsave.putBoolean("bfb",true);
		  		levelsave.commit();
		  		
		  		Stub.computetotal();
		  		break;
		  		
		  		case 13:Stub.brate=true;
		  		levelsave.putBoolean("brate",true);
		  		levelsave.commit();
		  		
		  		Stub.computetotal();
		  		break;
		  		
		  		case 14:Stub.byt=true;
		  		levelsave.putBoolean("byt",true);
		  		levelsave.commit();
		  		
		  		Stub.computetotal();
		  		break;
		  		}
		  		}
		  		else if(resultCode==RESULT_FIRST_USER)
		  		{
		  		// RESULT_FIRST_USER shows the Var.nound message instead.
		  		Toast.makeText(ctx,Var.nound, 1).show();
		  		}
		   }
		}
}
