/*
 * Removes colour with a grayscale pass, then raises contrast to 1.2 on the gray result; doing it
 * in this order lets the contrast pass work on luminance only.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

public class IFInkwellFilter extends GPUImageFilterGroup {
    public IFInkwellFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.2f)));
    }
}
