/*
 * A SurfaceView that acts as a video render target and sizes itself to the stream's aspect ratio.
 * Surface holder callbacks record the surface and view sizes. A stream size change stores the new
 * size and posts a redraw, which re-runs onMeasure. onMeasure fits the bounds to that ratio and
 * saves the result in viewSize, which getResolution reports. getAvailableSurface hands over the
 * holder's surface at once if it is valid, otherwise when it is next created.
 */
package com.valvovik.sye.syeClient.view

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import com.valvovik.sye.syeClient.diagnostics.logging.LogCategory
import com.valvovik.sye.syeClient.logging.Logger
import com.valvovik.sye.syeClient.video.listener.VideoViewListener
import com.valvovik.sye.syeClient.video.render.MutableResolution
import com.valvovik.sye.syeClient.video.render.Resolution
import com.valvovik.sye.syeClient.video.render.VideoRenderView

class SyeVideoSurfaceView : SurfaceView, VideoRenderView {

    private val tag = SyeVideoSurfaceView::class.java.name
    private val logger = Logger.create(tag, LogCategory.Video)

    /**
     * Defaults to true; only setUseNewRenderer changes it, and isNewRendererMode reports it.
     */
    private var newRenderer = true


    private var listener: VideoViewListener? = null

    /**
     * The stream size sets the aspect ratio in onMeasure; viewSize holds the last fitted size from
     * onMeasure.
     */
    private val streamSize = MutableResolution()
    private val surfaceSize = MutableResolution()
    private val viewSize = MutableResolution()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        addSurfaceCallback()
    }

    private fun addSurfaceCallback() {
        holder.addCallback(
            object : SurfaceHolder.Callback {
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                    // A surface size equal to the fitted view size is skipped, so no redraw is
                    // posted for it.
                    if (!viewSize.hasSize(width, height)) {
                        surfaceSize.update(width, height)
                        requestRedraw()
                    }
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                }

                override fun surfaceCreated(holder: SurfaceHolder) {
                    // On creation both sizes start from the view's current laid-out width and
                    // height.
                    val width = getWidth()
                    val height = getHeight()
                    // SurfaceView skips onDraw by default; this turns drawing back on.
                    setWillNotDraw(false)
                    surfaceSize.update(width, height)
                    viewSize.update(width, height)
                }
            }
        )
    }

    private fun requestRedraw() {
        // The handler is null while the view is detached, so the request is dropped then; posting
        // runs invalidate and requestLayout on the view's UI thread.
        handler?.post(object : Runnable {
            override fun run() {
                invalidate()
                requestLayout()
            }
        })
    }


    override fun addListener(listener: VideoViewListener) {
        this.listener = listener
    }

    override fun getAvailableSurface(surfaceReceiver: VideoRenderView.SurfaceReceiver) {
        val surfaceHolder: SurfaceHolder = holder
        val surface: Surface? = surfaceHolder.surface

        if (surface != null && surface.isValid) {
            surfaceReceiver.onSurfaceAvailable(surface)
        } else {
            // Wait for the surface to be created before handing it over
            surfaceHolder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                    // Handed over once: the callback removes itself, so a later creation doesn't
                    // reach this receiver again.
                    surfaceHolder.removeCallback(this)
                    surfaceReceiver.onSurfaceAvailable(surfaceHolder.surface)
                }

                override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {}
                override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {}
            })
        }
    }

    override fun getContainingView(): View? {
        return this
    }

    override fun getListener(): VideoViewListener? {
        return listener
    }

    override fun getResolution(): Resolution {
        return MutableResolution(viewSize)
    }

    override fun isNewRendererMode(): Boolean {
        return newRenderer
    }

    // Fits the view inside the measured bounds while keeping the stream's aspect ratio
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        val streamWidth = streamSize.width
        val streamHeight = streamSize.height

        // Zero dimensions become 1, so before any stream size arrives the ratio is 1.0 and the
        // view is fitted as a square.
        val aspectStream = (if (streamWidth == 0) 1 else streamWidth).toDouble() / (if (streamHeight == 0) 1 else streamHeight)

        // With 1080x1920 bounds and a 16:9 stream (about 1.778), heightFromWidth is 607, which is
        // below 1920, so the size becomes 1080x607. With 1920x800 bounds, heightFromWidth is 1080,
        // so the width becomes 800 * 1.778 = 1422.
        val heightFromWidth = (width / aspectStream).toInt()
        if (height > heightFromWidth) {
            height = heightFromWidth
        } else {
            width = (height * aspectStream).toInt()
        }

        // EXACTLY specs make the superclass adopt the fitted size instead of the original bounds.
        val modifiedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val modifiedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)

        // Stored before the final measure, so surfaceChanged and getResolution compare against the
        // fitted size.
        viewSize.update(width, height)

        super.onMeasure(modifiedWidthMeasureSpec, modifiedHeightMeasureSpec)
    }

    override fun onVideoStreamSizeChanged(width: Int, height: Int) {
        this.streamSize.update(width, height)
        requestRedraw()
    }

    override fun removeListener() {
        listener = null
    }

    override fun resetSurfaceReceiver() {

    }

    fun setUseNewRenderer(newRenderer: Boolean) {
        this.newRenderer = newRenderer
    }
}
