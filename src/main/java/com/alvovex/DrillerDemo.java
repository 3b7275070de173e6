/*
 * Draws an animated cutter image that switches between two bitmaps on each redraw. While a finger
 * is on one of three touch zones, it also overlays one of six further bitmaps anchored to the
 * finger. The touch listener, which the constructor registers, tests each down or move position
 * against the three zones and stores the results in static isTouched flags. It clears those flags
 * on up. onDraw reads the flags and the last position, advances the shared condition counter
 * through moveSaw, picks the overlay frame, and records which zones drew in the static drill
 * flags.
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

public class DrillerDemo extends View{
	
	float x = 0,y = 0;
	/**
	 * Frame counter advanced by moveSaw on every draw. After the first draw it cycles 1 to 6 and
	 * picks both the cutter bitmap and the overlay frame.
	 */
	int condition=0;
	Paint paint1,paint2,paint3;
	/**
	 * These flags are static, so every instance shares them. The touch listener writes them,
	 * onDraw reads them, and checkUpperCord also depends on their current values.
	 */
	static boolean isTouched1,isTouched2,isTouched3;
	/**
	 * downX and downY hold the latest down or move position and keep it after the finger lifts.
	 * onDraw anchors every overlay to them.
	 */
	float downX,downY,upX, upY;
	/**
	 * Rises by one for each down and move event and drops to 0 on up, so it counts the events
	 * since the last lift.
	 */
	static int cry_count2=1;
	/**
	 * Set by onDraw to true for each zone whose overlay branch ran on the last draw, and false
	 * otherwise.
	 */
	static boolean drill1=false,drill2=false,drill3=false; 
	LayoutInflater factry;
	View.OnTouchListener listener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// The action is compared whole against down, move and up. Any other action falls
			// through the switch, leaves all state unchanged, and still returns true.
			int action = event.getAction();
			double bloodCheck1;
			double bloodCheck2;
			double bloodCheck3;
			
			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
				cry_count2++;
					downX = event.getX();
					downY = event.getY();
					// Zone 1 is a band around the line y = 1.5x - 4 in pixels, and this value is
					// the touch's vertical offset from it. A touch at (100, 150) gives 150 - 150 +
					// 4 = 4, which lies inside -50..30, so zone 1 turns on.
					bloodCheck1 = (downY - (1.5 * downX))+4;
					
					System.out.println("bloodCheck1======="+bloodCheck1);
					if((bloodCheck1 > -50) && (bloodCheck1 < 30))
					{
						isTouched1=true;
					}
					else
					{
						isTouched1=false;
					}
					
					
					// Zone 2 is a band around y = 1.35x - 115. A touch at (200, 150) gives 150 -
					// 270 + 115 = -5, which lies inside -35..40.
					bloodCheck2 = (downY - (1.35 * downX))+115;
					if((bloodCheck2 < 40) && (bloodCheck2 > -35))
					{
						isTouched2=true;
						System.out.println("bloodCheck2========="+bloodCheck2);
					}
					else
					{
						isTouched2=false;	
									
					}
					// Zone 3 is a ring: 6% of the height minus the distance to the point at 60%
					// width and 43% height. With height 800 that is 48 minus the distance, so
					// distances between 31 and 48 pixels pass. The percentage terms use integer
					// division.
					bloodCheck3 = (((6*getHeight())/100)-((Math.sqrt(((downX - ((60*getWidth())/100))*(downX - ((60*getWidth())/100)))+((downY - ((43*getHeight())/100))*(downY - ((43*getHeight())/100))))
			    			)));
					if((bloodCheck3 < 17) && (bloodCheck3 > 0))
					{
						System.out.println("Touch 33=="+bloodCheck3);
						isTouched3=true;
						
					}
					else
					{
						isTouched3=false;	
									
					}
		    				    				
				break;
			case MotionEvent.ACTION_MOVE: 
				downX = event.getX();
			
					downY = event.getY();
				
					cry_count2++;
				
				// Move events use a wider zone 1 band than down events, with an upper limit of 50
				// instead of 30.
				bloodCheck1 = (downY - (1.5 * downX))+4;
				
				if((bloodCheck1 > -50) && (bloodCheck1 < 50))
				{
					isTouched1=true;
					System.out.println("bloodCheck1======="+bloodCheck1);
				}
				else
				{
					isTouched1=false;
				}
				
				
				// On move, zone 2 reaches down to -45 instead of the -35 used on down.
				bloodCheck2 = (downY - (1.35 * downX))+115;
				if((bloodCheck2 < 40) && (bloodCheck2 > -45))
				{
					isTouched2=true;
					System.out.println("bloodCheck2========="+bloodCheck2);
				}
				else
				{
					isTouched2=false;	
								
				}
				// On move, the ring centre sits at 45% of the height instead of the 43% used on
				// down.
				bloodCheck3 = (((6*getHeight())/100)-((Math.sqrt(((downX - ((60*getWidth())/100))*(downX - ((60*getWidth())/100)))+((downY - ((45*getHeight())/100))*(downY - ((45*getHeight())/100))))
	    			)));
				if((bloodCheck3 < 17) && (bloodCheck3 > 0))
				{
					isTouched3=true;
					
				}
				else
				{
					isTouched3=false;	
								
				}
	    				    			    	
				break;
			// Clearing every flag means the next onDraw draws no overlay and sets all drill flags
			// false. downX and downY still hold the last position.
			case MotionEvent.ACTION_UP:
				upX = event.getX();
				upY = event.getY();
				cry_count2=0;
				isTouched1=false;
				isTouched2=false;
				isTouched3=false;
				break;
			}
			
			// Returning true claims the gesture, so the view keeps receiving the move and up
			// events that follow a down.
			return true;
		}
	};

	    
	/**
	 * Slots 0 and 1 hold the two cutter frames that moveSaw alternates. Slots 2 to 7 hold the six
	 * overlay frames.
	 */
	Bitmap bmp[]=new Bitmap[10];
      public DrillerDemo(Context context, AttributeSet attribute)
      {
          super(context, attribute);
   
        // All frames are decoded once here, so onDraw never loads resources.
        bmp[0]= BitmapFactory.decodeResource(getResources(), R.drawable.driller1);
        bmp[1]= BitmapFactory.decodeResource(getResources(), R.drawable.driller2);
        bmp[2]= BitmapFactory.decodeResource(getResources(), R.drawable.driller3);
        bmp[3]= BitmapFactory.decodeResource(getResources(), R.drawable.driller4);
        bmp[4]= BitmapFactory.decodeResource(getResources(), R.drawable.driller5);
        bmp[5]= BitmapFactory.decodeResource(getResources(), R.drawable.driller6);
        bmp[6]= BitmapFactory.decodeResource(getResources(), R.drawable.driller7);
        bmp[7]= BitmapFactory.decodeResource(getResources(), R.drawable.driller8);

        this.setOnTouchListener(listener);
       

         
      }
      
      @Override
      protected void onDraw(Canvas canvas) {
    	  super.onDraw(canvas);
           x = getWidth() / 10;
           y = getHeight() / 10;
    
           // moveSaw runs first and advances condition, so the overlay uses the next value. If
           // condition was 1, the cutter draws bmp[0], condition becomes 2, and a touched zone
           // draws bmp[3].
           moveSaw(canvas);
   			paint1 = new Paint();
   			paint1.setColor(Color.TRANSPARENT);
   			
   			// Both lines use Color.TRANSPARENT paint. They start at the same points checkUpperCord
   			// tests, for example (220, 368) on a 480 by 800 view.
   			canvas.drawLine(((46*getWidth())/100), ((46*getHeight())/100), getWidth(), (getHeight()), paint1);
   			
   			paint2 = new Paint();
   			paint2.setColor(Color.TRANSPARENT);
   			
   			canvas.drawLine(((68*getWidth())/100), ((37*getHeight())/100), getWidth(), (getHeight()-((34*getHeight())/100)), paint2);
   			
   			paint3 = new Paint();
   			paint3.setColor(Color.TRANSPARENT);
   			
   			// Zone 1 and 2 overlays put their top-left corner 22% of the width left of and 55% of
   			// the height above the touch. On a 480 by 800 view, 10560/100 truncates to 105 and
   			// 44000/100 gives 440, so a touch at (300, 600) draws at (195, 160).
   			int MAX_y=55,MAX_x=22;
   			// Zone 1 also needs checkUpperCord to pass. Because isTouched1 is true here, a point
   			// left of and above the first start point is refused.
   			if(((isTouched1) && checkUpperCord(downX,downY)))
   			{
   			
   				if(condition==1)
   				{
   					canvas.drawBitmap(bmp[2], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched1=true;
   				}
   				else if(condition==2)
   				{
   					canvas.drawBitmap(bmp[3], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched1=true;
   				}
   				else if(condition==3)
   				{
   					canvas.drawBitmap(bmp[4], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched1=true;
   				}
   				else if(condition==4)
   				{
   					canvas.drawBitmap(bmp[5], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched1=true;
   				}
   				else if(condition==5)
   				{
   					canvas.drawBitmap(bmp[6], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched1=true;
   				}
   				else if(condition==6)
   				{
   					canvas.drawBitmap(bmp[7], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched1=true;
   				}
   				
   				drill1=true;
   				        		
   			}
   			else
   			{
   				drill1=false;
   			}
    		
   			
   			// Zone 2 uses the same checkUpperCord call. If both flags are set, either start point
   			// can refuse the touch.
   			if(((isTouched2)&& checkUpperCord(downX,downY)))
   			{
   			
   				if(condition==1)
   				{
   					canvas.drawBitmap(bmp[2], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched2=true;
   				}
   				else if(condition==2)
   				{
   					canvas.drawBitmap(bmp[3], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched2=true;
   				}
   				else if(condition==3)
   				{
   					canvas.drawBitmap(bmp[4], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched2=true;
   				}
   				else if(condition==4)
   				{
   					canvas.drawBitmap(bmp[5], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched2=true;
   				}
   				else if(condition==5)
   				{
   					canvas.drawBitmap(bmp[6], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched2=true;
   				}
   				else if(condition==6)
   				{
   					canvas.drawBitmap(bmp[7], (downX - ((MAX_x*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched2=true;
   				}
   				
   				drill2=true;
   				
   			}
   			else
   			{
   				drill2=false;
   			}
   			// Zone 3 skips checkUpperCord and shifts its overlay 18% of the width left instead of
   			// 22%.
   			if(isTouched3)
   			{
   			
   				if(condition==1)
   				{
   					canvas.drawBitmap(bmp[2], (downX - ((18*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched3=true;
   				}
   				else if(condition==2)
   				{
   					canvas.drawBitmap(bmp[3], (downX - ((18*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched3=true;
   				}
   				else if(condition==3)
   				{
   					canvas.drawBitmap(bmp[4], (downX - ((18*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched3=true;
   				}
   				else if(condition==4)
   				{
   					canvas.drawBitmap(bmp[5], (downX - ((18*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched3=true;
   				}
   				else if(condition==5)
   				{
   					canvas.drawBitmap(bmp[6], (downX - ((18*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched3=true;
   				}
   				else if(condition==6)
   				{
   					canvas.drawBitmap(bmp[7], (downX - ((18*getWidth())/100)), (downY - ((MAX_y*getHeight())/100)), null);
   					isTouched3=true;
   				}
   				
   				drill3=true;
   				
   			}
   			else
   			{
   				drill3=false;
   			}
	
	   }
      
      // false when the point lies above and left of the start of a touched edge line
      public boolean checkUpperCord(float x,float y)
      {
    	 // flag starts true and can only turn false. With neither isTouched flag set, the result
    	 // is always true.
    	 boolean flag=true;
   		// These are integer percentages, so a 480 by 800 view puts this start point at (220, 368).
   		float startpoint_x=((46*getWidth())/100);float startpoint_y=((46*getHeight())/100);
   		if(isTouched1)
   		{		
   			
   			if(x < startpoint_x && y < startpoint_y)
   			{
   				flag=false;
   			}
   		}
   	 
   		 float startpoint_x2=((68*getWidth())/100);float startpoint_y2=((37*getHeight())/100);
    		
   		if(isTouched2)
   		{
   			if(x < startpoint_x2 && y < startpoint_y2)
   			{
   				flag=false;
   			}
   		}
   		 return flag;
   	
      }
      public void moveSaw(Canvas canvas)
      {
    	  // On the first draw condition is 0, which matches no branch, so nothing is drawn and the
    	  // increment below moves it to 1.
    	  if(condition==1)
    	  {
    		  // Every cutter frame is drawn with its top-left at 40% of the width and 20% of the
    		  // height. Each coordinate is the difference of two truncated integer percentages.
    		  canvas.drawBitmap(bmp[0], ((50*getWidth())/100)-((10*getWidth())/100), ((30*getHeight())/100)-((10*getHeight())/100), null);
    	 	 
    	  }
    	  else if(condition==2)
    	  {
    		  canvas.drawBitmap(bmp[1], ((50*getWidth())/100)-((10*getWidth())/100), ((30*getHeight())/100)-((10*getHeight())/100), null);
    	 	 
    	  }
    	  else if (condition==3)
    	  {
    		  canvas.drawBitmap(bmp[0], ((50*getWidth())/100)-((10*getWidth())/100), ((30*getHeight())/100)-((10*getHeight())/100), null);
    	 	 
    	  }
    	  else if (condition==4)
    	  {
    		  canvas.drawBitmap(bmp[1], ((50*getWidth())/100)-((10*getWidth())/100), ((30*getHeight())/100)-((10*getHeight())/100), null);
    	 	 
    	  }
    	  else if (condition==5)
    	  {
    		  canvas.drawBitmap(bmp[0], ((50*getWidth())/100)-((10*getWidth())/100), ((30*getHeight())/100)-((10*getHeight())/100), null);
    	 	 
    	  }
    	  else if (condition==6)
    	  {
    		  canvas.drawBitmap(bmp[1], ((50*getWidth())/100)-((10*getWidth())/100), ((30*getHeight())/100)-((10*getHeight())/100), null);
    	 	  // Resetting to 0 before the increment makes the cycle wrap from 6 back to 1.
    	 	  condition=0;
    	 	 
    	  }
    	// Odd values draw bmp[0] and even values draw bmp[1], so successive draws alternate the
    	// two cutter frames.
    	condition++;
    	  
      }
     
      
     

}
