/*
 * Maps a numeric filter id to a GPUImage filter and to an image name. The private constants 0 to
 * 41 and the filterList entries share the same indexes, so getFilterImg(id) and getFilter(id,
 * context) describe the same filter. getFilter builds a new filter object on each call through the
 * matching class in the filters package and records the id in the static filterId, which
 * getFilterId returns. Adding a filter takes a new constant, a filterList entry at that same index
 * and a switch case.
 */
package com.pelratro.beautifulcamera.utils;

import android.content.Context;

import com.pelratro.beautifulcamera.filters.AmaroFilter;
import com.pelratro.beautifulcamera.filters.BlackWhiteFilter;
import com.pelratro.beautifulcamera.filters.Blue1Filter;
import com.pelratro.beautifulcamera.filters.Blue2Filter;
import com.pelratro.beautifulcamera.filters.Blue3Filter;
import com.pelratro.beautifulcamera.filters.BlurFilter;
import com.pelratro.beautifulcamera.filters.ColdFilter;
import com.pelratro.beautifulcamera.filters.CrosshatchFilter;
import com.pelratro.beautifulcamera.filters.DarkenCenterFilter;
import com.pelratro.beautifulcamera.filters.DotterFilter;
import com.pelratro.beautifulcamera.filters.EmbossFilter;
import com.pelratro.beautifulcamera.filters.Forest;
import com.pelratro.beautifulcamera.filters.Green1Filter;
import com.pelratro.beautifulcamera.filters.Green2Filter;
import com.pelratro.beautifulcamera.filters.Green3Filter;
import com.pelratro.beautifulcamera.filters.HazeFilter;
import com.pelratro.beautifulcamera.filters.HighlightShadowFilter;
import com.pelratro.beautifulcamera.filters.KuwaharaFilter;
import com.pelratro.beautifulcamera.filters.MonochromeFilter;
import com.pelratro.beautifulcamera.filters.NegativeFilter;
import com.pelratro.beautifulcamera.filters.Normal;
import com.pelratro.beautifulcamera.filters.OldFotoFilter;
import com.pelratro.beautifulcamera.filters.Picture;
import com.pelratro.beautifulcamera.filters.PinkFilter;
import com.pelratro.beautifulcamera.filters.PixelateFilter;
import com.pelratro.beautifulcamera.filters.PosterizeFilter;
import com.pelratro.beautifulcamera.filters.Red1Filter;
import com.pelratro.beautifulcamera.filters.Red2Filter;
import com.pelratro.beautifulcamera.filters.Red3Filter;
import com.pelratro.beautifulcamera.filters.SaturationFilter;
import com.pelratro.beautifulcamera.filters.SepiaFilter;
import com.pelratro.beautifulcamera.filters.SharpenFilter;
import com.pelratro.beautifulcamera.filters.SieraFilter;
import com.pelratro.beautifulcamera.filters.SketchFilter;
import com.pelratro.beautifulcamera.filters.ToonFilter;
import com.pelratro.beautifulcamera.filters.VigneteFilter;
import com.pelratro.beautifulcamera.filters.VignetteBlue;
import com.pelratro.beautifulcamera.filters.VignetteGreen;
import com.pelratro.beautifulcamera.filters.WarmFilter;
import com.pelratro.beautifulcamera.filters.WhiteToBlueFilter;
import com.pelratro.beautifulcamera.filters.WhiteToGreenFilter;
import com.pelratro.beautifulcamera.filters.WhiteToRedFilter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 滤镜工具类
 */
public class FilterUtil {

