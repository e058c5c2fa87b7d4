/*
 * A RelativeLayout that paints its bitmap stretched to its own size and reports changes to an
 * OnPhotoListener. setListener supplies the listener plus the editor's shared border ImageView and
 * three control panels. Position, rotation and scale go through ViewHelper as view transforms, not
 * layout parameters, so stepping methods and drags add to the current values. The listener fires
 * after each stepping call and once at the end of a drag, never during moves.
 */
package com.brasaza.halloweenphotocollage.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;

// One bitmap (photo, sticker or text) drawn over the whole view. Its only child, when it has one,
// is the shared selection frame.
public class PhotoView extends RelativeLayout implements BaseComponent {

	public interface OnPhotoListener {
		void onModifyPhoto(PhotoView view);
	}

	private Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mBounds = new Rect();
	private OnPhotoListener mListener;
	private RelativeLayout mControl, mText, mStickerControl;
	private ImageView mBoder;
	private float mLastX, mLastY;

	public PhotoView(Context context) {
		super(context);
		// ViewGroups skip onDraw by default; without this call the bitmap is never painted.
		setWillNotDraw(false);
	}

	public void setListener(OnPhotoListener listener, RelativeLayout rlcontrol,
			RelativeLayout rltext, RelativeLayout rlstickercontrol, ImageView ivBoder) {
		mListener = listener;
		mControl = rlcontrol;
		mText = rltext;
		mStickerControl = rlstickercontrol;
		mBoder = ivBoder;
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			// The bitmap fills the whole view, so a view whose shape differs from the bitmap
			// distorts it.
			mBounds.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(mBitmap, null, mBounds, mPaint);
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setXY(int x, int y) {
		ViewHelper.setX(this, x);
		ViewHelper.setY(this, y);
	}

	public void RotateView(int degrees) {
		ViewHelper.setRotation(this, ViewHelper.getRotation(this) + degrees);
		modified();
	}

	public void ZoomView(float step) {
		// The step is added, not multiplied: a scale of 1.0 with a step of 0.1 becomes 1.1, and a
		// negative step shrinks the view.
		ViewHelper.setScaleX(this, ViewHelper.getScaleX(this) + step);
		ViewHelper.setScaleY(this, ViewHelper.getScaleY(this) + step);
		modified();
	}

	public void MoveViewHorizontal(int px) {
		ViewHelper.setX(this, ViewHelper.getX(this) + px);
		modified();
	}

	public void MoveViewVertical(int px) {
		ViewHelper.setY(this, ViewHelper.getY(this) + px);
		modified();
	}

	private void modified() {
		// Before setListener runs, changes are applied but not reported.
		if (mListener != null)
			mListener.onModifyPhoto(this);
	}

	// A touch selects this view: the shared frame moves into it and the sticker controls show.
	// Dragging moves it.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A view can have only one parent, so the border is detached from its previous holder
			// before addView, which would otherwise throw IllegalStateException.
			if (mBoder != null && mBoder.getParent() != this) {
				if (mBoder.getParent() != null)
					((ViewGroup) mBoder.getParent()).removeView(mBoder);
				addView(mBoder);
			}
			if (mStickerControl != null)
				mStickerControl.setVisibility(View.VISIBLE);
			if (mControl != null)
				mControl.setVisibility(View.GONE);
			if (mText != null)
				mText.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates are used because event.getX is relative to this view, which
			// moves under the finger. For example, a last raw x of 100 and a current one of 112
			// shift the view 12 px right.
			ViewHelper.setX(this, ViewHelper.getX(this) + event.getRawX() - mLastX);
			ViewHelper.setY(this, ViewHelper.getY(this) + event.getRawY() - mLastY);
			break;
		case MotionEvent.ACTION_UP:
			modified();
			break;
		}
		// These are also set on ACTION_DOWN, so the first move measures from the point of touch
		// rather than from the previous gesture.
		mLastX = event.getRawX();
		mLastY = event.getRawY();
		return true;
	}
}
