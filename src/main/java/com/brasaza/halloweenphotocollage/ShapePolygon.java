/*
 * Gives a RelativeLayout the BaseComponent interface, returning itself as its view and moving
 * itself to a given position.
 */
package com.brasaza.halloweenphotocollage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.brasaza.halloweenphotocollage.touch.BaseComponent;

@SuppressLint("DrawAllocation")
public class ShapePolygon extends RelativeLayout implements BaseComponent {

	public ShapePolygon(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setXY(int x, int y) {
		// From Honeycomb on, ViewHelper sets the X and Y properties; earlier versions fall back to
		// left and top margins, which need RelativeLayout.LayoutParams from the parent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ViewHelper.setX(this, x);
			ViewHelper.setY(this, y);
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			setLayoutParams(layoutParams);
		}
	}
}
