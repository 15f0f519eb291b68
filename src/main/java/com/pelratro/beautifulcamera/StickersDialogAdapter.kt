/*
 * Shows sticker file paths as grid items in a RecyclerView and turns a tap into a local broadcast.
 * The constructor copies the paths into picList. onCreateViewHolder inflates grid_dialog_item, and
 * each holder wires its click listener once. onBindViewHolder then gives the holder its position,
 * loads its image and sets the tag that the listener sends. A tap sends an "ADD_STICKER" intent
 * with the path in an extra of the same name. It goes through LocalBroadcastManager, so only
 * receivers in this app process get it.
 */
package com.pelratro.beautifulcamera

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.File

class StickersDialogAdapter(context : Context, picRefList: ArrayList<String>):
        RecyclerView.Adapter<StickersDialogAdapter.MyViewHolder>() {
    var picList = ArrayList<String>()
    val context = context

    /**
     * Either branch leaves picList holding the same paths as picRefList, in the same order.
     */
    init {
        if (picList.size != 0) {
            picList.clear()
            picList.addAll(picRefList)
        } else {
            picList.addAll(picRefList)
        }
    }

    /**
     * The holder may be null by this signature, and the safe calls then skip the bind. setTag runs
     * on every bind, so a recycled holder sends the path of the item it shows now.
     */
    override fun onBindViewHolder(holder: MyViewHolder?, position: Int) {
        holder?.itemHolderPosition = position
        holder?.setImage(picList[position])
        holder?.setTag(picList[position])
    }

    override fun getItemCount(): Int {
        return picList.size
    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MyViewHolder {
        val v: View = LayoutInflater.from(parent?.context).inflate(R.layout.grid_dialog_item, parent, false)
        val viewHolder: MyViewHolder = MyViewHolder(v)
        return viewHolder
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var image: ImageView
        lateinit var holderTag: String
        var itemHolderPosition: Int = 0

        fun onClickHolderItem(tag: String) {
            Log.v("eox", "onClickHolderItem: " + tag)
            val addStickerIntent = Intent("ADD_STICKER")
            addStickerIntent.putExtra("ADD_STICKER", tag)
            LocalBroadcastManager.getInstance(context).sendBroadcast(addStickerIntent)
        }

        init {
            image = itemView.findViewById(R.id.grid_dialog_imgView) as ImageView
            itemView.setOnClickListener { onClickHolderItem(holderTag) }
        }

        fun setTag(tag:String) {
            this.holderTag = tag
        }

        fun setImage(url: String) {
            // The path is read as a local file. DiskCacheStrategy.NONE keeps no disk cache copy,
            // and the image is decoded as a bitmap into image.
            val file = File(url)
            Glide.with(context).load(file).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(image)
        }
    }
}
