/*
 * Plays a spin file, which is a zip of image frames plus a JSON settings file, as a turnable
 * sequence of frames in an ImageSwitcher. onCreate loads the content record, sets up the loader,
 * gesture detectors and views, then unpackFiles copies and unzips the archive, reads the "spin"
 * settings, sorts the frame paths and passes them to setImages. Drags step one frame per scroll
 * event through updateImage. Flings and an optional start spin run spinForAwhile, which loads a
 * frame and reschedules itself on a single-thread executor, dividing the velocity at each step.
 * imageIndex is shared by dragging and spinning, and any touch clears isSlowingDown, which stops
 * the pending spin.
 */
package com.velrifen.helper.fileviewer.SpinPlayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageSwitcher
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewSwitcher

import com.velrifen.helper.R
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.myfiles.bookmarks.BookmarkableActivity
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.ZipDecompressor

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.channels.FileChannel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

import org.json.JSONObject

/**
 * Acts as the listener for both gesture detectors, which viewSwitcherOnTouchListener feeds with
 * every touch event on the switcher.
 */
class SpinPlayerViewActivity : BookmarkableActivity()
                             , GestureDetector.OnGestureListener
                             , ScaleGestureDetector.OnScaleGestureListener {

    // current and next are the switcher's two children; onScale scales both so a frame swapped in
    // keeps the zoom.
    lateinit var current : ImageView
    lateinit var next : ImageView
    private var mScaleGestureDetector: ScaleGestureDetector? = null
    private var mGestureDetector: GestureDetector? = null
    lateinit var spinImageLoader: SpinImageLoader
    var reverseOrder = false
    private var contentFile: ContentFile? = null

    // Position of the latest touch, stored before the detectors run so onScroll reads the newest
    // point.
    var currPoint: PointF? = null

    // Previous touch position for onScroll's direction test; it starts at (0,0), so the first
    // scroll compares against the origin.
    var last = PointF()
    var start = PointF()
    var zoomEnabled = true
    private var mScaleFactor = 1.0f
    // Divisor of the start velocity: a value of 2 gives 120 / 2 = 60, so the first step waits 1000
    // / 60 = 16 ms.
    var initalSpinScaler = -1
    var infiniteScrollingEnabled = true
    var minScale = 1.0f
    var maxScale = 2.0f
    private var images : MutableList<String> = mutableListOf()
    var isSlowingDown : Boolean = false
    // 1-based frame position kept within startIndex..endIndex; the images list is read at
    // imageIndex - 1.
    var imageIndex : Int = 1
    var startIndex = 1
    // Replaced by the number of unzipped frames in unpackFiles, so the default only matters before
    // that.
    var endIndex = 121
    var stillSpinning = true
    var startWithSpin = false

    var previousVelocity = 0.0

    // The start spin speed before it is divided by initalSpinScaler.
    private val kSS_SPIN_MIN_START_VELOCITY = 120f
    // Each spin step divides the velocity by this, e.g. 120 then 118.8, lengthening the delay
    // between frames.
    private val kSS_SPIN_MIN_REDUCTION_FACTOR = 1.01f
    // Flings at or below this speed are ignored, and spins reaching it stop slowing down.
    private val kSS_SPIN_MIN_VELOCITY = 30f
    // Spin steps run on this one thread in order; shutting it down in onDestroy cancels any
    // scheduled step.
    private var worker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        needsActionBar = true
        needsHomeButton = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spin_player_view)

        // The !! makes a missing file id extra throw here, before any view is set up.
        setContentFileId(intent.getStringExtra(EXTRA_FILE_ID)!!)
        contentFile = ContentFileDAO.getContentFileForID(this, intent.getStringExtra(EXTRA_FILE_ID)!!)
        shareFile = contentFile

        initializeLoaderAndGestureDetectors()
        initializeUIVariables()

        // performClick on ACTION_DOWN serves accessibility; the handler always returns true, so
        // the switcher consumes the whole gesture.
        findViewById<ImageSwitcher>(R.id.spin_viewer_viewSwitcher)!!.setOnTouchListener( object: View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    v.performClick()
                }

                return viewSwitcherOnTouchListener(v, event)
            }
        })

        // Runs last because it uses the loader, the views and the companion switcher set above.
        unpackFiles()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the Glide memory category raised in initializeLoaderAndGestureDetectors.
        spinImageLoader.setGlideMemoryCatNormal()
        // Ends an auto-spin still rescheduling itself.
        worker.shutdownNow()
    }

    companion object {
        const val EXTRA_ZIP_PATH = "filePath"
        const val EXTRA_FILE_ID = "fileID"

        @SuppressLint("StaticFieldLeak")
        lateinit var switcher : ViewSwitcher
    }

    private fun initializeUIVariables() {
        switcher = findViewById<ViewSwitcher>(R.id.spin_viewer_viewSwitcher)!!
        current = switcher.currentView as ImageView
        next = switcher.nextView as ImageView
    }

    private fun initializeLoaderAndGestureDetectors() {
        spinImageLoader = SpinImageLoader(this)
        spinImageLoader.setGlideMemoryCatHigh()
        mScaleGestureDetector = ScaleGestureDetector(this, this)
        mGestureDetector = GestureDetector(this, this)
    }

    private fun viewSwitcherOnTouchListener(v: View, event: MotionEvent) : Boolean {
        currPoint = PointF(event.x, event.y)

        // Clearing isSlowingDown makes the next scheduled spinForAwhile return without loading or
        // rescheduling, so a touch stops an auto-spin.
        stillSpinning = false
        isSlowingDown = false

        if (zoomEnabled) {
            mScaleGestureDetector!!.onTouchEvent(event)
            // While a pinch is in progress, scroll and fling detection is skipped, so zooming does
            // not also turn frames.
            if (!mScaleGestureDetector!!.isInProgress) {
                mGestureDetector!!.onTouchEvent(event)
            }
        }
        else {
            mGestureDetector!!.onTouchEvent(event)
        }

        return true
    }

    private fun unpackFiles() {
        var filePath = intent.getStringExtra(EXTRA_ZIP_PATH)
        val myFile = File(filePath)

        val fullPath = myFile.name

        // Removes the file name from the full path, leaving the directory part that copyFile joins
        // back with the name.
        val path = myFile.path.replace(fullPath, "")

        try {
            // If the copy fails, filePath keeps the original path given in the intent.
            filePath = copyFile(path, fullPath).path
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val context: Context = this

        val zipDecompressor = ZipDecompressor(context, filePath, fullPath)
        zipDecompressor.unzip()

        val imageFiles: Array<File> = zipDecompressor.imageFiles
        val jsonFile: File = zipDecompressor.jsonFile

        try {
            val jsonStr = getStringFromFile(jsonFile.path)
            val jsonObj = JSONObject(jsonStr)
            val spinJsonObj = jsonObj.getJSONObject("spin")

            // Keys are read in order, so a missing key leaves it and every later setting at its
            // default; for example, a missing "zoom" keeps the defaults for zoom, infinite scroll,
            // scaler and order.
            endIndex = spinJsonObj.getInt("frame_count")
            zoomEnabled = spinJsonObj.getBoolean("zoom")
            infiniteScrollingEnabled = spinJsonObj.getBoolean("infinite_scroll")
            initalSpinScaler = spinJsonObj.getInt("initial_velocity_scaler")
            reverseOrder = spinJsonObj.getBoolean("reverse_order")

            if (initalSpinScaler != 0) {
                startWithSpin = true
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (imageFiles == null || imageFiles.isEmpty()) {
            Toast.makeText(context, "Error unzipping Spin file. Please contact an administrator.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        val imagePaths = mutableListOf<String>()

        for(file in imageFiles) {
            imagePaths.add(file.absolutePath)
        }

        // The paths are sorted as strings, so frame order follows the file names character by
        // character.
        imagePaths.sort()

        // The actual frame count overrides frame_count from the JSON; the count is taken before
        // reversing, so reversing does not change it.
        endIndex = imagePaths.size

        if (reverseOrder) {
            imagePaths.reverse()
        }

        current.scaleType = if (zoomEnabled) ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.FIT_CENTER
        next.scaleType = if (zoomEnabled) ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.FIT_CENTER
        // The first frame's size sets the load size and the zoom limit for every frame.
        overrideImageSize(imagePaths[0])

        setImages(imagePaths)
    }

    private fun adjustMaxScale(orgSize : Int) {
        // Adds the ratio of load height to source height plus one: with the default of 2 and equal
        // heights, maxScale becomes 2 + 1 + 1 = 4.
        maxScale += (spinImageLoader.overrideHeight / orgSize.toFloat()) + 1.0f
    }

    private fun overrideImageSize(path : String) {
        // Only the image bounds are decoded, not the bitmap itself
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(path).absolutePath, options)

        val freeMem = HelperUtil.getCurrentFreeMemory(switcher.context)

        // Each dimension is the smaller of the decoded size and the free-memory figure taken as an
        // Int.
        spinImageLoader.overrideHeight = min(freeMem.toInt(), options.outHeight)
        spinImageLoader.overrideWidth = min(freeMem.toInt(), options.outWidth)

        adjustMaxScale(options.outHeight)
    }

    @Throws(IOException::class)
    private fun copyFile(path: String, name: String) : File {
        val inputFile = File(path, name)
        // The copy sits next to the source with ".spn" replaced by ".zip"; a name without ".spn"
        // maps to itself, and the source is then used as is.
        val outputFile = File(path, name.replace(".spn", ".zip"))
        // File equality compares paths, so a name without ".spn" returns here and no copy is made.
        if (outputFile == inputFile) return inputFile

        var inChannel: FileChannel? = null
        val outChannel = FileOutputStream(outputFile).channel
        try
        {
            inChannel = FileInputStream(inputFile).channel
            // Copies the whole source in a single transfer starting at offset 0.
            inChannel.transferTo(0, inChannel.size(), outChannel)
            inChannel.close()
        }
        finally
        {
            inChannel?.close()
            outChannel.close()
        }

        return outputFile
    }

    @Throws(Exception::class)
    fun getStringFromFile(filePath: String?): String {
        val fl = File(filePath)
        val fin = FileInputStream(fl)
        val ret = convertStreamToString(fin)
        //Make sure you close all streams.
        fin.close()
        return ret
    }

    @Throws(Exception::class)
    fun convertStreamToString(`is`: InputStream?): String {
        val reader = BufferedReader(InputStreamReader(`is`))
        val sb = StringBuilder()
        var line: String? = null
        // readLine drops line terminators, so each line is rejoined with "\n" and the result
        // always ends in a newline when the file has content.
        while (reader.readLine().also { line = it } != null) {
            sb.append(line).append("\n")
        }
        reader.close()
        return sb.toString()
    }

    fun setImages(images : MutableList<String>) {
        this.images = images

        if (startWithSpin) {
            isSlowingDown = true
            // The velocity is positive, so the start spin steps frames forward.
            startWithSpin(kSS_SPIN_MIN_START_VELOCITY / initalSpinScaler)
        }
        else {
            startWithoutSpin()
        }

        val inActive = findViewById<View>(R.id.spin_viewer_progressBar) as ProgressBar
        inActive.visibility = View.INVISIBLE
    }

    private fun startWithSpin(velocity : Float) {
        spinForAwhile(velocity)
    }

    private fun startWithoutSpin() {
        // Shows the frame at startIndex; imageIndex is also 1, so the first drag moves on from
        // this frame.
        spinImageLoader.loadImage(images[startIndex - 1], switcher)
    }

    // Loads one frame, then reschedules itself with the velocity divided by the reduction factor.
    // Once the speed is 30 or less, the factor becomes 1 and the speed holds. With infinite
    // scrolling the spin then continues until a touch; otherwise no step is scheduled once the
    // rounded-up speed equals 30.
    private fun spinForAwhile(velocity : Float) {
        if (isSlowingDown) {
            updateImage(velocity)
            var reductionFactor = kSS_SPIN_MIN_REDUCTION_FACTOR
            if (abs(velocity) <= kSS_SPIN_MIN_VELOCITY) {
                reductionFactor = 1.0f
            }
            stillSpinning = true
            val finalReductionFactor = reductionFactor
            if (infiniteScrollingEnabled) {
                keepSpinning(velocity, finalReductionFactor)
            }
            else {
                if (ceil(abs(velocity)) != ceil(kSS_SPIN_MIN_VELOCITY)) {
                    keepSpinning(velocity, finalReductionFactor)
                }
            }
        }
    }

    private fun updateImage(direction : Float) {
        // A negative direction steps back and wraps from startIndex to endIndex; any other
        // direction steps forward and wraps back, so with 36 frames a forward step from 36 gives
        // 1.
        imageIndex =
            if (direction < 0) {
                if (imageIndex == startIndex) {
                    endIndex
                }
                else {
                    max(1, imageIndex - 1)
                }
            }
            else {
                if (imageIndex == endIndex) {
                    startIndex
                }
                else {
                    min(endIndex, imageIndex + 1)
                }
            }
        spinImageLoader.loadImage(images[imageIndex - 1], switcher)
    }

    private fun keepSpinning(velocity : Float, finalReductionFactor : Float) {
        val task = Runnable { spinForAwhile(velocity / finalReductionFactor) }
        // The delay is 1000 / |velocity| truncated, so 120 gives 8 ms and 30 gives 33 ms.
        val timeTillNext : Long = abs(1000 / velocity).toLong()
        worker.schedule(task, timeTillNext, TimeUnit.MILLISECONDS)
    }

    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Only the sign matters to updateImage; outside reverse order, dragging right makes
        // current x larger than last x and so steps back. distanceX is not used.
        val dx = if (reverseOrder) {
            currPoint!!.x - last.x
        }
        else {
            last.x - currPoint!!.x
        }
        // PointF's set operator, storing this touch as the previous point for the next scroll.
        last[currPoint!!.x] = currPoint!!.y

        updateImage(dx)
        switcher.invalidate()
        return true
    }

    @Suppress("EmptyMethod")
    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (abs(velocityX) > kSS_SPIN_MIN_VELOCITY) {
            isSlowingDown = true
            // Outside reverse order the velocity is negated, so a rightward fling steps back just
            // as a rightward drag does; a 2000 px/s fling starts with a 0 ms delay.
            if (reverseOrder) {
                spinForAwhile(velocityX)
            }
            else {
                if (velocityX < 0) {
                    spinForAwhile(velocityX * -1)
                }
                else {
                    spinForAwhile(velocityX * -1)
                }
            }
            switcher.invalidate()
        }
        return true
    }

    override fun onScale(detector: ScaleGestureDetector) : Boolean {
        // The pinch factor accumulates and is clamped, e.g. 3.5 × 1.2 = 4.2 becomes 4 when
        // maxScale is 4.
        mScaleFactor *= detector.scaleFactor
        mScaleFactor = max(minScale, min(mScaleFactor, maxScale))
        current.scaleX = mScaleFactor
        current.scaleY = mScaleFactor
        next.scaleX = mScaleFactor
        next.scaleY = mScaleFactor
        return true
    }

    override fun onScaleBegin(p0: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(p0: ScaleGestureDetector) { }
}
