/*
 * Crops a photo in place. The photo at the "image-path" extra is decoded near screen size and
 * handed to the nested CropView; if loading throws or yields null, the activity shows a toast and
 * finishes before any layout is set. CropView keeps the fitted photo rectangle and the crop frame
 * in view coordinates, and touches rewrite the frame. Save maps the frame to bitmap pixels,
 * overwrites the source file as JPEG at quality 90 and returns the path with RESULT_OK; Cancel or
 * a failed write returns RESULT_CANCELED.
 */
package com.brasaza.halloweenphotocollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.brasaza.halloweenphotocollage.bitmap.BitmapLoader;

import java.io.FileOutputStream;

// Shows the photo at "image-path" with a crop frame that the finger drags open; Save writes the
// cropped JPEG back to that path.
public class CropImageActivity extends Activity {
	private String mImagePath;
	private CropView mCropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same path is both read here and overwritten by saveCrop, so saving replaces the
		// original file.
		mImagePath = getIntent().getStringExtra("image-path");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Bitmap bitmap = null;
		try {
			// The display size caps decoding at a power-of-two sample, so large photos arrive at
			// most about twice the screen size on each side.
			bitmap = new BitmapLoader().load(this,
					new int[] { metrics.widthPixels, metrics.heightPixels }, mImagePath);
		} catch (Exception e) {
		}
		if (bitmap == null) {
			Toast.makeText(this, "Couldn't load photo", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.activity_crop_image);
		mCropView = (CropView) findViewById(R.id.cropview);
		// This must run before the first layout pass, because onSizeChanged and onDraw read
		// mBitmap without a null check.
		mCropView.setBitmap(bitmap);
		findViewById(R.id.btnSaveCrop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveCrop();
			}
		});
		findViewById(R.id.btnCancelCrop).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	private void saveCrop() {
		try {
			FileOutputStream out = new FileOutputStream(mImagePath);
			// getCroppedBitmap can return the whole uncropped bitmap, in which case the file is
			// rewritten at full size.
			mCropView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			Intent intent = new Intent();
			intent.putExtra("image-path", mImagePath);
			setResult(RESULT_OK, intent);
		} catch (Exception e) {
			Toast.makeText(this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		}
		// The activity finishes on success and on failure alike; only the result code differs.
		finish();
	}

	/**
	 * Works in view coordinates. mImage is where the photo is drawn and mFrame is the crop area
	 * inside it; mFrame is converted to bitmap pixels only in getCroppedBitmap.
	 */
	public static class CropView extends View {
		private Bitmap mBitmap;
		private final RectF mImage = new RectF();
		private final RectF mFrame = new RectF();
		private final Paint mFramePaint = new Paint();
		private final Paint mShadePaint = new Paint();
		/**
		 * The ACTION_DOWN point, already clamped to mImage; it is the fixed corner of the frame
		 * while the finger moves.
		 */
		private float mStartX, mStartY;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mFramePaint.setStyle(Paint.Style.STROKE);
			mFramePaint.setStrokeWidth(Utils.convertDpToPixel(2, context));
			mFramePaint.setColor(Color.WHITE);
			// A semi-transparent black that dims the part of the photo outside the frame.
			mShadePaint.setColor(0x88000000);
		}

		void setBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
			requestLayout();
			invalidate();
		}

		// The photo is fitted into the view; the frame starts as the whole photo.
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// The photo is fitted by aspect ratio. For example, a 1080x1500 view and a 2000x1000
			// bitmap give scale min(0.54, 1.5) = 0.54, a drawn size of 1080x540, and mImage = (0,
			// 480, 1080, 1020).
			float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
			float iw = mBitmap.getWidth() * scale, ih = mBitmap.getHeight() * scale;
			mImage.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
			// Any size change resets the frame to the whole photo, which discards an earlier crop.
			mFrame.set(mImage);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(mBitmap, null, mImage, null);
			canvas.save();
			// The clip excludes the frame, so only the photo outside it is dimmed; save/restore
			// keeps the clip away from the outline drawn next.
			canvas.clipOutRect(mFrame);
			canvas.drawRect(mImage, mShadePaint);
			canvas.restore();
			canvas.drawRect(mFrame, mFramePaint);
		}

		// The frame is the rectangle between where the finger went down and where it is now,
		// kept inside the photo.
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Clamping keeps the frame inside the photo; a finger at x = -20 with mImage.left = 0
			// counts as 0.
			float x = Math.max(mImage.left, Math.min(mImage.right, event.getX()));
			float y = Math.max(mImage.top, Math.min(mImage.bottom, event.getY()));
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mStartX = x;
				mStartY = y;
			} else {
				// Every action other than DOWN (move, up, cancel) resizes the frame. min/max keep
				// left<=right and top<=bottom when the drag goes up or left.
				mFrame.set(Math.min(mStartX, x), Math.min(mStartY, y), Math.max(mStartX, x),
						Math.max(mStartY, y));
				invalidate();
			}
			return true;
		}

		// The frame in the photo's own pixels; a frame too small to hold a pixel keeps the whole photo.
		Bitmap getCroppedBitmap() {
			// One factor serves both axes because the fit keeps the aspect ratio. For example, a
			// 2000 px wide bitmap drawn 1080 wide gives about 1.85, so a frame edge 540 px right
			// of mImage.left maps to pixel 1000.
			float scale = mBitmap.getWidth() / mImage.width();
			Rect r = new Rect(Math.round((mFrame.left - mImage.left) * scale),
					Math.round((mFrame.top - mImage.top) * scale),
					Math.round((mFrame.right - mImage.left) * scale),
					Math.round((mFrame.bottom - mImage.top) * scale));
			// intersect also trims an edge that rounding pushed one pixel past the bitmap.
			if (!r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()) || r.width() == 0
					|| r.height() == 0)
				return mBitmap;
			return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
		}
	}
}
