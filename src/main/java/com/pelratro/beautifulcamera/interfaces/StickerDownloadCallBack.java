/*
 * Sticker download hooks: incrementDownload with a group id, and finishDownload.
 */
package com.pelratro.beautifulcamera.interfaces;

/**
 * 贴纸下载回调
 */
public interface StickerDownloadCallBack {
    void incrementDownload(int groupId);
    void finishDownload();
}
