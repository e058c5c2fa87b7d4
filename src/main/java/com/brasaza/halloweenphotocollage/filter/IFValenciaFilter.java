/*
 * Adds light 0.2-strength sepia, raises saturation slightly to 1.1 on the toned result, then lifts
 * brightness by 0.05.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class IFValenciaFilter extends GPUImageFilterGroup {
    public IFValenciaFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaFilter(0.2f),
                new GPUImageSaturationFilter(1.1f),
                new GPUImageBrightnessFilter(0.05f)));
    }
}
