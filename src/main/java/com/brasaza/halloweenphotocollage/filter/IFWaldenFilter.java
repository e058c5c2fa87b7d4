/*
 * Scales green by 1.05 and blue by 0.85 with red unchanged, lifts brightness by 0.1, then lowers
 * saturation to 0.9, each pass reading the previous output.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class IFWaldenFilter extends GPUImageFilterGroup {
    public IFWaldenFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.0f, 1.05f, 0.85f),
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageSaturationFilter(0.9f)));
    }
}
