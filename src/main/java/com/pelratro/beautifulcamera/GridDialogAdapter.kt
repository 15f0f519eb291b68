/*
 * Shows a grid of sticker-set cover images in a RecyclerView and opens the tapped set in a new
 * sticker dialog. The adapter copies the given file paths, and each bind passes one path to its
 * holder, which loads the image with Glide and keeps the path as its tag. A tap matches that tag
 * against the known cover files in the app's files directory. On a match it lists every file there
 * with the set's prefix, wraps the paths in a StickersDialogAdapter and shows them in a
 * StickerDialogFragment tagged "stickers".
 */
package com.pelratro.beautifulcamera

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelratro.beautifulcamera.dialogs.StickerDialogFragment

import java.io.File
import java.io.FilenameFilter

/**
 * The fragment is only used for its fragmentManager when the next dialog is shown, and the context
 * resolves filesDir and drives Glide.
 */
class GridDialogAdapter(context: Context, picRefList: ArrayList<String>, fragment: StickerDialogFragment) : RecyclerView.Adapter<GridDialogAdapter.MyViewHolder>() {
    var fragment = fragment
    /**
     * Holds the adapter's own copy of the paths, so later changes to the caller's list are not
     * seen here.
     */
    var picList: ArrayList<String> = ArrayList()
    val context = context

    /**
     * picList is empty right after construction, so both branches copy every path from picRefList
     * in order.
     */
    init {
        if(picList.size != 0){
            picList.clear()
            picList.addAll(picRefList)
        }else{
            picList.addAll(picRefList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.grid_dialog_item, parent, false)
        val viewHolder = MyViewHolder(view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: MyViewHolder?, position: Int) {
        // The path is also stored as the holder's tag, because the click handler reads it rather
        // than the image.
        holder?.itemHolderPosition = position
        if(holder != null)
            holder.setImage(picList[position])

        if(holder != null)
            // holderTag is lateinit, so a holder must be bound once before its first click.
            holder.setTag(picList[position])

    }

    override fun getItemCount(): Int {
        return picList.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        lateinit var holderTag: String
        lateinit var image: ImageView
        var itemHolderPosition : Int = 0
        init{
            image = itemView.findViewById(R.id.grid_dialog_imgView) as ImageView

            // The tag is read when the tap happens, so a recycled holder opens the set of its
            // latest binding.
            itemView.setOnClickListener {
                onClickHolderItem(holderTag)
            }
        }

        // Opens the sticker set whose cover image (first file of the set) was tapped
        fun onClickHolderItem(tag: String) {
            Log.v("eox", "item tag: " + tag)
            // Each branch compares the full path. If filesDir is F, a tag of "F/hearts_1.png"
            // loads "hearts", and a tag matching no cover does nothing.
            if(tag == context.filesDir.absolutePath + "/angel_1.png"){
                loadPicList("angel")
            } else if (tag == context.filesDir.absolutePath + "/animals_1.png") {
                loadPicList("animals")
            } else if (tag == context.filesDir.absolutePath + "/balloons_1.png") {
                loadPicList("balloons")
            } else if (tag == context.filesDir.absolutePath + "/birds_1.png") {
                loadPicList("birds")
            } else if (tag == context.filesDir.absolutePath + "/borthday_1.png") {
                loadPicList("borthday")
            } else if (tag == context.filesDir.absolutePath + "/butterflies_1.png") {
                loadPicList("butterflies")
            } else if (tag == context.filesDir.absolutePath + "/carttons_1.png") {
               loadPicList("carttons")
            } else if (tag == context.filesDir.absolutePath + "/crowns_1.png") {
                loadPicList("crowns")
            } else if (tag == context.filesDir.absolutePath + "/decorative_1.png") {
                loadPicList("decorative")
            } else if (tag == context.filesDir.absolutePath + "/fireworks_1.png") {
                loadPicList("fireworks")
            } else if (tag == context.filesDir.absolutePath + "/flowers_1.png") {
                loadPicList("flowers")
            } else if (tag == context.filesDir.absolutePath + "/glasses_1.png") {
                loadPicList("glasses")
            } else if (tag == context.filesDir.absolutePath + "/hats_1.png") {
                loadPicList("hats")
            } else if (tag == context.filesDir.absolutePath + "/hearts_1.png") {
                loadPicList("hearts")
            } else if (tag == context.filesDir.absolutePath + "/masks_1.png") {
                loadPicList("masks")
            } else if (tag == context.filesDir.absolutePath + "/mustache_1.png") {
                loadPicList("mustache")
            } else if (tag == context.filesDir.absolutePath + "/summer_1.png") {
                loadPicList("summer")
            } else if (tag == context.filesDir.absolutePath + "/sunmoon_1.png") {
                loadPicList("sunmoon")
            } else if (tag == context.filesDir.absolutePath + "/trees_1.png") {
                loadPicList("trees")
            }
        }

        fun loadPicList(str: String) {
            var filesListArray: ArrayList<String> = ArrayList<String>()
            // Accepts the files whose lower-cased name starts with the set prefix
            val prefixFilter = FilenameFilter { dir, name ->
                var lowercaseName = name.toLowerCase()
                // The file name is lower-cased but str is used as given. For example, "hearts"
                // accepts "Hearts_2.png" and "hearts_1.png".
                lowercaseName.startsWith(str)
            }

            // File.listFiles gives no fixed order, so the stickers may not follow their numbering.
            var listOfFiles = context.filesDir.listFiles(prefixFilter)
            for(item in listOfFiles) {
                filesListArray.add(item.absolutePath)
            }

            var stickersAdapter = StickersDialogAdapter(context, filesListArray)

            var fragmentTransaction = (fragment.fragmentManager).beginTransaction()
            // Any dialog already tagged "stickers" is removed in the same transaction, so only one
            // stays open, and the back stack entry lets Back undo the change.
            val prevFrag = (fragment.fragmentManager).findFragmentByTag("stickers")
            if (prevFrag != null) {
                fragmentTransaction.remove(prevFrag)
            }
            fragmentTransaction.addToBackStack(null)
            var stickersDialog = StickerDialogFragment.newInstance(context, filesListArray, stickersAdapter)
            // show commits the transaction under the tag "stickers", which the next call looks up
            // before opening another dialog.
            stickersDialog.show(fragmentTransaction, "stickers")
        }

        fun setTag(tag: String) {
            holderTag = tag
        }

        fun setImage(url: String) {
            // Glide decodes the file as a bitmap off the main thread and caches the resized result
            // on disk.
            Glide.with(context).load(File(url)).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(image)
        }


    }

}
