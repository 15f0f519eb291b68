package com.pelratro.beautifulcamera.utils;

import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

/**
 * 滤镜调节工具类
 */
public class GPUImageFilterTools {

    /**
     * Maps a percentage from 0 to 100 onto the filter's own parameter range. Only the pixelation
     * and crosshatch filters are adjusted; any other filter is left as it is.
     */
    public static class FilterAdjuster {

        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1.0f, 100.0f));
            } else if (filter instanceof GPUImageCrosshatchFilter) {
                GPUImageCrosshatchFilter crosshatch = (GPUImageCrosshatchFilter) filter;
                crosshatch.setCrossHatchSpacing(range(percentage, 0.0f, 0.06f));
                crosshatch.setLineWidth(range(percentage, 0.0f, 0.006f));
            }
        }

        private static float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
