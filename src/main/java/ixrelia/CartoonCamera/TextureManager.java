/*
 * Holds the app's OpenGL texture slots and the gallery image waiting to be shown. initTex creates
 * eleven texture names and needs a current GL context. It sets up slot 5 as an external OES
 * texture and uploads drawable images into the other 2D slots. A gallery image goes through two
 * steps: LoadGalImage or reloadimage decodes the file, and createImgTex turns it to landscape and
 * parks it in TempBitmap with toloadbitmap set. loadbitmapImg then uploads it into slot 4 and
 * clears the flag. textureload swaps which effect drawable is resident.
 */
package ixrelia.CartoonCamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL11;

// Texture manager 
 public class TextureManager
{
	/**
	 * Texture names from glGenTextures, indexed by slot: 5 is the external texture, 4 the gallery
	 * image, and 1–3 and 6–10 hold drawables.
	 */
	public static int[] Texture;
	/**
	 * Set by createImgTex when a decoded image is ready, and cleared by loadbitmapImg once slot 4
	 * holds a nonzero name.
	 */
	public static  boolean toloadbitmap=false;
	public static Bitmap TempBitmap;
	public static int iwidth,iheight;
	public static String Lastimagepath;
	/**
	 * ar is iheight/iwidth of the rotated image; a 1080x1920 portrait photo becomes 1920x1080, so
	 * ar = 1080/1920 = 0.5625.
	 */
	public static float ar,arimageW;
	
	public static void initTex()
	{
		Texture = new int[11];
		Var.lastrecord=false;
    	GLES20.glGenTextures(11, Texture,  0);
 		// Only the sampling state of the external slot is set here; no pixels are uploaded to it.
 		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, Texture[5]);
	    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL11.GL_TEXTURE_WRAP_S,GL11.GL_CLAMP_TO_EDGE);
    	GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL11.GL_TEXTURE_WRAP_T,GL11.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL11.GL_TEXTURE_MIN_FILTER,GL11.GL_NEAREST);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GL11.GL_TEXTURE_MAG_FILTER,GL11.GL_NEAREST);
        loadTexture(R.drawable.patel, 1); 
 		loadTexture(R.drawable.bg, 2);
 		loadTexture(R.drawable.cn, 3);
 		loadTexture(R.drawable.ink, 6);
 		loadTexture(R.drawable.wc, 7);
 		loadTexture(R.drawable.chalk, 8);
 		loadTexture(R.drawable.craytex, 9);
 		loadTexture(R.drawable.craycol, 10);
 		// Re-decodes a previously chosen gallery image so it is queued again for slot 4 after the
 		// textures are recreated.
 		reloadimage();
	}
	
  /**
   * Deletes each name greater than zero one at a time, using i as the offset into the array.
   */
  public static void deleteTex()
   {
	  if (Texture != null) 	    	
		for (int i = 0; i < Texture.length; i++) 
		  if (Texture[i] > 0) 
		   	GLES20.glDeleteTextures(1, Texture, i) ; 
	}
		/**
		 * Uploads into the bound 2D slot with nearest filtering, then recycles the bitmap, so
		 * callers must not draw from it afterwards.
		 */
		private static void loadTexture(Bitmap bitmap, int which){
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Texture[which]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		}
	    
	   private static void loadTexture(int resourceId, int textureId)
	    {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the resource's stored pixel size instead of scaling it for screen density.
		options.inScaled=false;	
		Bitmap bitmap = BitmapFactory.decodeResource(App.ctx.getResources(), resourceId, options);
		loadTexture(bitmap, textureId);
		bitmap.recycle();
		}
		
		public static void reloadimage()
		 {
		  if(Lastimagepath!=null)
		     { 
			   // decodeFile returns null on failure; createImgTex then just stores null in
			   // TempBitmap and returns.
			   Bitmap b = BitmapFactory.decodeFile(Lastimagepath);
			   createImgTex(b);
		    }
		 }
		   
 	  public static void LoadGalImage(String path) 	
 	  {
 		  Lastimagepath = path;
     	  Bitmap b = BitmapFactory.decodeFile(Lastimagepath);
     	  createImgTex(b);
 	  }
 	  
 	 /**
 	  * Portrait bitmaps (height > width) get a 270-degree rotation about their centre and set
 	  * Var.irotate. createBitmap applies the matrix to make the landscape copy, and its size fills
 	  * iwidth, iheight and ar. Any exception is swallowed, which leaves toloadbitmap unchanged.
 	  */
 	 public static void createImgTex(Bitmap b)
   	 {
 		Bitmap temp;
   		Matrix mtx = new Matrix();
 		TempBitmap=b;
 		if(b==null)
 		return;
 		if(b.getHeight()>b.getWidth())
 		  {
	       mtx.setRotate(270, b.getWidth()/2, b.getHeight()/2);
	  	   Var.irotate=true;
 		  }
 		  else
 		   Var.irotate=false;
   		try
   		{
		  // A bitmap that was already recycled by an earlier upload cannot be copied, so the file
		  // is decoded again from Lastimagepath.
		  if(b.isRecycled()&&Lastimagepath!=null)
		  {
	  	   temp = BitmapFactory.decodeFile(Lastimagepath);
     	  }
   		 else
   	     temp=b;
      	TempBitmap =  Bitmap.createBitmap(temp,0,0, temp.getWidth(), temp.getHeight(), mtx, false); 	 
      	   iheight=TempBitmap.getHeight();	
     	  iwidth=TempBitmap.getWidth(); 
     	  toloadbitmap=true;
     	  ar = (float) iheight / iwidth;
		}catch(Exception e){}
   		}
 	  
 	 /**
 	  * Must follow createImgTex with a current GL context; TempBitmap is recycled by loadTexture
 	  * and cannot be uploaded twice.
 	  */
 	 public static void loadbitmapImg()
   	 {
 	    loadTexture(TempBitmap, 4); 
	 	   if(Texture[4] != 0)
 	       toloadbitmap =false;
	 	  TempBitmap.recycle();
   	}
 	 
 	 /**
 	  * Deletes the four names in slots 6–9, then loads one drawable chosen by Var.cool. The
 	  * mapping is 4 to ink in slot 6, 5 to wc in 7, 6 to chalk in 8, 7 to craytex in 9, and any
 	  * other value to patel in 1.
 	  */
 	 public static void textureload(int which)
 	 {
 		GLES20.glDeleteTextures(4, Texture, 6);
 		if(Var.cool==4)
 		loadTexture(R.drawable.ink, 6);
 		else if(Var.cool==5)
  		loadTexture(R.drawable.wc, 7);
 		else if(Var.cool==6)
 		loadTexture(R.drawable.chalk, 8);
 		else if(Var.cool==7)
 		loadTexture(R.drawable.craytex, 9);
 		else
 		loadTexture(R.drawable.patel, 1);
 		
 	 }
 	 
}
