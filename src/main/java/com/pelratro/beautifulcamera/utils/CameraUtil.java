/*
 * Static holder for a single android.hardware.Camera and its settings, shared by every caller.
 * openCameraForPhoto opens a given id and switchCamera flips between ids 0 and 1; both release any
 * held camera first, apply the same preview and picture setup and store the result in scamera.
 * Exposure, flash and zoom methods then act on that camera, and releaseCamera frees it and resets
 * the zoom count. The exposure and flash methods need a camera to be held.
 */
package com.pelratro.beautifulcamera.utils;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

/**
 * 与Camera相关操作类
 */
public class CameraUtil {

    /**
     * Last id stored through setCameraId, 0 at start; both open paths store it before Camera.open
     * runs, so it changes even if opening then throws.
     */
    private static int cameraId;
    /**
     * Passed to setDisplayOrientation in both open paths; nothing here assigns it, so the preview
     * is always turned 90 degrees.
     */
    private static int orientation = 90;
    /**
     * The one camera this class holds, or null when none is open; switchCamera only works while it
     * is non-null.
     */
    private static Camera scamera = null;
    //已缩放的等级
    private static int zoomLevel = 0;

    //得到当前摄像头ID
    public static int getCurrentCameraId(){
        // Returns the stored id as is, without checking that a camera is open.
        android.util.Log.v("eox", "CameraUtil/cameraId:" + cameraId);
        return cameraId;
    }

    /**
     * Stores the id only and opens nothing; always returns true. Synchronized on the class, like
     * switchCamera and releaseCamera.
     */
    public static synchronized boolean setCameraId(int _cameraId) {
        cameraId = _cameraId;
        android.util.Log.v("eox", "CameraUtil/cameraId:" + cameraId);
        return true;
    }

    public static int getCameraCount() {
        //得到摄像机数
        return Camera.getNumberOfCameras();
    }

