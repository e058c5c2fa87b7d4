package com.brasaza.halloweenphotocollage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

// A transparent layer over the canvas that the finger draws lines on, in one colour.
public class DrawingView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public DrawingView(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// The 6 dp width with round joins and caps keeps the corners of fast strokes smooth.
		mPaint.setStrokeWidth(Utils.convertDpToPixel(6, context));
	}

	// The name is the colour as hex digits, such as "ff6600"; any other name throws.
	public void onCanvasInitialization(String name) {
		// Eight digits also work, with alpha first, as in "80ff6600".
		mPaint.setColor(Color.parseColor("#" + name));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One path holds every stroke. A down starts a new subpath, so earlier lines stay.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			mPath.moveTo(event.getX(), event.getY());
		else
			mPath.lineTo(event.getX(), event.getY());
		invalidate();
		return true;
	}
}
