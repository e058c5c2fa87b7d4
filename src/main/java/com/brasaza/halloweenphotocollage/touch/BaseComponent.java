package com.brasaza.halloweenphotocollage.touch;

import android.view.View;

// A movable layer of the collage canvas.
public interface BaseComponent {
	View getView();

	/**
	 * Puts the layer's top-left corner at x, y in the parent's pixels.
	 */
	void setXY(int x, int y);
}
