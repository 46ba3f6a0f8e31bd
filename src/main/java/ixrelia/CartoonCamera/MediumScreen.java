/*
 * Splash activity with a start button and promotional buttons for sharing, email, a video channel,
 * a social page, a micro-blog link and rating. Everything is static: onCreate stores this activity
 * in act and ctx, then uielements looks up the buttons and gives them one shared listener. Clicker
 * routes each click by view identity. The start button finishes this activity, and the other
 * buttons launch outside activities, most through startActivityForResult with the request codes
 * below.
 */
package ixrelia.CartoonCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import lib.helper.Toast;

public class MediumScreen extends Activity
{
public static Activity act;
public static Context ctx;
private static View.OnClickListener click;
public static ImageButton start;
public static ImageButton share,email,youtube,fb,twt,rat;
/**
 * Request codes 10 to 15 passed to startActivityForResult on this activity; sshr belongs to the
 * share chooser.
 */
public static final int emc=10;
public static final int twtc=11;
public static final int fbc=12;
public static final int rtc=13;
public static final int ytc=14;
public static final int sshr=15;

public static void uielements()
{
  // Needs setContentView to have run, since the buttons are looked up in that layout through the
  // static ctx.
  start=(ImageButton)((Activity)ctx).findViewById(R.id.st);
		share=(ImageButton)((Activity)ctx).findViewById(R.id.shr);
		email=(ImageButton)((Activity)ctx).findViewById(R.id.em);
		youtube=(ImageButton)((Activity)ctx).findViewById(R.id.yt);
		fb=(ImageButton)((Activity)ctx).findViewById(R.id.fb);
		twt=(ImageButton)((Activity)ctx).findViewById(R.id.twt);
		rat=(ImageButton)((Activity)ctx).findViewById(R.id.rat);
		
		 
		click=new View.OnClickListener()
		{
	         @Override
	         public void onClick(View v){Clicker(v);}
	        };
		
		  start.setOnClickListener(click);
		  share.setOnClickListener(click);
		  email.setOnClickListener(click);
		  youtube.setOnClickListener(click);
		  fb.setOnClickListener(click);
		  twt.setOnClickListener(click);
		  rat.setOnClickListener(click);
		}
		
		public static void Clicker(View v)
		{
		 // The view is compared by reference with each button, giving a value from 0 to 6. Any
		 // other view leaves -1, which matches no case and does nothing.
		 int which=-1;
		 which=(v==start)?0:which;
		 which=(v==share)?1:which;
		 which=(v==email)?2:which;
		 which=(v==youtube)?3:which;
		 which=(v==fb)?4:which;
		 which=(v==twt)?5:which;
		 which=(v==rat)?6:which;
		 switch(which)
		 {
		 	case 0:act.finish();break;
		 	case 1:ShrIntent();break;
		 	case 2:EmIntent();break;
		 	case 3:YTIntent();break;
		 	case 4:FacebookIntent();break;
		 	case 5:TwtIntent();break;
		 	case 6:RateIntent();break;
		 }
		}

@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
act=this;
ctx=this;
setContentView(R.layout.activity_splash_screen);
uielements();
}

private static void ShrIntent()
{
Intent shareString=new Intent(Intent.ACTION_SEND);
shareString.setType("text/plain");
shareString.putExtra(Intent.EXTRA_TITLE,Var.promotitle);
shareString.putExtra(Intent.EXTRA_TEXT,Var.promomessage);
((Activity)ctx).startActivityForResult(Intent.createChooser(shareString,Var.promom1),sshr);
Toast.makeText(ctx, Var.promotost, Toast.LENGTH_SHORT).show();
}
public static void FacebookIntent()
{
String pageUrl="https://www.facebook.com/"+Var.PAGEid;
// Reads the installed social app's version through App.ctx. At or above 3002850 it opens a
// facewebmodal link; below that it opens Var.pageid with startActivity, so no result is requested.
// If the package is missing, getPackageInfo throws and the web URL opens instead.
try{
if(App.ctx.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode>= 3002850)
        {
            Uri uri=Uri.parse("fb://facewebmodal/f?href="+pageUrl);
            ((Activity)ctx).startActivityForResult(new Intent(Intent.ACTION_VIEW,uri),fbc);
        } 
    else
        {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/"+Var.pageid)));
        }
    }
    catch(Exception e)
        {
        ((Activity)ctx).startActivityForResult(new Intent(Intent.ACTION_VIEW,Uri.parse(pageUrl)),fbc);
        }
}

public static void RateIntent()
{
// Tries the store app's details page first. If launching throws, the same page opens over https.
// The Var.p2 toast shows either way.
try{
Intent i=new Intent(Intent.ACTION_VIEW);
i.setData(Uri.parse("market://details?id="+Var.apppath));
((Activity)ctx).startActivityForResult(i,rtc);
}catch(Exception e)
{
Intent i=new Intent(Intent.ACTION_VIEW);
i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+Var.apppath));
((Activity)ctx).startActivityForResult(i,rtc);
}
Toast.makeText(ctx, Var.p2, Toast.LENGTH_LONG).show();
}
public static void YTIntent()
{
// Failures are ignored, so nothing happens when no app can open Var.yt.
try{
Intent intent=new Intent(Intent.ACTION_VIEW);
intent.setData(Uri.parse(Var.yt));
((Activity)ctx).startActivityForResult(intent, ytc);
}catch(Exception ex){}
}
public static void TwtIntent()
{
// Tries Var.twtclient first and falls back to Var.twt if launching throws.
try{
Intent intent=new Intent(Intent.ACTION_VIEW);
intent.setData(Uri.parse(Var.twtclient));
((Activity)ctx).startActivityForResult(intent,twtc);
}catch(Exception e)
{
Intent intent=new Intent(Intent.ACTION_VIEW);
intent.setData(Uri.parse(Var.twt));
((Activity)ctx).startActivityForResult(intent, twtc);
}
}
public static void EmIntent()
{
// The email is sent as text/html to a fixed feedback address with the subject and body prefilled.
// It has no try block, unlike the other launchers.
Intent intent=new Intent(Intent.ACTION_SEND);
intent.setType("text/html");
intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"feedback@mail.example"});
intent.putExtra(Intent.EXTRA_SUBJECT,"Subscribe to news feed:From Cartoon Camera");
intent.putExtra(Intent.EXTRA_TEXT,"I would like to subscribe for 200 points .");
((Activity)ctx).startActivityForResult(intent,emc);
}
}
