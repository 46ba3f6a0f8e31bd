/*
 * Static handlers behind the camera screen's buttons and sliders. They read and write shared state
 * in Var, drive the device camera for zoom, flash, focus and switching, and call TextureManager
 * for gallery images. Gallery browsing works as a chain: browse switches mode and opens the
 * picker, resetimagesource loads the picked file and scans its folder on a background thread, and
 * next/prev step through that list with wraparound. Recording is toggled by record, while recpause
 * adds up paused time so it can be accounted for. Most camera calls assume Var.mCamera is open,
 * and several swallow exceptions.
 */
package ixrelia.CartoonCamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.helper.Toast;

public class UIButtonHandler
{
	/**
	 * Zoom percentages, 28 entries; setzoom maps slider progress to an index here for renderer
	 * zoom.
	 */
	static int[] zoomval = { 100, 120, 130, 140, 150, 160, 180,190, 200,210,220,230,240,250, 260, 270,280,290, 310, 320, 330, 340, 350, 360,370,380,390, 400 };
	/**
	 * Suffixes checked with a case-sensitive endsWith and no dot, so only these exact casings
	 * match; "a.JPG" is skipped.
	 */
	static String[] filetype = { "Bmp", "bmp", "Png", "png", "Jpg","jpg","gif" };
	/**
	 * Advances the effect index modulo Var.maxeffects, so the last effect wraps to 0. Effects 3
	 * and 4 show the freeapp image only when demo is 2, and effects 9 and 10 show the preapp image
	 * when demo is nonzero. Every other effect hides both buttons.
	 */
	public static void cool() {
		Var.cool++;
		Var.cool %= Var.maxeffects;
		Var.runonuithreadEffecttoast(Var.cool);
		if(Var.cool==3||Var.cool==4){
			((ImageView) UIElementManager.freeapp).setImageResource(R.drawable.freeapp);
			((ImageView) UIElementManager.freeapp1).setImageResource(R.drawable.freeapp);
			if (Var.demo == 2) {
				if (UIElementManager.freeapp.getVisibility() != ImageButton.VISIBLE)
				UIElementManager.freeapp.setVisibility(ImageButton.VISIBLE);
				if(UIElementManager.freeapp1.getVisibility()!=ImageButton.VISIBLE)
				UIElementManager.freeapp1.setVisibility(ImageButton.VISIBLE);
					}
		}else if(Var.cool==9 || Var.cool==10){
			((ImageView) UIElementManager.freeapp).setImageResource(R.drawable.preapp);
	  		((ImageView) UIElementManager.freeapp1).setImageResource(R.drawable.preapp);
				if(Var.demo!=0) {
				if ( UIElementManager.freeapp.getVisibility() != ImageButton.VISIBLE)
				UIElementManager.freeapp.setVisibility(ImageButton.VISIBLE);
				if (UIElementManager.freeapp1.getVisibility() != ImageButton.VISIBLE)
				UIElementManager.freeapp1.setVisibility(ImageButton.VISIBLE);
		    	}
		}else{
	  			if(UIElementManager.freeapp.getVisibility() == ImageButton.VISIBLE)
	  				UIElementManager.freeapp.setVisibility(ImageButton.GONE);	
		      	if(UIElementManager.freeapp1.getVisibility() == ImageButton.VISIBLE)
	  				UIElementManager.freeapp1.setVisibility(ImageButton.GONE);	
	  				}
		
	}
		static void share()
		{
			if(Var.lastfilepath!=null) {
		    	ArrayList<Uri> uris = new ArrayList<Uri>();
		    	 uris.add(Uri.parse("file://" + Var.lastfilepath));
		    	 Intent shareIntent = new Intent();
	  		     shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
		     	 shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		     	 shareIntent.setType("image/*");
		     	App.ctx.startActivity(Intent.createChooser(shareIntent, Var.sharem));
			}
			else
			Toast.makeText(App.ctx,Var.nomedia, Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Var.offset1 is updated even when zoom is disabled.
		 */
		static void setzoom(int progress)
		{
			float z=progress/100f;	      
	        Var.offset1=z;
	        if (Var.zoomdisabled)
	        return;
    	    // Progress 50 gives z 0.5 and 28*0.5-1 = 13, so zoomval[13] = 250 and a factor of 2.5;
    	    // progress 0 gives -1, which clamps to index 0 and a factor of 1.0.
    	    int zoom = (int) Math.max(0, Math.min(zoomval.length*z-1, zoomval.length));
    	    float zoomval1 = zoomval[zoom]/100f;
    	  	
    	  	// Renderer zoom uses the table factor, but hardware zoom below uses z directly against
    	  	// the camera's range.
    	  	if (Var.softwarezoom)
              App.mView.mRenderer.zoom(zoomval1);
    	  
	         if(!Var.imagefromcamera) 
    		    App.mView.mRenderer.zoom(zoomval1);
    		else{
    		        Camera.Parameters params = Var.mCamera.getParameters();
    		        if(params.isZoomSupported())
   	            {
    		        try{
    		        // For example, progress 50 with getMaxZoom 30 gives zoom level 15.
    		        int zoomlevel = (int)(z * params.getMaxZoom());
		            params.setZoom(zoomlevel);
		            Var.mCamera.setParameters(params);
    		        }
		            catch(Exception e)
		            {}
		            
    		        }
    		}
         
		}
		static public void setoffset(int p)
		{	
		
		  // Slider progress is scaled to 0–1 and multiplied by Var.sensMul; progress 50 with
		  // sensMul 2 gives 1.0.
		  Var.offset=p/100f*Var.sensMul;
			
		}
		
		public static void browse() {
			// In camera mode the picker is launched from a worker thread. If recording is active,
			// that thread first stops it and spins until realrecordingend is set. The mode flag
			// and UI switch happen right away on the calling thread, without waiting for the
			// picker.
			if (Var.imagefromcamera) {
				final Intent gallery=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);        	 	
                new Thread(new Runnable() { 
                    @Override
                  public void run() {
                   if(Var.Recording)
                	{
                	  Var.Recording=false;  	  
                	  Var.runonuithread(4);
                	  while(!Var.realrecordingend);
                	}
                  ((Activity) App.ctx).startActivityForResult(gallery, Var.RESULT_LOAD_IMG);
                  }
                 }).start();  
                Var.imagefromcamera = false;
                Var.runonuithreadmodeswitch(1);
            } else // switch to camera
            {
                Var.imagefromcamera = true;
                Var.runonuithreadmodeswitch(0);
             
            }
		}
        
		
        /**
         * A non-null path loads the image, marks the folder list stale and rescans it in the
         * background; null returns to camera mode.
         */
        public static void resetimagesource(String file) {
      	  if(file!=null)
        	{
        	  TextureManager.LoadGalImage(file);  
          	  Var.FileListloaded=false;
          	  FileListLoader(file);
          	}
          else
          {
      	  Var.imagefromcamera = true;	
      	  Var.runonuithreadmodeswitch(0);
          }
        }
        private static void FileListLoader(final String file)
  	   {
	 		new Thread(new Runnable() {
	 		  @Override
	 		public void run() {
	 			FileDirLoader(file);
	 		}
	 		 }).start();     
  	} 
 	   /**
 	    * The folder is the path up to the last '/', so "/a/b/c.jpg" scans "/a/b". Var.files is
 	    * cleared first and FileListloaded stays false until the scan ends, so checkDirLoad never
 	    * reads a half-built list. Var.files stays null when no readable file matches.
 	    */
 	   protected static void FileDirLoader(String file)
 	   {
 		  Var.FileListloaded=false;
 		  Var.files=null;
 		  String dirpath;
 		   int ext=file.lastIndexOf("/");
 			   dirpath=file.substring(0,ext);
 		  File FileList[] = new File(dirpath).listFiles();
 		  
 		  for(int i=0;i<FileList.length;i++)
 		  {
 	        if(FileList[i].isFile()&&FileList[i].canRead())
 	   		for(int j=0;j<filetype.length;j++)
 	   		{
 	   			if (FileList[i].toString().endsWith(filetype[j])){
 	   			if(Var.files==null)
 	 		     Var.files = new ArrayList<String>();
 	   			Var.files.add(FileList[i].toString());
 	   				  // The break stops after the first matching suffix, so a file is added only
 	   				  // once.
 	   				  break;
 	   			
 	   			}
 	   		}
 		  }
 		  Var.FileListloaded=true;
 	   }
 	   
         /**
          * Sets automatic flash when the device has one, applies the parameters and starts
          * autofocus with no callback.
          */
         public static void focus() {
     	   try{  
           Camera.Parameters parameters = Var.mCamera.getParameters();
           if (App.ctx.getPackageManager().hasSystemFeature(
           PackageManager.FEATURE_CAMERA_FLASH)) {
      	    
	        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);

     }
           Var.mCamera.setParameters(parameters);
     if(Var.uitoast)
      Toast.makeText(App.ctx, Var.autofocus, Toast.LENGTH_SHORT).show();
	   Var.mCamera.autoFocus(null);
		
		// If the torch flag was on, its icon is switched off. With flashresetonfocus set, the
		// torch is turned on again and the flag and icon are restored.
		if (parameters.getFlashMode() != Camera.Parameters.FLASH_MODE_TORCH) 	  
			  if (Var.flashmode) 
		   	{  
				UIElementManager.flash.setImageResource(R.drawable.flashoff);  
	    	  	Var.flashmode=false;
	        	if(Var.flashresetonfocus)
		    	  {
		    		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		    		Var.mCamera.setParameters(parameters);
		    		Var.flashmode=true;
		            UIElementManager.flash.setImageResource(R.drawable.flashon);
		    	  }
		    }
     	}catch(Exception e){}
        }
         /**
          * Toggles between torch and off based on Var.flashmode, applies the change, then posts
          * the new state to the UI thread for the icon.
          */
         public static void flash() {
 		   try {
 				Camera.Parameters parameters = Var.mCamera.getParameters();
 				if (!Var.flashmode)	  	
 				{	
 					 parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
 					 Var.flashmode=true;
 					 if(Var.uitoast)
	                      Toast.makeText(App.ctx, Var.flashonm, Toast.LENGTH_SHORT).show();
 				}
 					else
 				{
 					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);	
 					Var.flashmode=false;	
 					 if(Var.uitoast)
	                      Toast.makeText(App.ctx, Var.flashoffm, Toast.LENGTH_SHORT).show();
 				}		
 				Var.mCamera.setParameters(parameters);
 			 Var.runonuithreadflash(Var.flashmode);
 			}catch(Exception e){}
 		}
         
         public static void swap() {
     		// The open camera is stopped and released before the other is opened, and the flash
     		// flag is reset because the new camera starts without torch.
     		if(Var.mCamera != null) {

     			Var.mCamera.stopPreview();
     			Var.mCamera.release();
     			Var.mCamera = null;
     			Var.flashmode=false;
     	    	Var.runonuithreadflash(Var.flashmode);
     		}

     		if (Var.currentCameraId == 0) {

     			Var.currentCameraId = 1;
     		} else {
     			Var.currentCameraId = 0;
     		}
     		try {
     			
     			// The new camera previews into the shared Var.mSTexture. Id 0 shows the flash
     			// button only if the device has flash; the other id always hides it.
     			Var.mCamera = Camera.open(Var.currentCameraId);				
     			Var.mCamera.setPreviewTexture(Var.mSTexture);
     			Var.mCamera.startPreview();
     			if(Var.currentCameraId==0)
     			{
     				 if (!App.ctx.getPackageManager().hasSystemFeature(
     				          PackageManager.FEATURE_CAMERA_FLASH)) 
     				UIElementManager.flash.setVisibility(ImageButton.GONE);	
     				 else
     				 UIElementManager.flash.setVisibility(ImageButton.VISIBLE);	 
     				 UIElementManager.swapCamera.setImageResource(R.drawable.swap); 	
     			}else{
     				UIElementManager.flash.setVisibility(ImageButton.GONE);	
     				UIElementManager.swapCamera.setImageResource(R.drawable.swap1);
     			}
     		} catch (Exception e) {
     			e.printStackTrace();
     		}
     	
     	}
         public static void snap() {
 	            // While recording, the snap button acts as pause/resume: recpause toggles and
 	            // returns true, so no screenshot is requested.
 	            if (UIButtonHandler.recpause()) {
 	                return;
 	            }
 	        if (!Var.saving) {
 	            Var.screenshot = true;
 	        } else {
 	            if (Var.uitoast)
 	                Toast.makeText(App.ctx, Var.preimagem, Toast.LENGTH_SHORT).show();
 	        }
     	}
         
         public static void gal()
       	 {
       		// Nothing happens while storedInt is 0. When lastfilepath is null, this call only
       		// restores the path from preferences; a later call opens the viewer.
       		if(App.preferences.getInt("storedInt",0)==0)
 			{
 			    return;
 			}
       		else if(Var.lastfilepath==null) {
       			Var.lastfilepath=App.preferences.getString("lastfilepath","");
       			Var.lastfile=true;
       		}
       		else
       		{
       			Intent intentPreview = new Intent();
       			intentPreview.setAction(Intent.ACTION_VIEW);
       			if (Var.lastfilepath.contains(".mp4")) {
       				// An mp4 whose recording is not yet finalised, with lastrecord set and
       				// realrecordingend false, is not opened and a UI message is posted instead.
       				if( !Var.realrecordingend && Var.lastrecord){
     				  Var.runonuithread(5);
     			      return;
     			  }
       				intentPreview.setDataAndType(Uri.parse("file://"
       						+ Var.lastfilepath), "video/mp4");
       			} else {
       				intentPreview.setDataAndType(Uri.parse("file://"
       						+ Var.lastfilepath), "image/*");
       			}
       			if (UIButtonHandler.checkintenthandler(intentPreview))
       				App.ctx.startActivity(intentPreview);
       			else
       				if(Var.ertoast)
       				Toast.makeText(App.ctx,Var.intentfailedmessage, Toast.LENGTH_SHORT).show();		
       		
       	   }
       	 }
         /**
          * True when at least one installed activity resolves the intent, so startActivity is not
          * called with no handler.
          */
         private static boolean checkintenthandler(Intent sendIntent) {
        	 	PackageManager packageManager = App.ctx.getPackageManager();
        		List<ResolveInfo> activities = packageManager.queryIntentActivities(sendIntent, 0);
        		if(activities.size() > 0) 
        		{
        			return true;
        		}
        		return false;
        	}
         
         public static void record() {
 			// Refuses to start a new recording until the previous one has finished ending.
 			if (!Var.Recording && Var.lastrecord&&!Var.realrecordingend) {
 				Var.runonuithread(5);
 				return;
 			}
 			Var.lastrecord=true;
 			Var.Recording =!Var.Recording;
 	
 			if (Var.Recording) {
 				Toast.makeText(App.ctx, Var.recstartm, Toast.LENGTH_SHORT).show();
 				UIElementManager.snapPic.setImageResource(R.drawable.pause);	
 			} else {  
 				// Stopping while paused first unpauses through recpause, so the final pause span
 				// is added to the deltas.
 				if (Var.recpause)
 					UIButtonHandler.recpause();

 				Toast.makeText(App.ctx, Var.recstopm, Toast.LENGTH_SHORT).show();
 				UIElementManager.snapPic.setImageResource(R.drawable.camera);	 
 			}					
         }		
         /**
          * Returns false when not recording and clears any leftover pause flag. Otherwise it
          * toggles pause and returns true. Entering a pause stores the SurfaceTexture timestamp
          * and System.nanoTime. Leaving one adds both elapsed spans: a pause from 2 s to 5 s adds
          * 3e9 ns to deltatime and about the same to deltatime1.
          */
         public static boolean recpause(){
 		if (!Var.Recording) {
 			if (Var.recpause) 
 				Var.recpause=false;
 			return false;
 		}
 		if (!Var.recpause) {
 			Var.Timepausestart=Var.mSTexture.getTimestamp();
 			Var.Timepausestart1=System.nanoTime();
 		}
 		if (Var.recpause) {
 			Var.Timepausestop=Var.mSTexture.getTimestamp();
 			Var.deltatime1+=(System.nanoTime()-Var.Timepausestart1);
 			Var.deltatime+=(Var.Timepausestop-Var.Timepausestart);
 			Log.d("delta",""+Var.deltatime1);
 		}

 	
 		Var.recpause=!Var.recpause;
 		if (Var.recpause) {
 			Toast.makeText(App.ctx, "REC paused", Toast.LENGTH_SHORT).show();
 			UIElementManager.snapPic.setImageResource(R.drawable.play);	 
 		} else {
 			Toast.makeText(App.ctx, "REC  resumed", Toast.LENGTH_SHORT).show();
 			UIElementManager.snapPic.setImageResource(R.drawable.pause);	
 		}
 		return true;
 	}
         public static void next() 
         {
 		 int index=checkDirLoad(1);		 
 		  // Loads the neighbouring file only when checkDirLoad found a valid index.
 		  if(index!=-1)TextureManager.LoadGalImage(Var.files.get(index));	
         }
          public static void prev() 
          {
        	  int index=checkDirLoad(-1);	  
 			 if(index!=-1)TextureManager.LoadGalImage(Var.files.get(index));	 
           }
         
           private static int checkDirLoad(int add)
           {
   		  // If the list is not ready, a scan is started for the current image and -1 is returned,
   		  // so the user has to press again.
   		  if(!Var.FileListloaded)
   		  {
   		  if(TextureManager.Lastimagepath!=null)
   		  {
   			  FileListLoader(TextureManager.Lastimagepath); 
   			  Toast.makeText(App.ctx, Var.fileloadm, Toast.LENGTH_SHORT).show(); 
   		  }
   		  return -1;
   		  }
   		  if(TextureManager.Lastimagepath==null)
   	 		     return -1;
   		  if(Var.files==null)
   			  return -1;
   		  int i=Var.files.indexOf(TextureManager.Lastimagepath);
   		  if(i<0)
   			  return -1;
   		  int s=Var.files.size();
   		  if(s<1)
   			  return -1;
  		  // Wraps at both ends: with 5 files, index 4 +1 gives 0, and index 0 -1 gives 4.
  		  if(add==1)return ((i+1)%s); 
  		  else {
  			  int j=(i-1);
  			  if(j<0)j+=s;
  			  return j;}
  		 
   	  } 
           /**
            * Opens the Stub activity for a result under Var.StubCode.
            */
           public static void setting() {
           	 Intent i = new Intent(App.ctx,Stub.class);
                ((Activity)App.ctx).startActivityForResult(i, Var.StubCode);
           }                                                                                                    
}
