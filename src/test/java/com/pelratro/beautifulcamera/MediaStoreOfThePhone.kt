package com.pelratro.beautifulcamera

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

/**
 * The phone's media store as an app that targets SDK 23 finds it: it takes rows with a file path
 * (_data), and its scanner gives a folder or file a content Uri.
 */
class MediaStoreOfThePhone : ContentProvider() {

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows += uri to values!!
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle =
        Bundle().apply { putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/7")) }

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        val rows = mutableListOf<Pair<Uri, ContentValues>>()
    }
}
