/*
 * Shows a captured photo on a StickerView so stickers and frames can be laid over it, then saves,
 * shares or browses the result, or goes back to a new camera screen. The buttons wired in
 * onViewCreated lead to checkStickersFiles and checkFramesFiles. Each one either opens a picker
 * built from files already in the app's files directory or offers to download the missing ones.
 * Downloads read file names from Firebase Realtime Database and give each missing file to a Worker
 * on a one-thread executor, while DOWNLOAD_INTENT local broadcasts drive a progress dialog. A
 * picked item comes back as an ADD_STICKER broadcast, and its path decides between addFrame and
 * addSticker; both receivers are live only between onResume and onPause.
 */
package com.pelratro.beautifulcamera

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.pelratro.beautifulcamera.dialogs.SettingDialogFragment
import com.pelratro.beautifulcamera.dialogs.StickerDialogFragment
import com.pelratro.beautifulcamera.utils.CameraUtil
import com.pelratro.beautifulcamera.utils.IOUtil
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView

import java.io.File
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.util.Arrays
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Gets its photo, renderer and previous PhotoFragment only through the constructor, so onCreate
 * retains the instance across configuration changes instead of letting it be rebuilt.
 */
class SavePhotoFragment(bitmap: Bitmap, extgpuImageRenderer: EXTGPUImageRenderer, photoFragment: PhotoFragment) : BaseFragment() {

    companion object {
        private var REQUEST_SIMPLE_DIALOG = 1132
    }

    /**
     * Set each time checkStickersFiles or checkFramesFiles opens a picker. addStickerReceiver
     * dismisses it, so a picker must have been opened before any ADD_STICKER broadcast arrives, or
     * this lateinit field is still unset.
     */
    lateinit var stickersDialog: StickerDialogFragment


    internal lateinit var saveButton: Button
    internal lateinit var shareButton: Button
    internal lateinit var backButton: Button
    internal lateinit var explorerButton: Button
    internal lateinit var addStickerButton: Button
    internal lateinit var addFrameButton: Button
    internal lateinit var settingsButton: Button
    internal lateinit var stickerView: StickerView
    internal lateinit var stickerImageView: ImageView
    /**
     * Flipped on every tap of the sticker view or of a sticker, and the value from before the flip
     * is what gets passed to hideControlIcons.
     */
    var controllsHide = false
    /**
     * Created only in downloadStickers when the name list is not empty. downloadStickersReceiver
     * reads it, so it must exist before a DOWNLOAD_INTENT broadcast comes in.
     */
    lateinit var downloadProgress: ProgressDialog

    internal lateinit var image: Bitmap
    internal lateinit var extgpuImageRenderer: EXTGPUImageRenderer
    internal lateinit var photoFragment: PhotoFragment

    /**
     * Copies the constructor arguments into the lateinit fields; setupUI later shows image in
     * stickerImageView.
     */
    init {
        image = bitmap
        this.extgpuImageRenderer = extgpuImageRenderer
        this.photoFragment = photoFragment
    }


