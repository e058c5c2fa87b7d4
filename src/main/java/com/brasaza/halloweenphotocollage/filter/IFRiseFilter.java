/*
 * Lifts brightness by 0.1, applies gamma 0.8, where 1.0 would leave tones unchanged, then warms
 * slightly by scaling red by 1.05 and blue by 0.95.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

public class IFRiseFilter extends GPUImageFilterGroup {
    public IFRiseFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageGammaFilter(0.8f),
                new GPUImageRGBFilter(1.05f, 1.0f, 0.95f)));
    }
}
