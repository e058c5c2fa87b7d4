/*
 * Chains three GPUImage passes, each reading the previous output: saturation raised to 1.2, then
 * red scaled by 1.15, green by 0.95 and blue by 1.05, then brightness lifted by 0.05, where 0
 * would leave it unchanged.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class IF1977Filter extends GPUImageFilterGroup {
    public IF1977Filter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSaturationFilter(1.2f),
                new GPUImageRGBFilter(1.15f, 0.95f, 1.05f),
                new GPUImageBrightnessFilter(0.05f)));
    }
}
