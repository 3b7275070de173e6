/*
 * A custom view that draws a guide line and a saw bitmap which steps through three offsets on each
 * redraw. When a touch lands in a band around that line, it also draws a blood frame at the touch
 * point. Touch results are kept in static fields that SawActivity reads to pick its faces, and the
 * activity's timer drives the redraws through postInvalidate.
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

public class SawDemo extends View {
	Paint paint;

	int x = 0, y = 0;
	int condition = 0;
	/**
	 * Static so the activity can read it without a reference to the view; it is recomputed on each
	 * down or move event and cleared on lift.
	 */
	static boolean isTouched = false;
	/**
	 * Counts down and move events since the last lift; reset to 0 on ACTION_UP.
	 */
	static int cry_count3 = 0;

	float downX, downY;
	float upX, upY;
	double bloodCheck;

	/**
	 * Only slots 0 to 5 are filled: 0 is the saw and 1 to 5 are blood frames.
	 */
	Bitmap bmp[] = new Bitmap[10];
	LayoutInflater factry;

	public SawDemo(Context context, AttributeSet attribute) {
		super(context, attribute);
		bmp[0] = BitmapFactory.decodeResource(getResources(), R.drawable.saw);
		bmp[1] = BitmapFactory.decodeResource(getResources(),
				R.drawable.saw_blood3);
		bmp[2] = BitmapFactory.decodeResource(getResources(),
				R.drawable.saw_blood4);
		bmp[3] = BitmapFactory.decodeResource(getResources(),
				R.drawable.saw_blood5);
		bmp[4] = BitmapFactory.decodeResource(getResources(),
				R.drawable.saw_blood6);
		bmp[5] = BitmapFactory.decodeResource(getResources(),
				R.drawable.saw_blood7);
		setOnTouchListener(listener);
	}

	OnTouchListener listener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			{
				cry_count3++;
				// Cleared before the band test, so a touch outside the x range never counts as a
				// hit.
				isTouched = false;
				downX = event.getX();
				downY = event.getY();
				if (downX > ((getWidth() * 28) / 100)
						&& downX < (getHeight() * 80 / 100)) 
					{
					// Touch counts as a hit when it lies in a band around the saw line
					bloodCheck = downY - 1.824 * (downX) + 45.16;
					// Example: with downX 200 and downY 350, bloodCheck is 350 - 364.8 + 45.16 =
					// 30.36, which lies inside (-60, 70), so this is a hit.
					if (bloodCheck < 70 && bloodCheck > -60) 
					{
						System.out.println("1111===" + bloodCheck);
						isTouched = true;
					} 
					else
						isTouched = false;
				}
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				cry_count3++;
				isTouched = false;
				downX = event.getX();
				downY = event.getY();
				bloodCheck = 0;
				
				if (downX > ((getWidth() * 28) / 100)
						&& downX < (getHeight() * 80 / 100)) 
				{
					bloodCheck = downY - 1.824 * (downX) + 45.16;
					if (bloodCheck < 70 && bloodCheck > -60) 
					{
						System.out.println("222===" + bloodCheck);
						isTouched = true;
					} 
					else
						isTouched = false;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				// Lifting resets the cry count and clears the hit; upX and upY are stored but not
				// read in this view.
				cry_count3 = 0;
				upX = event.getX();
				upY = event.getY();
				isTouched = false;
				break;
			}
			}
			// Returning true consumes the down event, so the view keeps getting the move and up
			// events of the same gesture.
			return true;
		}
	};

	/**
	 * condition 1, 2 and 3 draw the saw at its base spot, 20 px up-left and 40 px up-left; after 3
	 * it wraps to 0 and is then incremented to 1. For a 480 px wide view, the base x is 168, then
	 * 148, then 128. Because condition starts at 0, the first draw shows no saw.
	 */
	public void moveSaw(Canvas canvas)
	{
		if (condition == 1) 
		{
			canvas.drawBitmap(bmp[0], getWidth() * 35 / 100, getHeight() * 15 / 100, null);
		} 
		else if (condition == 2) 
		{
			canvas.drawBitmap( bmp[0], getWidth() * 35 / 100 - 20, getHeight() * 15 / 100- 20, null);
		} 
		else if (condition == 3) 
		{
			canvas.drawBitmap(bmp[0], (getWidth() * 35 / 100) - 40, (getHeight() * 15 / 100) - 40, null);
			condition = 0;
		}
		condition++;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		x = getWidth() / 4;
		y = getHeight() / 4;
		paint = new Paint();
		paint.setColor(Color.BLACK);

		canvas.drawLine(getWidth() / 4 + 10, getHeight() / 4 + 10,
				(getWidth() - getWidth() * 19 / 100), getHeight(), paint);

		moveSaw(canvas);

		// Uses condition after moveSaw has advanced it, placing the blood frame 10% of the width
		// left (plus 10 px) and 21% of the height above the touch point.
		if (isTouched) 
		{
			if (condition == 1) 
			{
				canvas.drawBitmap(bmp[1], (downX - (getWidth() * 10 / 100)) + 10, (downY - ((getHeight() * 21 / 100))), null);
				isTouched = true;
			}
			else if (condition == 2) 
			{
				canvas.drawBitmap(bmp[2], (downX - (getWidth() * 10 / 100)) + 10, (downY - ((getHeight() * 21 / 100))), null);
				isTouched = true;
			} 
			else if (condition == 3) 
			{
				canvas.drawBitmap(bmp[3], (downX - (getWidth() * 10 / 100)) + 10, (downY - ((getHeight() * 21 / 100))), null);
				isTouched = true;
			}
			else if (condition == 4)
			{
				canvas.drawBitmap(bmp[4], (downX - (getWidth() * 10 / 100)) + 10, (downY - ((getHeight() * 21 / 100))), null);
				isTouched = true;
			}
			else if (condition == 5) 
			{
				canvas.drawBitmap(bmp[5], (downX - (getWidth() * 10 / 100)) + 10, (downY - ((getHeight() * 21 / 100))), null);
				isTouched = true;
			}
		}
	}
}
