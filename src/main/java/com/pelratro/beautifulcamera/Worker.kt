/*
 * Downloads one sticker image from Firebase Storage and saves it as a PNG in the app's files
 * directory. It reports progress to the activity behind the fragment. Each Worker runs on the
 * shared ThreadPoolExecutor. run blocks on Glide's get(), so it must run off the main thread. A
 * successful save reports its index through incrementDownload. In finally, every worker, whether
 * it succeeded or failed, compares the executor's counts to decide whether it is the last task and
 * should call finishDownload.
 */
package com.pelratro.beautifulcamera

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.stream.StreamModelLoader
import com.bumptech.glide.request.target.Target
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.google.firebase.storage.StorageReference
import com.pelratro.beautifulcamera.interfaces.StickerDownloadCallBack

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ThreadPoolExecutor

/**
 * The fragment's context must implement StickerDownloadCallBack, or the cast in init throws
 * ClassCastException at construction.
 */
class Worker(value: String, executor: ThreadPoolExecutor, context: Context, imgRef: StorageReference, index: Int, frag: SavePhotoFragment) : Runnable {
    var downloadCallBack: StickerDownloadCallBack
    var value = value
    var executor = executor
    var context = context
    var index = index
    var imgRef = imgRef
    var frag = frag
    /**
     * The file is named by value directly under filesDir. For example, "star.png" becomes
     * filesDir/star.png.
     */
    val imgFile = File(context.filesDir.getAbsolutePath() + "/" + value)

    init {
        downloadCallBack = frag.context as StickerDownloadCallBack
    }

    override fun run() {
        try {
            Log.v("eox", "worker index ->> " + index)
            // FirebaseImageLoader lets Glide fetch from a StorageReference. toBytes re-encodes at
            // original size and quality 100. get() blocks until the bytes arrive or throws.
            val bytes = Glide.with(context)
                    .using<StorageReference>(FirebaseImageLoader() as StreamModelLoader<StorageReference>)
                    .load(imgRef)
                    .asBitmap()
                    .toBytes(Bitmap.CompressFormat.PNG, 100)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            val outPutStream = FileOutputStream(imgFile)
            outPutStream.write(bytes)
            outPutStream.close()
            outPutStream.flush()
            // This is reached only after the write, so a failed download never counts.
            downloadCallBack.incrementDownload(index);
            Log.v("eox", "download finished")

        } catch (e: Exception) {
            Log.v("eox", e.message ?: e.toString())
            println(e)
        } finally {
            // Only this task is left when it is the last download in the pool; a failed last
            // download ends the run too, or its dialog would stay up
            val remainTasks = (executor.taskCount - executor.completedTaskCount).toInt()
            Log.v("eox", "remain tasks: " + remainTasks)
            if (remainTasks == 1) {
                Log.v("eox", "finishDownload()")
                downloadCallBack.finishDownload()
            }
        }
    }
}
