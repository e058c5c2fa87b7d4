/*
 * A muted look: saturation drops to 0.8 and contrast to 0.9, both below the neutral 1.0,
 * brightness rises by 0.05, and a black vignette centred at (0.5, 0.5) with start 0.3 and end 0.75
 * darkens the edges last, after the tonal passes.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class IFSierraFilter extends GPUImageFilterGroup {
    public IFSierraFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSaturationFilter(0.8f),
                new GPUImageContrastFilter(0.9f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f)));
    }
}
