/*
 * Adds 0.2-strength sepia, scales red and blue by 1.1 with green unchanged, then lowers contrast
 * to 0.9, below the neutral 1.0, for a softer look.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class IFNashvilleFilter extends GPUImageFilterGroup {
    public IFNashvilleFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaFilter(0.2f),
                new GPUImageRGBFilter(1.1f, 1.0f, 1.1f),
                new GPUImageContrastFilter(0.9f)));
    }
}
