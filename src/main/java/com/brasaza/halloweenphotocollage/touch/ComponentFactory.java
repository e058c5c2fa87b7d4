package com.brasaza.halloweenphotocollage.touch;

import android.content.Context;

import com.brasaza.halloweenphotocollage.ShapePolygon;

public class ComponentFactory {
	// Type 0 is a PhotoView (photo, sticker or text), type 1 a ShapePolygon.
	public static BaseComponent create(int type, Context context) {
		if (type == 0)
			return new PhotoView(context);
		// Any type other than 0, not only 1, gives a ShapePolygon.
		return new ShapePolygon(context);
	}
}