    /**
     * Ids tested by getFilter's switch; each value equals the index of its name in filterList, for
     * example WARM_FILTER 7 pairs with "warm".
     */
    private static final int NORMAL = 0;
    private static final int SEPIA_FILTER = 1;
    private static final int MONOCHROME_FILTER = 2;
    private static final int BLACKWHITE_FILTER = 3;
    private static final int NEGATIVE_FILTER = 4;
    private static final int FOREST_FILTER = 5;
    private static final int OLDFOTO_FILTER = 6;
    private static final int WARM_FILTER = 7;
    private static final int COLD_FILTER = 8;
    private static final int SIERRA_FILTER = 9;
    private static final int RED_LIGHT_FILTER = 10;
    private static final int RED_MID_FILTER = 11;
    private static final int RED_HARD_FILTER = 12;
    private static final int GREEN_LIGHT_FILTER = 13;
    private static final int GREEN_MID_FILTER = 14;
    private static final int GREEN_HARD_FILTER = 15;
    private static final int BLUE_LIGHT_FILTER = 16;
    private static final int BLUE_MID_FILTER = 17;
    private static final int BLUE_HARD_FILTER = 18;
    private static final int PINK_FILTER = 19;
    private static final int VIGNETTEPINK_FILTER = 20;
    private static final int VIGNETTE_BLUE = 21;
    private static final int VIGNETTE_GREEN = 22;
    private static final int SKETCH_FILTER = 23;
    private static final int PICTURE_FILTER = 24;
    private static final int SHARPNESS_FILTER = 25;
    private static final int SATURATION_FILTER = 26;
    private static final int CROSSHATCH_FILTER = 27;
    private static final int DOTTER_FILTER = 28;
    private static final int EMBOSS_FILTER = 29;
    private static final int KUWAHARA_FILTER = 30;
    private static final int PIXELATE_FILTER = 31;
    private static final int POSTERIZE_FILTER = 32;
    private static final int TOON_FILTER = 33;
    /**
     * In getFilter this id builds a HighlightShadowFilter.
     */
    private static final int HUE_FILTER = 34;
    private static final int WHITETORED_FILTER = 35;
    private static final int WHITETOBLUE_FILTER = 36;
    private static final int WHITETOGREEN_FILTER = 37;
    private static final int HAZE_FILTER = 38;
    private static final int BLUR_FILTER = 39;
    private static final int DARKEN_CENTER_FILTER = 40;
    private static final int AMAROLIGTH_FILTER = 41;

    /**
     * Names indexed by filter id, written only by the static block below; the index alone links an
     * entry to its constant.
     */
    private static final ArrayList<String> filterList = new ArrayList<String>();
    /**
     * Id from the most recent getFilter call, 0 before any call; it is stored even for ids that
     * have no case.
     */
    private static int filterId = 0;

    static {
        // Entries must stay in this order: inserting one shifts every later index away from its
        // constant and its switch case.
        filterList.add("normal");//0
        filterList.add("sepia");//1
        filterList.add("monochrome");//2
        filterList.add("blackwhite");//3
        filterList.add("negative");//4
        filterList.add("forest");//5
        filterList.add("old_photo");//6
        filterList.add("warm");//7
        filterList.add("cold");//8
        filterList.add("sierra");//9
        filterList.add("red_soft");//10
        filterList.add("red_mid");//11
        filterList.add("red_hard");//12
        filterList.add("green_soft");//13
        filterList.add("green_mid");//14
        filterList.add("green_hard");//15
        filterList.add("blue_soft");//16
        filterList.add("blue_mid");//17
        filterList.add("blue_hard");//18
        filterList.add("pink");//19
        filterList.add("vignette_pink");//20
        filterList.add("vigentte_blue");//21
        filterList.add("vigentte_green");//22
        filterList.add("sketch");//23
        filterList.add("picture");//24
        filterList.add("sharpen");//25
        filterList.add("saturation");//26
        filterList.add("crosshatch");//27
        filterList.add("dotter");//28
        filterList.add("emboss");//29
        filterList.add("kuwashara");//30
        filterList.add("pixelate");//31
        filterList.add("posterize");//32
        filterList.add("toon");//33
        filterList.add("hue");//34
        filterList.add("white_to_red");//35
        filterList.add("white_to_blue");//36
        filterList.add("white_to_green");//37
        filterList.add("haze");//38
        filterList.add("blur");//39
        filterList.add("darken_center");//40
        filterList.add("amaro_light");//41
    }

    /**
     * Plain index lookup: getFilterImg(7) returns "warm". Ids outside 0 to 41 throw
     * IndexOutOfBoundsException, including an unmatched id that getFilter stored in filterId.
     */
    public static String getFilterImg(int id){
        return FilterUtil.filterList.get(id) ;
    }

    /**
     * Returns the last id passed to getFilter, which may lie outside the list range.
     */
    public static int getFilterId(){
        return FilterUtil.filterId ;
    }