    public static int getDefCameraId() {
        //得到摄像机数
        android.util.Log.v("eox", "camera count: " + Camera.getNumberOfCameras());
        // Example: one camera gives id 0, two or more give id 1; zero cameras also gives 0.
        if (Camera.getNumberOfCameras() <= 1) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * _cameraId is the id being left: 1 opens camera 0, any other value opens camera 1. With no
     * camera held it opens nothing and returns null, so it cannot start the first camera;
     * openCameraForPhoto does that.
     */
    public static synchronized Camera switchCamera(int _cameraId) {

        if (scamera != null) {
            int cameraIdInt = 0;
            // Frees the old camera before the other is opened, which also resets zoomLevel to 0.
            releaseCamera();
            if (_cameraId == 1) {
                cameraIdInt = 0;
                setCameraId(0);
                android.util.Log.v("eox", "CameraUtil/cameraId: " + cameraIdInt);
            } else {
                cameraIdInt = 1;
                setCameraId(1);
                android.util.Log.v("eox", "CameraUtil/cameraId: " + cameraIdInt);
            }
            // Camera.open throws a RuntimeException when the camera cannot be opened; the old one
            // is already released at that point and scamera stays null.
            Camera mCamera = Camera.open(cameraIdInt);
            List<Camera.Size> sizes =  mCamera.getParameters().getSupportedPreviewSizes();
            // Takes the middle entry of the supported preview sizes, in the order the camera
            // reports them: with 7 sizes sizeHalf is 3, the fourth entry; with one size it is
            // index 0. An empty list would make get throw.
            int sizeHalf = sizes.size() / 2;
            int widthThumb = sizes.get(sizeHalf).width;
            int heightThumb = sizes.get(sizeHalf).height;
            // The two branches differ only in that camera 1 gets no continuous-picture focus mode.
            if (cameraIdInt == 1) {
                // previewSize is read before setPreviewSize, so the picture size becomes the
                // preview size the camera had when opened, not the middle size chosen above; the
                // same holds in every branch of both open methods.
                Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setPreviewFormat(ImageFormat.NV21);
                parameters.setPreviewSize(widthThumb, heightThumb);
                parameters.setPictureSize(previewSize.width, previewSize.height);
                parameters.set("orientation", "portrait");
                // setRotation(90) asks for captured pictures rotated 90 degrees, in step with the
                // 90-degree display orientation.
                parameters.setRotation(90);
                mCamera.setParameters(parameters);
                mCamera.setDisplayOrientation(orientation);
            } else {
                Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setPreviewFormat(ImageFormat.NV21);
                parameters.setPreviewSize(widthThumb, heightThumb);
                parameters.setPictureSize(previewSize.width, previewSize.height);
                // setParameters throws a RuntimeException if the device rejects any value set
                // here, this focus mode included.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                parameters.set("orientation", "portrait");
                parameters.setRotation(90);
                mCamera.setParameters(parameters);
                mCamera.setDisplayOrientation(orientation);
            }
            // Stored so later exposure, flash, zoom and release calls act on the new camera.
            scamera = mCamera;
            return scamera;
        } else {
            return null;
        }
    }

    /**
     * With no camera held it only returns true. Otherwise the preview callback is cleared and the
     * preview stopped before release, and scamera is nulled, so switchCamera returns null until a
     * camera is opened again.
     */
    public static synchronized boolean releaseCamera() {
        if (scamera != null) {
            scamera.setPreviewCallback(null);
            scamera.stopPreview();
            scamera.release();
            scamera = null;
            // the next camera opens unzoomed
            zoomLevel = 0;
        }
        return true;
    }


    /**
     * Opens the requested id itself and, unlike switchCamera, also works when no camera is held; a
     * held camera is released first.
     */
    public static Camera openCameraForPhoto(int _cameraId) {
        if (scamera != null) {
            releaseCamera();
        }
        setCameraId(_cameraId);
        Camera mCamera = Camera.open(_cameraId);
        List<Camera.Size> sizes =  mCamera.getParameters().getSupportedPreviewSizes();
        int sizeHalf = sizes.size() / 2;
        int widthThumb = sizes.get(sizeHalf).width;
        int heightThumb = sizes.get(sizeHalf).height;
        // Same setup as switchCamera: middle preview size, picture size from the preview size at
        // opening, rotation 90, and continuous-picture focus only for ids other than 1.
        if (_cameraId == 1) {
            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewSize(widthThumb, heightThumb);
            parameters.setPictureSize(previewSize.width, previewSize.height);
            parameters.set("orientation", "portrait");
            parameters.setRotation(90);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(orientation);
        } else {
            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewSize(widthThumb, heightThumb);
            parameters.setPictureSize(previewSize.width, previewSize.height);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            parameters.set("orientation", "portrait");
            parameters.setRotation(90);
            mCamera.setParameters(parameters);
            mCamera.setDisplayOrientation(orientation);
        }
        scamera = mCamera;
        return scamera;
    }

    //放大一级焦长
    public static boolean zoomIn(Camera mCamera) {
        // zoomLevel is static and goes back to 0 when the camera is released. It stays within 0
        // and getMaxZoom() of the held camera. Returns false at that limit or without zoom
        // support.
        boolean result = true;
        Camera.Parameters parameters = mCamera.getParameters();
        if(parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            if (zoomLevel >= maxZoom) {
                result = false;
            } else {
                ++zoomLevel;
                parameters.setZoom(zoomLevel);
                mCamera.setParameters(parameters);
            }
        } else{
            result = false;
        }
        return result;
    }

    //缩小一级焦长
    public static boolean zoomOut(Camera mCamera) {
        // Mirrors zoomIn on the shared zoomLevel: steps it down by one and applies it, returning
        // false at level 0 or without zoom support. Example: level 3 becomes 2; at 0 nothing
        // changes.
        boolean result = true;
        Camera.Parameters parameters = mCamera.getParameters();
        if(parameters.isZoomSupported()) {
            if (zoomLevel <= 0) {
                result = false;
            } else {
                --zoomLevel;
                parameters.setZoom(zoomLevel);
                mCamera.setParameters(parameters);
            }
        }else{
            result = false;
        }
        return result;
    }

    //调节曝光
    //获取最大曝光参数值
    public static int[] getMaxExposeValuse() {
        // Returns {min, max} exposure compensation of the held camera, or {0, 0} when none is
        // held. Example: a camera reporting -2 and 2 gives {-2, 2}.
        int[] exposeInt = new int[2];
        if (scamera != null) {
            int min = scamera.getParameters().getMinExposureCompensation();
            int max = scamera.getParameters().getMaxExposureCompensation();
            exposeInt[0] = min;
            exposeInt[1] = max;
        }
        return exposeInt;
    }

    //设置曝光
    public static boolean setExpose(int exposeNum) {
        // Needs a held camera, as scamera is used without a null check. The value is passed on
        // unclamped, so it should lie within the range from getMaxExposeValuse. Always returns
        // true.
        Camera.Parameters parameters = scamera.getParameters();
        parameters.setExposureCompensation(exposeNum);
        scamera.setParameters(parameters);
        return  true;
    }

    //获取当前曝光
    public static int getCurrentExposeValuse() {
        // Needs a held camera, like setExpose.
        return scamera.getParameters().getExposureCompensation();
    }

    //打开闪光灯
    public static boolean turnOnFlashlgnt() {
        // FLASH_MODE_TORCH keeps the flash lit continuously rather than firing at capture; needs a
        // held camera and always returns true.
        Camera.Parameters parameters = scamera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        scamera.setParameters(parameters);
        return  true;
    }

    //关闭闪光灯
    public static boolean turnOffFlashlgnt() {
        Camera.Parameters parameters = scamera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        scamera.setParameters(parameters);
        // After the flash is switched off the preview is stopped and started again;
        // turnOnFlashlgnt does not do this.
        scamera.stopPreview();
        scamera.startPreview();
        return  true;
    }

}
