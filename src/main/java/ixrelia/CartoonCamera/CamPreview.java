/*
 * Static helpers that pick a camera preview size from the sizes the camera reports, comparing
 * sizes by width and height.
 */
package ixrelia.CartoonCamera;

import android.hardware.Camera;

import java.util.List;

public class CamPreview
{
	private static final double epsilon=0.17;
	
	/**
	 * Keeps a size whose width/height ratio is within epsilon of w/h, replacing the current pick
	 * only with one smaller in both dimensions. Example: for 1280x720 (ratio 1.78), 1920x1080
	 * qualifies and 640x480 (1.33) does not. With no match, the smallest size overall wins; an
	 * empty list returns null.
	 */
	public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes,int w,int h)
	{
		Camera.Size optsize=null;
		double actualpar;
		double optpar=(double)w/h;
		for(Camera.Size size:sizes)
		{
		  actualpar=(double)size.width/size.height;
		  if(Math.abs(optpar-actualpar)<epsilon)
		  {
			  if(optsize==null)optsize=size;
			  else if(optsize.height>size.height&&optsize.width>size.width)optsize=size;
		  }
		}
		if(optsize==null)
		{
			for(Camera.Size size:sizes)
			{
			  if(optsize!=null)
			   {
				 if(optsize.height>size.height&&optsize.width>size.width)optsize=size;
			   }
			  else optsize=size;
			}
		}
		return optsize;
	}
	
	public static boolean containsSize(List<Camera.Size> sizes,Camera.Size size)
	{
		for(Camera.Size sz:sizes)
		{
			if(sz.width==size.width&&sz.height==size.height)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same both-dimensions-smaller rule, so the first of two sizes that cross over in
	 * width and height is kept.
	 */
	public static Camera.Size getSmallestSize(List<Camera.Size> sizes)
	{
		Camera.Size size=null;
		for(Camera.Size sz:sizes)
		{
			if(size==null)size=sz;
			else if(size.height>sz.height&&size.width>sz.width)
			{
				size=sz;
			}
		}
		
		return size;
	}
}
