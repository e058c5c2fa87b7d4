/*
 * Applies three passes in list order: brightness plus 0.1, contrast 1.1 and saturation 1.3. Since
 * 1.0 leaves contrast and saturation unchanged, each step brightens or intensifies the photo.
 */
package com.brasaza.halloweenphotocollage.filter;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class IFAmaroFilter extends GPUImageFilterGroup {
    public IFAmaroFilter(Context context) {
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageContrastFilter(1.1f),
                new GPUImageSaturationFilter(1.3f)));
    }
}
