/*
 * Records the Compose draw modifiers of one composition as Pictures at 40% scale when constructed,
 * then later combines them into a single bitmap, passes it to t.a and caches the String result in
 * h. The constructor walks compositionData.g in order. Entries with a modifier are recorded.
 * Entries without one multiply their graphics layer's alpha into a running scale that only later
 * modifiers see. a() renders at most once: on API 29+ through a RenderNode and HardwareRenderer
 * into an ImageReader, and below that into a bitmap taken from and returned to viewCache's pool.
 */
package com.amplitude

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.HardwareRenderer
import android.graphics.Picture
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.RenderNode
import android.hardware.HardwareBuffer
import android.media.Image
import android.media.ImageReader
import android.os.Build
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.boundsInParent
import com.amplitude.android.sessionreplay.config.MaskLevel

class z(
    compositionData: e0,
    maskLevel: MaskLevel,
    logger: W2
) : w {
    
    val a: String = compositionData.a
    val b: Int = compositionData.b
    val c: Int = compositionData.c
    val d: Offset = compositionData.f
    
    /**
     * The output is 40% of b by c, truncated, so b=1080 gives e=432. If b or c is below 3, e or f
     * is 0, nothing is recorded and a() returns null.
     */
    val e: Int = (b * 0.4f).toInt()
    val f: Int = (c * 0.4f).toInt()
    
    /**
     * One entry per recorded modifier, in traversal order, which is also the compositing order, so
     * later pictures land on top.
     */
    val g: ArrayList<c1> = arrayListOf()
    
    /**
     * Once set, a() returns this value without rendering again.
     */
    var h: String? = null
    
    init {
        if (e > 0 && f > 0) {
            // The running scale starts at compositionData.h, and each later layer alpha multiplies
            // into it. For example, 1.0 followed by a layer with alpha 0.5 makes every later
            // modifier's draw context e be multiplied by 0.5.
            var scale = compositionData.h
            // Each draw modifier is recorded into its own Picture at 40% of its size
            compositionData.g.forEach { entry ->
                val modifier = entry.b
                if (modifier != null) {
                    // Only the picture size is scaled to 40% here. topLeft is stored unscaled and
                    // is offset by d and scaled when the pictures are combined.
                    val modifierBounds = entry.a.a.coordinates.boundsInParent()
                    val modifierWidth = (modifierBounds.width * 0.4f).toInt()
                    val modifierHeight = (modifierBounds.height * 0.4f).toInt()
                    val picture = Picture()
                    // Under CONSERVATIVE, the recording canvas is passed through G0 before Compose
                    // draws on it. Other levels draw on it directly.
                    val canvas: Canvas = if (maskLevel == MaskLevel.CONSERVATIVE) {
                        G0(picture.beginRecording(modifierWidth, modifierHeight))
                    } else {
                        picture.beginRecording(modifierWidth, modifierHeight)
                    }
                    val composeCanvas = androidx.compose.ui.graphics.Canvas(canvas)
                    val drawParams = a_2(
                        compositionData.d,
                        compositionData.e,
                        composeCanvas,
                        modifierBounds.size,
                    )
                    val drawContext = c_2(drawParams)
                    drawContext.e *= scale
                    composeCanvas.scale(0.4f,0.4f)
                    // A modifier that throws is logged through logger.b. Its picture is still
                    // ended and added, so whatever it drew before failing is kept.
                    try {
                        with(modifier) { drawContext.draw() }
                    } catch (e: Exception) {
                        logger.b(y(e))
                    }
                    picture.endRecording()
                    g.add(c1(picture, modifierBounds.topLeft))
                } else {
                    val graphicsLayer = entry.a.d
                    if(graphicsLayer != null) {
                        scale *= graphicsLayer.alpha
                    }
                }
            }
        }
    }
    
    /**
     * Renders only when h is still null and g has entries. Otherwise it returns h as is, which is
     * null when nothing was recorded.
     */
    override fun a(
        viewCache: B3,
        logger: W2
    ): String? {
        var pooledBitmap: Bitmap? = null
        try {
            if(h == null && g.isNotEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Replay the pictures into a RenderNode and read the hardware-rendered result back
                    val renderNode = RenderNode(a)
                    // The node is sized e by f to match the ImageReader below.
                    renderNode.setPosition(0, 0, e, f)
                    val recordingCanvas = renderNode.beginRecording()
                    g.forEach { entry ->
                        recordingCanvas.save()
                        // The offset is relative to d, then scaled. For example, b=(300,500) with
                        // d=(100,100) gives (200,400)*0.4=(80,160).
                        val topLeft = (entry.b - d) * 0.4f
                        recordingCanvas.translate(topLeft.x, topLeft.y)
                        recordingCanvas.drawPicture(entry.a)
                        recordingCanvas.restore()
                    }
                    renderNode.endRecording()
                    var imageReader: ImageReader? = null
                    var hardwareRenderer: HardwareRenderer? = null
                    var hardwareBuffer: HardwareBuffer? = null
                    var image: Image? = null
                    
                    try {
                        // One image slot. The usage flags let the GPU render into the buffer and
                        // let it be wrapped as a hardware Bitmap.
                        imageReader = ImageReader.newInstance(
                            e,
                            f,
                            PixelFormat.RGBA_8888,
                            1,
                            HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
                        )
                        
                        hardwareRenderer = HardwareRenderer()
                        
                        hardwareRenderer.apply {
                            setSurface(imageReader.surface)
                            setContentRoot(renderNode)
                            // Waiting for present makes the frame available before
                            // acquireNextImage. Without it the acquire can come back empty and hit
                            // the "No Image" branch.
                            createRenderRequest().setWaitForPresent(true).syncAndDraw()
                        }
                        
                        image = imageReader.acquireNextImage()
                        
                        // Each missing step throws to the outer catch, which logs it and returns
                        // h, still null.
                        if (image != null) {
                            hardwareBuffer = image.hardwareBuffer
                            if (hardwareBuffer != null) {
                                val bitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null)
                                if(bitmap != null) {
                                    h = t.a(bitmap)
                                } else throw RuntimeException("Create Bitmap Failed")
                            } else throw RuntimeException("No HardwareBuffer")
                        } else throw RuntimeException("No Image")
                      
                    } finally {
                        // Runs on success and failure alike: buffer and image first, then renderer
                        // and reader, and the node's display list last.
                        hardwareBuffer?.close();
                        image?.close();
                        hardwareRenderer?.destroy();
                        imageReader?.close()
                        renderNode.discardDisplayList();
                    }
                } else {
                    // The pooled bitmap is remembered so it can be handed back after encoding.
                    val bitmap = viewCache.d.value.a(e, f)
                    pooledBitmap = bitmap
                    val recordingCanvas = Canvas(bitmap)
                    g.forEach { entry ->
                        recordingCanvas.save()
                        val topLeft = (entry.b - d) * 0.4f
                        recordingCanvas.translate(topLeft.x, topLeft.y)
                        recordingCanvas.drawPicture(entry.a)
                        recordingCanvas.restore()
                    }
                    h = t.a(bitmap)
                    // Cleared after t.a has read it, so the pool gets back a transparent bitmap.
                    recordingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                }
            }
        } catch (e: Throwable) {
            // Any Throwable, including errors, is logged with x.a.
            logger.a(e, x.a)
            return h
        }
        // The software bitmap goes back to the pool once it has been encoded
        if (pooledBitmap != null) {
            viewCache.d.value.a(pooledBitmap)
        }
        return h
    }
}
