/*
 * Draws an animated cutter and, while a finger is near the edge of a circle, an extra frame under
 * the finger. The touch listener stores the latest finger position and sets the shared isTouched
 * flag, which onDraw reads. Each onDraw call advances the animation step through moveCutter, so
 * frames change only when the view is invalidated.
 */
package com.alvovex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

public class CutterDemo extends View
{
	/**
	 * Static, so every instance of this view shares one touch flag; it is cleared on release.
	 */
	static boolean isTouched ;
	/**
	 * Counts move events since the last release: ACTION_UP sets it to 0 and each ACTION_MOVE adds
	 * one.
	 */
	static int  cry_count =1;
	float downX;
	float	downY;
	float upX;
	float upY;
	float radius;
	int	x=0;
	int	y=0;
	/**
	 * Animation step read and advanced by moveCutter. It runs 1 to 5 after the first draw, which
	 * starts at 0 and draws no cutter.
	 */
	int condition = 0;	
	Paint paint;
	LayoutInflater factry;
	
	
	OnTouchListener listener = new OnTouchListener()
	{
		

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
	
			
			// Returning true for every event consumes ACTION_DOWN, so the view keeps receiving the
			// MOVE and UP events of the same gesture.
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN: 		
		
				downX = event.getX();
				downY = event.getY();	
				
				// Distance of the touch from the edge of the finger circle
				double centerX = getWidth() / 2;
				double centerY = ((getHeight() * 55) / 100);
				// bloodCheck is the radius (22% of the height) minus the finger's distance from
				// the circle centre, so the flag is set only in a ring from 35 px inside the edge
				// to 55 px outside it. With height 1000 the radius is 220: a distance of 200 gives
				// 20 and counts, while 300 gives -80 and does not.
				double bloodCheck = ((getHeight() * 22) / 100) - (Math.sqrt((downX - centerX)* (downX - centerX) + (downY - centerY) * (downY -centerY)));
				System.out.println("Blood Check===============" + bloodCheck);
				if (bloodCheck < 35 && bloodCheck > -55) 
				{
					isTouched = true;
				}
				else 
				{
					isTouched = false;
				}
				
					break;

			case MotionEvent.ACTION_UP:
				
				cry_count = 0;
				
				upX = event.getX();
				upY = event.getY();
				isTouched = false;
				break;

			case MotionEvent.ACTION_MOVE:
				
				cry_count = cry_count +1;
				
				downX = event.getX();
				downY = event.getY();
			 centerX = getWidth() / 2;
			 centerY = ((getHeight() * 55) / 100);
			 bloodCheck = ((getHeight() * 22) / 100) - (Math.sqrt((downX - centerX)* (downX - centerX) + (downY - centerY) * (downY -centerY)));
				if (bloodCheck < 35 && bloodCheck > -55) 
				{
					isTouched = true;
				}
				else 
				{
					isTouched = false;
				}
					break;

			}

			return true;
		}
	};
	/**
	 * The constructor fills only indices 0 to 6: 0 and 1 are the cutter frames, and 2 to 6 are
	 * drawn under the finger.
	 */
	Bitmap bmp[] = new Bitmap[10];
	public CutterDemo(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		bmp[0] = BitmapFactory.decodeResource(getResources(),
				R.drawable.cutter1);
		bmp[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.cutter2);
		
		bmp[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.cutter3);
		bmp[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.cutter4);
		
		bmp[4] = BitmapFactory.decodeResource(getResources(),
				R.drawable.cutter5);
		bmp[5] = BitmapFactory.decodeResource(getResources(),
				R.drawable.cutter6);
		bmp[6] = BitmapFactory.decodeResource(getResources(),
				R.drawable.cutter7);
		
	setOnTouchListener(listener);
		
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		x = getWidth()/4;
		y = getHeight()/4;
		paint=new Paint();
		paint.setColor(Color.TRANSPARENT);
		
		// moveCutter runs first and advances condition, so the branches below see the next step. A
		// draw that started at step 1 shows bmp[3] here, and one that started at step 5 wraps to 1
		// and shows bmp[2].
		moveCutter(canvas);
		canvas.drawCircle((getWidth() / 2),((getHeight() * 55) / 100),	((getHeight() * 22) / 100), paint);
		
		if(isTouched==true)
		{
			if(condition==1)
			{
				
				// The bitmap sits 3% of the width to the left of the finger and 21% of the height
				// above it.
				canvas.drawBitmap(bmp[2], (downX- ((getWidth() * 3) / 100)),((downY) - ((getHeight() * 21) / 100)),null); 
				isTouched =  true;
			}
			else if(condition==2)
			{
				canvas.drawBitmap(bmp[3], (downX- ((getWidth() * 3) / 100)),((downY) - ((getHeight() * 21) / 100)),null); 
				isTouched =  true;
			}
			else if(condition==3)
			{
				canvas.drawBitmap(bmp[4], (downX- ((getWidth() * 3) / 100)),((downY) - ((getHeight() * 21) / 100)),null); 
				isTouched =  true;
			}
			else if(condition==4)
			{
				canvas.drawBitmap(bmp[5], (downX- ((getWidth() * 3) / 100)),((downY) - ((getHeight() * 21) / 100)),null); 
				isTouched =  true;
			}
			else if(condition==5)
			{
				canvas.drawBitmap(bmp[6], (downX- ((getWidth() * 3) / 100)),((downY) - ((getHeight() * 21) / 100)),null); 
				isTouched =  true;
			}		
		}
		
		
	}
	public void moveCutter(Canvas canvas) 
	{
		if(condition==1)     
		{
			canvas.drawBitmap(bmp[0],((getWidth() / 4) - ((getWidth() * 12) / 100)), (getHeight() / 4),null); 
		
		}
		else if(condition==2)
		{
			canvas.drawBitmap(bmp[1],((getWidth() / 4) - ((getWidth() * 12) / 100)), (getHeight() / 4),null); 	
		}
		else if(condition==3)
		{
			canvas.drawBitmap(bmp[0],((getWidth() / 4) - ((getWidth() * 12) / 100)), (getHeight() / 4),null); 
		
		}
		else if(condition==4)
		{
			canvas.drawBitmap(bmp[1],((getWidth() / 4) - ((getWidth() * 12) / 100)), (getHeight() / 4),null); 	
		}
		else if(condition==5)
		{
			canvas.drawBitmap(bmp[0],((getWidth() / 4) - ((getWidth() * 12) / 100)), (getHeight() / 4),null); 
			// Reset to 0 so that the increment below restarts the cycle at 1.
			condition=0;
		}
		condition++;
	}
}
