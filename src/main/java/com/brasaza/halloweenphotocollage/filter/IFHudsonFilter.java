/*
 * Cools the photo by scaling red by 0.9 and blue by 1.15 with green unchanged, then lifts
 * brightness by 0.05 and raises contrast to 1.1, each pass reading the previous output.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;

public class IFHudsonFilter extends GPUImageFilterGroup {
    public IFHudsonFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(0.9f, 1.0f, 1.15f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageContrastFilter(1.1f)));
    }
}
