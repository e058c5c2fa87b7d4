/*
 * Raises contrast and saturation to 1.3 each, where 1.0 would leave them unchanged, then darkens
 * the edges with a black vignette centred at (0.5, 0.5) with start 0.3 and end 0.75.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class IFHefeFilter extends GPUImageFilterGroup {
    public IFHefeFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.3f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f)));
    }
}
