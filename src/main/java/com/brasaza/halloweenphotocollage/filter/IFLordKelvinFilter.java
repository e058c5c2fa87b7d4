/*
 * Warms strongly by scaling red by 1.25, green by 1.05 and blue by 0.8, then raises saturation
 * slightly to 1.1 on the warmed result.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class IFLordKelvinFilter extends GPUImageFilterGroup {
    public IFLordKelvinFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.25f, 1.05f, 0.8f),
                new GPUImageSaturationFilter(1.1f)));
    }
}
