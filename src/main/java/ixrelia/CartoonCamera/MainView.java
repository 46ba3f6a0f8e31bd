/*
 * GLSurfaceView that hosts GLCameraRenderer, renders only on request and holds its surface buffer
 * at a stored width and height.
 */
package ixrelia.CartoonCamera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

class MainView extends GLSurfaceView 
	 {
	 /**
	  * Buffer size applied on every surface create and change; 768x1024 until setd or setd1 runs.
	  */
	 private int width=768;
	 private int height=1024;
	 GLCameraRenderer mRenderer;
	 private float scale=.3f;
	 
	 MainView(Context ctx) 
	 {
		super(ctx);
		mRenderer=new GLCameraRenderer(this);
		
		setEGLContextClientVersion(2);
	    setRenderer(mRenderer);
	    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	  }
	 public void setd(int width,int height)
	 {
		// Height comes from width times the height/width ratio, for example 600 and 900 give a
		// scale of 1.5 and a height of 900. setd takes effect at the next surface callback, setd1
		// at once.
		scale=(float)height/width;
		this.width=width;
		this.height=(int)(width*scale);
	 }
	 public void setd1(int width,int height)
	 {
		scale=(float)height/width;
		this.width=width;
		this.height=(int)(width*scale);
		this.getHolder().setFixedSize(this.width, this.height);
	 }
	 @Override 
	 public void surfaceCreated(SurfaceHolder holder)
	 {
		Log.d("Order","crearted");
		holder.setFixedSize(this.width, this.height);
		super.surfaceCreated(holder);
	 }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.d("Order","close");
		// The renderer is closed before the superclass tears down the GL surface.
		mRenderer.close();
		super.surfaceDestroyed(holder);
	} 

	@Override
	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height) 
	{   
		Log.d("Order","change");
		super.surfaceChanged(holder, format, width, height);
		// The stored size is reapplied after the superclass handles the change, so the buffer
		// keeps width x height whatever size the view reports.
		holder.setFixedSize(this.width, this.height);
	    
	}
			 
	 }