    /**
     * When FINISH is true the progress dialog closes. Otherwise PROGRESS, which defaults to 0,
     * sets the bar position against a maximum equal to the number of listed names.
     */
    private val downloadStickersReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent!!.action != null) {
                if (intent.action == "DOWNLOAD_INTENT") {
                    Log.v("eox", "receive broadcast")
                    val finish = intent.getBooleanExtra("FINISH", false)
                    when (finish) {
                        true -> {
                            downloadProgress.dismiss()
                        }

                        false -> {
                            val progress = intent.getIntExtra("PROGRESS", 0)
                            downloadProgress.progress = progress
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the picker's choice. The dialog is closed first, then the path is routed by whether
     * it contains "frame" anywhere in the full string, not just the file name. For example, a path
     * ending in frame_0001.png goes to addFrame and one ending in hearts_1.png goes to addSticker.
     */
    private val addStickerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent!!.action != null) {
                if (intent.action == "ADD_STICKER") {
                    stickersDialog.dismiss()
                    val stickerUri = intent.getStringExtra("ADD_STICKER")
                    when (stickerUri.contains("frame")) {
                        true -> {
                            addFrame(stickerUri)
                            log("add frame")
                        }
                        false -> {
                            log("add sticker")
                            addSticker(stickerUri)
                        }
                    }
                }
            }
        }
    }


    /**
     * Renders the StickerView contents into one bitmap and writes it as JPEG at quality 80 to the
     * file that IOUtil.getAlbumStorageDir returns. It then inserts a MediaStore row that points at
     * that absolute path, so galleries can list the picture.
     */
    fun savePicture() {
        callback.callBack()
        log("saveVideo()")
        val outputFile = IOUtil.getAlbumStorageDir()
        val fileOutStream = FileOutputStream(outputFile)
        val bmp = stickerView.createBitmap()
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, fileOutStream)
        fileOutStream.flush()
        fileOutStream.close()
        Toast.makeText(context, "File saved", Toast.LENGTH_SHORT).show()
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(outputFile)
        val values = ContentValues()
        // DATE_TAKEN records the moment of saving in milliseconds since the epoch, not the moment
        // the photo was captured.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.MediaColumns.DATA, outputFile.absolutePath)
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }


    /**
     * Loads the file at the path as a drawable and adds it as an ordinary sticker, with isFrame
     * left unset, so onStickerAdded gives it the default icons.
     */
    fun addSticker(uri: String) {
        val sticker = DrawableSticker(Drawable.createFromPath(uri))
        stickerView.addSticker(sticker)
    }


    /**
     * Scales the frame bitmap, without filtering, to exactly the current width and height of
     * stickerImageView. For example, a 1000x1500 frame over a 720x1080 view becomes 720x1080. The
     * view must already be laid out, because a zero size makes createScaledBitmap throw. The path
     * must also decode to a bitmap, or the cast to BitmapDrawable fails.
     */
    fun addFrame(uri: String) {
        val drawable = Drawable.createFromPath(uri) as BitmapDrawable
        val bmp = drawable.bitmap
        val width = stickerImageView.width
        val bmpResized = Bitmap.createScaledBitmap(bmp, width, stickerImageView.height, false)
        val sticker = DrawableSticker(BitmapDrawable(resources, bmpResized))
        // isFrame makes onStickerClicked show only a delete icon and stops onStickerAdded from
        // resetting the icons.
        sticker.isFrame = true
        stickerView.addFrame(sticker, 1)
        System.gc()
    }


    /**
     * Writes the composed image to temp.jpeg at the root of external storage, overwriting the file
     * from any earlier share. It then offers the file through a chooser as a file URI with the
     * image/jpeg type.
     */
    fun sharePicture() {
        callback.callBack()
        val tempFile = File(Environment.getExternalStorageDirectory().absolutePath + "/temp.jpeg")
        val fileOutputStream = FileOutputStream(tempFile)
        stickerView.createBitmap().compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream)
        fileOutputStream.flush()
        fileOutputStream.close()
        // Makes the file readable by every app, because the receiving app opens it by path through
        // the file URI.
        tempFile.setReadable(true, false)
        val intent = Intent()
        val uri = Uri.fromFile(tempFile)
        intent.action = Intent.ACTION_SEND
        intent.type = "image/jpeg"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, "Share image using"))
    }


    /**
     * Asks for any app that handles GET_CONTENT on the app's folder with the "resource/folder"
     * type. If no app handles it, the ActivityNotFoundException becomes a toast instead of a
     * crash.
     */
    fun openExplorer() {
        callback.callBack()
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        val uri = Uri.fromFile(File(Environment.getExternalStorageDirectory().absolutePath + "/Beautiful Camera/"))
        intent.setDataAndType(uri, "resource/folder")
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "There is no file manager installed.", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Destroys the renderer, removes the previous PhotoFragment, then puts a new PhotoFragment
     * into fragment_container with a camera opened for the current camera id. The two steps are
     * committed as separate transactions, removal first, and only the replace is added to the back
     * stack, under "photo_fragment".
     */
    fun backPressed() {
        extgpuImageRenderer.destroyRender()
        fragmentManager.beginTransaction().remove(photoFragment).commit()
        val photoFragment = PhotoFragment(CameraUtil.openCameraForPhoto(CameraUtil.getCurrentCameraId()))
        fragmentManager.beginTransaction().replace(R.id.fragment_container, photoFragment).addToBackStack("photo_fragment").commit()
    }


    /**
     * Removes any fragment tagged "dialog" in the same transaction that shows the new one, so a
     * repeated tap replaces the earlier dialog instead of stacking another. Adding the transaction
     * to the back stack lets Back pop the dialog.
     */
    fun showSettings() {
        callback.callBack()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val prevFrag = fragmentManager.findFragmentByTag("dialog")
        if (prevFrag != null) {
            fragmentTransaction.remove(prevFrag)
        }
        fragmentTransaction.addToBackStack(null)
        SettingDialogFragment.newInstance().show(fragmentTransaction, "dialog")
    }

    /**
     * Counts non-frame files in filesDir as all files minus those whose names start with "frame".
     * For example, 813 files with 34 frames gives 779, which is below 780, so the download prompt
     * appears. At 780 or more it opens the sticker picker instead. When filesDir does not exist,
     * the button does nothing.
     */
    fun checkStickersFiles() {
        if (context.filesDir.exists()) {
            val stickerFilter = FilenameFilter { _, name -> name.startsWith("frame") }
            val framesCount = context.filesDir.listFiles(stickerFilter).size
            log("frames list: " + framesCount.toString())
            val fullFilesCount = context.filesDir.listFiles().size
            log("full list: " + fullFilesCount.toString())
            val filesCount = fullFilesCount - framesCount
            Log.v("eox", "stickers in dir: $filesCount")
            if (filesCount < 780) {
                val alertDialog = AlertDialog.Builder(context)
                alertDialog.setTitle("Download stickers?")
                alertDialog.setPositiveButton("Yes") { _, _ ->
                    downloadStickersRef()
                }
                alertDialog.setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }
                alertDialog.show()
            } else {
                // Nineteen category entries, indexes 0 to 18 as marked, all paths ending in
                // _1.png, passed to the picker in this order.
                val categoryArray: ArrayList<String> = arrayListOf(
                        context.filesDir.absolutePath + "/angel_1.png",//0
                        context.filesDir.absolutePath + "/animals_1.png",//1
                        context.filesDir.absolutePath + "/balloons_1.png",//2
                        context.filesDir.absolutePath + "/birds_1.png",//3
                        context.filesDir.absolutePath + "/borthday_1.png",//4
                        context.filesDir.absolutePath + "/butterflies_1.png",//5
                        context.filesDir.absolutePath + "/carttons_1.png",//6
                        context.filesDir.absolutePath + "/crowns_1.png",//7
                        context.filesDir.absolutePath + "/decorative_1.png",//8
                        context.filesDir.absolutePath + "/fireworks_1.png",//9
                        context.filesDir.absolutePath + "/flowers_1.png",//10
                        context.filesDir.absolutePath + "/glasses_1.png",//11
                        context.filesDir.absolutePath + "/hats_1.png",//12
                        context.filesDir.absolutePath + "/hearts_1.png",//13
                        context.filesDir.absolutePath + "/masks_1.png",//14
                        context.filesDir.absolutePath + "/mustache_1.png",//15
                        context.filesDir.absolutePath + "/summer_1.png",//16
                        context.filesDir.absolutePath + "/sunmoon_1.png",//17
                        context.filesDir.absolutePath + "/trees_1.png"//18
                )
                val filesListArray = ArrayList<String>()
                val listOfFiles = context.filesDir.listFiles()
                for (item in listOfFiles) {
                    filesListArray.add(item.absolutePath)
                }
                // Uses the "stickers" tag, which checkFramesFiles also uses, so opening either
                // picker removes whichever of the two is still attached.
                val fragmentTransaction = fragmentManager.beginTransaction()
                val prevFrag = fragmentManager.findFragmentByTag("stickers")
                if (prevFrag != null) {
                    fragmentTransaction.remove(prevFrag)
                }
                fragmentTransaction.addToBackStack(null)
                // Passes no adapter, unlike the frames picker, which gets a StickersDialogAdapter.
                stickersDialog = StickerDialogFragment.newInstance(context, categoryArray, null)
                stickersDialog.show(fragmentTransaction, "stickers")
            }
        }
    }


    /**
     * Counts files whose names start with "frame". Fewer than 34 brings up the download offer;
     * otherwise every such file's absolute path goes to both a StickersDialogAdapter and the
     * picker dialog. listFiles promises no order, so frames appear in whatever order the file
     * system returns them.
     */
    fun checkFramesFiles() {
        if (context.filesDir.exists()) {
            val frameFilter = FilenameFilter { _, name -> name.startsWith("frame") }
            val filesCount = context.filesDir.listFiles(frameFilter).size
            Log.v("eox", "frames in dir: $filesCount")
            if (filesCount < 34) {
                val alertDialog = AlertDialog.Builder(context)
                alertDialog.setTitle("Download frames?")
                alertDialog.setPositiveButton("Yes") { _, _ ->
                    downloadFramesRef()
                }
                alertDialog.setNegativeButton("No") { dialog, _ ->
                    dialog.cancel()
                }
                alertDialog.show()
            } else {
                val filesListArray = ArrayList<String>()
                val listOfFiles = context.filesDir.listFiles(frameFilter)
                for (item in listOfFiles) {
                    filesListArray.add(item.absolutePath)
                }
                val fragmentTransaction = fragmentManager.beginTransaction()
                val prevFrag = fragmentManager.findFragmentByTag("stickers")
                if (prevFrag != null) {
                    fragmentTransaction.remove(prevFrag)
                }
                fragmentTransaction.addToBackStack(null)
                val frameDialogAdapter = StickersDialogAdapter(context, filesListArray)
                stickersDialog = StickerDialogFragment.newInstance(context, filesListArray, frameDialogAdapter)
                stickersDialog.show(fragmentTransaction, "stickers")
            }
        }
    }


    /**
     * Reads the database root once. Every child other than "frames" is treated as a category and
     * read once more, and each string value under it is appended to one picList shared by all
     * these listeners. When the value "trees_9.png" appears, downloadStickers receives the list as
     * gathered up to that moment. That list includes names from category reads that already
     * finished. If no value equals "trees_9.png", nothing is downloaded.
     */
    fun downloadStickersRef() {
        var picList = ArrayList<String>()
        val dbref = FirebaseDatabase.getInstance().getReferenceFromUrl("https://YOUR_PROJECT_ID.firebaseio.com/")
        dbref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot?) {
                for (child in dataSnapshot!!.children) {
                    Log.v("eox", "Child key: " + child.key)
                    // Frames are left out here; downloadFramesRef is the method that reads them.
                    if (child.key == "frames") {

                    } else {
                        val childRef = FirebaseDatabase.getInstance().getReferenceFromUrl("https://YOUR_PROJECT_ID.firebaseio.com/" + child.key)
                        childRef.addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(innerSnapshot: DataSnapshot?) {
                                for (child in innerSnapshot!!.children) {
                                    picList.add(child.getValue(String::class.java)!!)
                                    if (child.getValue(String::class.java) == "trees_9.png") {
                                        Log.v("eox", "download images")
                                        downloadStickers(picList)
                                    }
                                }
                            }

                            override fun onCancelled(error: DatabaseError?) {
                                Log.v("eox", "error!!!")
                            }

                        })
                    }
                }

            }

            override fun onCancelled(error: DatabaseError?) {
                Log.v("eox", "Error!!!")
            }

        })
    }

    /**
     * Works like downloadStickersRef but reads only the "frames" child. The value "frame_0034.png"
     * triggers downloadStickers with the names collected so far. downloadStickers walks the list
     * right away, so names listed after that value are added to picList but never handled in that
     * call.
     */
    fun downloadFramesRef() {
        var picList = ArrayList<String>()
        val dbref = FirebaseDatabase.getInstance().getReferenceFromUrl("https://YOUR_PROJECT_ID.firebaseio.com/")
        dbref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot?) {
                for (child in dataSnapshot!!.children) {
                    Log.v("eox", "Child key: " + child.key)
                    if (child.key == "frames") {
                        log("find key <<frames>>")
                        val childRef = FirebaseDatabase.getInstance().getReferenceFromUrl("https://YOUR_PROJECT_ID.firebaseio.com/" + child.key)
                        childRef.addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(innerSnapshot: DataSnapshot?) {
                                for (child in innerSnapshot!!.children) {
                                    picList.add(child.getValue(String::class.java)!!)
                                    if (child.getValue(String::class.java) == "frame_0034.png") {
                                        Log.v("eox", "download images")
                                        downloadStickers(picList)
                                    }
                                }
                            }

                            override fun onCancelled(error: DatabaseError?) {
                                Log.v("eox", "error!!!")
                            }

                        })
                    }
                }

            }

            override fun onCancelled(error: DatabaseError?) {
                Log.v("eox", "Error!!!")
            }

        })
    }

    /**
     * Shows a progress dialog that can't be dismissed, with its maximum set to the number of
     * names, including those already on disk. It then queues a Worker for each name with no
     * matching file in filesDir. Each Worker is built with the name, the storage reference
     * all/<name> and its index. An empty list does nothing.
     */
    fun downloadStickers(picList: ArrayList<String>) {
        if (picList.size == 0) {
        } else {
            downloadProgress = ProgressDialog(context)
            downloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            downloadProgress.setTitle("Downloading...")
            downloadProgress.setCancelable(false) // disable dismiss by tapping outside of the dialog
            downloadProgress.max = picList.size
            downloadProgress.progress = 0
            downloadProgress.show()
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.reference
            // Holds one slot per name; slots for files that are already present stay null.
            var tasks = arrayOfNulls<Worker>(picList.size)
            // One thread and a queue as long as the list. At most picList.size tasks are submitted
            // and the thread takes the first one, so the queue never fills and execute never
            // rejects a task. For example, 40 names with 6 missing gives 6 workers, run one after
            // another.
            val executor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, ArrayBlockingQueue<Runnable>(tasks.size))
            for ((index, value) in picList.withIndex()) {
                Log.v("eox", "index ->> $index")
                val imgRef = storageRef.child("all/" + value)
                val imgFile = File(context.filesDir.absolutePath + "/" + value)
                // Checks the same filesDir/<name> path that the check methods count, so running
                // this again only queues what is still missing.
                if (imgFile.exists()) {
                    Log.v("eox", "File already downloaded")
                } else {
                    tasks[index] = Worker(value, executor, context, imgRef, index, this)
                    executor.execute(tasks[index])
                }
            }
            // every listed file is there already: no worker runs to finish the download
            if (executor.taskCount == 0L) {
                downloadProgress.dismiss()
            }
            // shutdown lets queued workers finish but accepts no new ones. Nothing waits for the
            // executor, so this method returns while the workers are still running.
            executor.shutdown()
        }
    }


    /**
     * Returning true marks Back as handled here, after switching back to a new camera screen.
     */
    override fun onBackPressed(): Boolean {
        log("SaveFragment backpressed")
        backPressed()
        return true
    }

    override fun setupUI(view: View) {
        saveButton = view.findViewById(R.id.save_frag_save) as Button
        shareButton = view.findViewById(R.id.save_frag_share) as Button
        backButton = view.findViewById(R.id.save_frag_back) as Button
        settingsButton = view.findViewById(R.id.save_frag_settings) as Button
        explorerButton = view.findViewById(R.id.save_frag_explorer) as Button
        addStickerButton = view.findViewById(R.id.save_frag_add_sticker) as Button
        addFrameButton = view.findViewById(R.id.save_frag_add_frame) as Button
        stickerView = view.findViewById(R.id.sticker_view) as StickerView
        stickerImageView = view.findViewById(R.id.stickerImageView) as ImageView
        stickerImageView.setImageBitmap(image)
        stickerView.configDefaultIcons()
        stickerView.setBackgroundColor(Color.WHITE)
        stickerView.setLocked(false)
        stickerView.setConstrained(true)
        // Each tap flips controllsHide and passes the value from before the flip, so starting from
        // false the calls alternate hideControlIcons(false), then hideControlIcons(true).
        stickerView.setOnClickListener {
            if (controllsHide) {
                controllsHide = false
                stickerView.hideControlIcons(true)
            } else {
                controllsHide = true
                stickerView.hideControlIcons(false)
            }
        }
        stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            // A click on a frame leaves only the delete icon set, so adding a normal sticker
            // restores the default icons.
            override fun onStickerAdded(sticker: Sticker) {
                if (!sticker.isFrame)
                    stickerView.configDefaultIcons()
            }

            override fun onStickerClicked(sticker: Sticker) {
                log("onStickerClicked")
                // For a frame, the view's icon set is replaced by a single delete icon in the
                // left-top corner, which fires a DeleteIconEvent.
                if (sticker.isFrame) {
                    var deleteIcon = BitmapStickerIcon(ContextCompat.getDrawable(context,
                            R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
                    deleteIcon.setIconEvent(DeleteIconEvent());
                    stickerView.setIcons(Arrays.asList<BitmapStickerIcon>(deleteIcon))
                } else {
                    stickerView.configDefaultIcons()
                }
                // Uses the same toggle as a tap on the view itself.
                if (controllsHide) {
                    controllsHide = false
                    stickerView.hideControlIcons(true)
                } else {
                    controllsHide = true
                    stickerView.hideControlIcons(false)
                }
            }

            override fun onStickerDeleted(sticker: Sticker) {

            }

            override fun onStickerDragFinished(sticker: Sticker) {

            }

            override fun onStickerZoomFinished(sticker: Sticker) {

            }

            override fun onStickerFlipped(sticker: Sticker) {

            }

            override fun onStickerDoubleTapped(sticker: Sticker) {

            }


        })

    }


    /**
     * setupUI runs here, so the lateinit views exist before onViewCreated attaches their
     * listeners.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater!!.inflate(R.layout.save_foto_fragment, container, false)
        setupUI(v)
        adsHideCallBack.hideAds(false)
        return v
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton.setOnClickListener {
            backPressed()
        }
        saveButton.setOnClickListener {
            savePicture()
        }
        explorerButton.setOnClickListener {
            openExplorer()
        }
        shareButton.setOnClickListener {
            sharePicture()
        }
        settingsButton.setOnClickListener {
            showSettings()
        }
        addStickerButton.setOnClickListener {
            checkStickersFiles()
        }
        addFrameButton.setOnClickListener {
            checkFramesFiles()
        }
    }


    /**
     * Keeps this instance, with its constructor-supplied bitmap and renderer, across configuration
     * changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRetainInstance(true)
    }


    /**
     * Receivers are registered only while the fragment is resumed, so DOWNLOAD_INTENT or
     * ADD_STICKER broadcasts sent while it is paused are missed.
     */
    override fun onResume() {
        super.onResume()
        // only this app's own broadcasts reach the receivers
        LocalBroadcastManager.getInstance(context).registerReceiver(downloadStickersReceiver, IntentFilter("DOWNLOAD_INTENT"))
        LocalBroadcastManager.getInstance(context).registerReceiver(addStickerReceiver, IntentFilter("ADD_STICKER"))
    }


    /**
     * Undoes each registration made in onResume, so the receivers don't outlive the resumed state.
     */
    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(downloadStickersReceiver)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(addStickerReceiver)
    }


    /**
     * Logs at verbose level under the "eox" tag, which every log call in this class uses.
     */
    fun log(str: String) {
        Log.v("eox", str)
    }


}
