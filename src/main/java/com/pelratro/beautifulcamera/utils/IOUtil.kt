/*
 * Creates new empty files in a "Beautiful Camera" folder at the root of external storage and
 * returns them. Two functions name the file from the current time to the millisecond (.png or
 * .mp4), and two use a fixed .mp4 name. Each function first creates any missing parent folders and
 * then creates the file. If creation fails, it throws NullPointerException, so callers must catch
 * that rather than test for null.
 */
package com.pelratro.beautifulcamera.utils

import android.os.Environment
import android.util.Log

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class IOUtil {
    companion object {
        @Throws(IOException::class)
        fun getAlbumStorageDir(): File {
            // The pattern yields a 17-digit name, so two calls within the same millisecond resolve
            // to one path and the second call throws.
            val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
            val picName = sdf.format(Date())
            Log.v("eox", picName)
            Log.v("eox", "getAlbumStorageDir")
            var file: File? = null
            try {
                file =
                    File(Environment.getExternalStorageDirectory().absolutePath + "/Beautiful Camera/$picName.png")
                file.parentFile.mkdirs()
                // createNewFile returns false when the file already exists, and any IOException it
                // raises is not caught here, matching @Throws.
                if (file.createNewFile()) {
                    Log.v("eox", "file created")
                } else {
                    Log.v("eox", "error creating file")
                    file = null
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
                Log.v("eox", "an exception creating file" + e.message)
                file = null
            }

            // Turns every failed creation into an exception, so the declared return type can stay
            // non-null.
            if (file == null)
                throw NullPointerException()
            return file
        }

        @Throws(IOException::class)
        fun getAlbumStorageDirDirectory(): File {
            // The name is fixed, so a call while transcode.mp4 still exists throws unless that
            // file is deleted first.
            var file: File? =
                File(Environment.getExternalStorageDirectory().absolutePath + "/Beautiful Camera/transcode.mp4")

            file!!.parentFile.mkdirs()
            if (file.createNewFile()) {
                Log.v("eox", "transcode file created")
            } else {
                Log.v("eox", "error creating file")
                file = null
            }
            // Read and write flags are set only on a newly created file.
            file?.apply {setReadable(true)}
            file?.apply {setWritable(true)}

            if (file == null)
                throw NullPointerException()
            return file
        }

        @Throws(IOException::class)
        fun getAlbumStorageDirForVieo(): File {
            val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
            val picName = sdf.format(Date())
            Log.v("eox", picName)
            Log.v("eox", "getAlbumStorageDir")
            var file: File? = null
            try {
                file =
                    File(Environment.getExternalStorageDirectory().absolutePath + "/Beautiful Camera/$picName.mp4")
                file.parentFile.mkdirs()
                if (file.createNewFile()) {
                    Log.v("eox", "file created")
                } else {
                    Log.v("eox", "error creating file")
                    file = null
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
                Log.v("eox", "an exception creating file" + e.message)
                file = null
            }

            // Only the readable flag is set here, unlike the transcode file, which also gets write
            // permission.
            file?.apply { setReadable(true) }
            if (file == null)
                throw NullPointerException()
            return file
        }

        @Throws(IOException::class)
        fun getAlbumStorageDirForTempVieo(): File {
            Log.v("eox", "getAlbumStorageDir")

            var file: File? = null
            try {
                // temp_video.mp4 has the same fixed-name rule: it must not exist yet, or this call
                // throws.
                file = File(
                    Environment.getExternalStorageDirectory().absolutePath +
                            "/Beautiful Camera/temp_video.mp4")
                file.parentFile.mkdirs()
                if (file.createNewFile()) {
                    Log.v("eox", "file created")
                } else {
                    Log.v("eox", "error creating file")
                    file = null
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
                Log.v("eox", "an exception creating file" + e.message)
                file = null
            }

            file?.apply { setReadable(true) }
            if (file == null)
                throw NullPointerException()
            return file
        }
    }
}