    /**
     * Each call creates a fresh filter. context reaches only the six cases whose getFilter takes
     * it, ids 3, 6, 7, 9, 40 and 41. The result can be null, as WarmFilter returns null when its
     * setup throws.
     */
    public static GPUImageFilter getFilter(int id, Context context){
        GPUImageFilter filter = null;
        // Set before the switch, so an id that matches no case is still recorded.
        filterId = id;
        switch (id) {
            case NORMAL :
                filter = new Normal().getFilter();
                break;
            case SEPIA_FILTER://棕褐色
                filter = new SepiaFilter().getFilter();
                break;
            case MONOCHROME_FILTER://单色
                filter = new MonochromeFilter().getFilter();
                break;
            case BLACKWHITE_FILTER://黑白色
                filter = new BlackWhiteFilter().getFilter(context);
                break;
            case NEGATIVE_FILTER://负片
                filter = new NegativeFilter().getFilter();
                break;
            case FOREST_FILTER://重金属
                filter = new Forest().getFilter();
                break;
            case OLDFOTO_FILTER://老照片
                filter = new OldFotoFilter().getFilter(context);
                break;
            case WARM_FILTER://暖色
                // May be null, which getFilter returns to its caller unchanged.
                filter = new WarmFilter().getFilter(context);
                break;
            case COLD_FILTER://冷色
                filter = new ColdFilter().getFilter();
                break;
            case SIERRA_FILTER://惬意
                filter = new SieraFilter().getFilter(context);
                break;
            case RED_LIGHT_FILTER://红色软
                // In the red, green and blue groups the light id builds the class ending in 3 and
                // the hard id the class ending in 1, with 2 in the middle.
                filter = new Red3Filter().getFilter();
                break;
            case RED_MID_FILTER://红色中
                filter = new Red2Filter().getFilter();
                break;
            case RED_HARD_FILTER://红色硬
                filter = new Red1Filter().getFilter();
                break;
            case GREEN_LIGHT_FILTER://绿色软
                filter = new Green3Filter().getFilter();
                break;
            case GREEN_MID_FILTER://绿色中
                filter = new Green2Filter().getFilter();
                break;
            case GREEN_HARD_FILTER://绿色硬
                filter = new Green1Filter().getFilter();
                break;
            case BLUE_LIGHT_FILTER://蓝色软
                filter = new Blue3Filter().getFilter();
                break;
            case BLUE_MID_FILTER://蓝色中
                filter = new Blue2Filter().getFilter();
                break;
            case BLUE_HARD_FILTER://蓝色硬
                filter = new Blue1Filter().getFilter();
                break;
            case PINK_FILTER://粉色
                filter = new PinkFilter().getFilter();
                break;
            case VIGNETTEPINK_FILTER://暗角粉色
                // Id 20 builds VigneteFilter; ids 21 and 22 use VignetteBlue and VignetteGreen.
                filter = new VigneteFilter().getFilter();
                break;
            case VIGNETTE_BLUE://暗角蓝色
                filter = new VignetteBlue().getFilter();
                break;
            case VIGNETTE_GREEN://暗角绿色
                filter = new VignetteGreen().getFilter();
                break;
            case SKETCH_FILTER://素描
                filter = new SketchFilter().getFiler();
                break;
            case PICTURE_FILTER://字迹
                filter = new Picture().getFilter();
                break;
            case SHARPNESS_FILTER://锐化
                filter = new SharpenFilter().getFilter();
                break;
            case SATURATION_FILTER://饱和度
                filter = new SaturationFilter().getFilter();
                break;
            case CROSSHATCH_FILTER://十字线
                filter = new CrosshatchFilter().getFilter();
                break;
            case DOTTER_FILTER://点彩
                filter = new DotterFilter().getFilter();
                break;
            case EMBOSS_FILTER://浮雕
                filter = new EmbossFilter().getFilter();
                break;
            case KUWAHARA_FILTER://油画
                filter = new KuwaharaFilter().getFilter();
                break;
            case PIXELATE_FILTER://像素化
                filter = new PixelateFilter().getFilter();
                break;
            case POSTERIZE_FILTER://多彩
                filter = new PosterizeFilter().getFilter();
                break;
            case TOON_FILTER://漫画
                filter = new ToonFilter().getFilter();
                break;
            case HUE_FILTER://色相
                filter = new HighlightShadowFilter().getFilter();
                break;
            case WHITETORED_FILTER://红色软渐变
                // Uses the false-colour filter's default colours; the blue and green cases below
                // pass explicit colours.
                filter = new WhiteToRedFilter().getFilter();
                break;
            case WHITETOBLUE_FILTER://蓝色软渐变
                filter = new WhiteToBlueFilter().getFilter();
                break;
            case WHITETOGREEN_FILTER://绿色软渐变
                filter = new WhiteToGreenFilter().getFilter();
                break;
            case HAZE_FILTER://薄雾
                filter = new HazeFilter().getFilter();
                break;
            case BLUR_FILTER://模糊
                filter = new BlurFilter().getFilter();
                break;
            case DARKEN_CENTER_FILTER://暗角
                // Like the black-and-white, old photo, warm and sierra cases, this one needs
                // context.
                filter = new DarkenCenterFilter().getFilter(context);
                break;
            case AMAROLIGTH_FILTER://amaro
                filter = new AmaroFilter().getFilter(context);
                break;
            default :
                // Any id with no case, negative or above 41, falls back to the pink filter, the
                // same as id 19, while filterId keeps the requested id.
                filter = new PinkFilter().getFilter();
                break;
        }
        return filter;
    }
}
