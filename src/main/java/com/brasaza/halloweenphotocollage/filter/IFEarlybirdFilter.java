/*
 * Tones with 0.3-strength sepia, warms by scaling red by 1.1 and blue by 0.85 with green
 * unchanged, then darkens the edges with a black vignette centred at (0.5, 0.5) with start 0.3 and
 * end 0.75.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class IFEarlybirdFilter extends GPUImageFilterGroup {
    public IFEarlybirdFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaFilter(0.3f),
                new GPUImageRGBFilter(1.1f, 1.0f, 0.85f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f)));
    }
}
