/*
 * Shows a title-less dialog with a three-column grid. If a StickersDialogAdapter is supplied, the
 * grid uses it as-is. Otherwise a GridDialogAdapter is built from the copied string list and this
 * fragment. SpacesItemDecoration adds the gaps between cells, and dpToPx sizes them.
 */
package com.pelratro.beautifulcamera.dialogs

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.pelratro.beautifulcamera.GridDialogAdapter
import com.pelratro.beautifulcamera.R
import com.pelratro.beautifulcamera.StickersDialogAdapter

class StickerDialogFragment(var contextL: Context,
                            picList: ArrayList<String>, var adapter: StickersDialogAdapter?) : DialogFragment() {

    /**
     * Holds its own copy of the constructor list, so later changes to the caller's list do not
     * reach the grid.
     */
    val picList: ArrayList<String> = ArrayList()
    lateinit var recView: RecyclerView

    /**
     * Runs after the property initializer above, so picList already exists when the items are
     * copied into it.
     */
    init {
        this.picList.clear()
        this.picList.addAll(picList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    companion object {
        fun newInstance(contextL: Context,
                        picList: ArrayList<String>, adapter:StickersDialogAdapter?): StickerDialogFragment {
            return StickerDialogFragment(contextL, picList, adapter)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater?.inflate(R.layout.grid_dialog_layout, container, false)

        recView = view?.findViewById(R.id.grid_dialog_rec_view) as RecyclerView
        val gridLayoutManager = GridLayoutManager(contextL, 3)
        recView.setLayoutManager(gridLayoutManager)
        // Keeps up to 15 off-screen item views for reuse, which is five rows of three.
        recView.setItemViewCacheSize(15)
        recView.setDrawingCacheEnabled(true)
        val spacingInPixels = dpToPx(2)
        recView.addItemDecoration(SpacesItemDecoration(spacingInPixels))
        // A non-null adapter takes precedence, and picList is then not used for display.
        if (adapter != null) {
            Log.v("eox", "go to stickers adapter")
            recView.setAdapter(adapter)
        } else {
            Log.v("eox", "go to grid adapter")
            val gridAdapter = GridDialogAdapter(contextL, picList, this)
            recView.setAdapter(gridAdapter)
        }
        return view
    }

    /**
     * Scales by the screen's horizontal dpi over DENSITY_DEFAULT (160) and rounds. For example,
     * xdpi 320 gives a factor of 2, so 2 dp becomes 4 px.
     */
    fun dpToPx(dp: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        var px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
        return px
    }

    inner class SpacesItemDecoration(var space: Int) : RecyclerView.ItemDecoration() {

        /**
         * Every cell gets space on its left, right and bottom. Only the child at layout position 0
         * also gets top space, so the other cells in the first row have no top gap.
         */
        override fun getItemOffsets(outRect: Rect, view: View?, parent: RecyclerView,
                                    state: RecyclerView.State) {
            outRect.left = space
            outRect.right = space
            outRect.bottom = space
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space
            } else {
                outRect.top = 0
            }
        }
    }

}
