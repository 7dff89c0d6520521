/*
 * Draws a text watermark onto a copy of a photo and writes the result as a new JPEG under the
 * app's files directory. Date and time placeholders in the text are filled from the current clock.
 * The block width and text size are scaled from the image width according to the mark's size, and
 * the text is wrapped character by character to fit. The block, with an optional translucent
 * background, is placed in one of four corners, and Large marks centre each line across the full
 * width. After a successful write both the input bitmap and the copy are recycled, so the caller
 * must not use the bitmap afterwards.
 */
package app.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import androidx.core.content.res.ResourcesCompat

import com.solbeno.camera.model.WaterMark

import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object WaterMarkRenderer {

    /**
     * Returns the written file, or null when writing fails. Errors thrown before the write, such
     * as a bad colour string in parseColor, reach the caller.
     */
    fun saveWaterMarkedImage(
        context: Context,
        bitmap: Bitmap,
        waterMark: WaterMark
    ): File? {

        // DateTimeFormatter reads D as day of year and Y as week-based year, so these are lowered.
        // For example, DD/MM/YYYY becomes dd/MM/yyyy.
        val dateFormat = waterMark.data.dateFormat?.replace("DD", "dd")?.replace("YYYY", "yyyy")
        val timeFormat = waterMark.data.timeFormat
        val text = waterMark.data.text
        val positions = waterMark.config.size
        val position = waterMark.config.position
        val txtColor = waterMark.config.textColor
        val bgColor = waterMark.config.bgColor
        val opacity = waterMark.config.bgOpacity

        // Every @@/@@/@@@@ takes the date and every @@:@@ takes the time. When a format is null,
        // its placeholder is left as written.
        val updatedText = text.let {
            if (dateFormat != null) {
                val datePart = LocalDate.now()
                    .format(DateTimeFormatter.ofPattern(dateFormat, Locale.getDefault()))
                it.replace("@@/@@/@@@@", datePart)
            } else it
        }.let {
            if (timeFormat != null) {
                val timePart = LocalTime.now().let { t ->
                    if (timeFormat == "12")
                        t.format(DateTimeFormatter.ofPattern("hh:mm:ss a"))
                    else t.format(DateTimeFormatter.ofPattern("HH:mm:ss"))
                }
                it.replace("@@:@@", timePart)
            } else it
        }

        // Canvas can draw only into a mutable bitmap, hence the mutable ARGB_8888 copy.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Example: on a 4000 px wide photo the padding is 80.
        val padding = bitmap.width * 0.02f
        val bounds = Rect()
        val lines = mutableListOf<String>()

        // Example: a Medium mark at width 4000 gives blockWidth 2600, maxWidth 2440 and textSize
        // of about 117.
        val widthFactor = when(positions){
            WaterMark.Size.Small -> .45f
            WaterMark.Size.Medium -> .65f
            WaterMark.Size.Large -> 1f
        }
        val blockWidth = bitmap.width * widthFactor
        val maxWidth = blockWidth - (padding * 2)
        var textSize = when(positions){
            WaterMark.Size.Large -> .03f
            WaterMark.Size.Small -> .069f
            else -> .048f
        } * maxWidth

        // A restricted context gets a null typeface, which means the default one.
        val typeface = if (context.isRestricted) null else
            ResourcesCompat.getFont(context, 2131296261)

        paint.textSize = textSize
        paint.color = Color.parseColor(txtColor)
        paint.typeface = typeface

        // Wrap each line character by character so it fits inside maxWidth
        updatedText.split("\n").forEach { rawLine ->
            var buffer = ""
            for (char in rawLine) {
                val test = buffer + char
                paint.getTextBounds(test, 0, test.length, bounds)
                // A character that pushes the measured width past maxWidth ends the current line
                // and starts the next.
                if (bounds.width() > maxWidth) {
                    lines.add(buffer)
                    buffer = char.toString()
                } else buffer = test
            }
            // An empty input line adds nothing, so blank lines in the text disappear.
            if (buffer.isNotEmpty()) lines.add(buffer)
        }

        // Assumes each line takes exactly textSize, the same step used between baselines below.
        val totalTextHeight = lines.size * textSize

        fun drawTextBlock(startX: Float, startY: Float) {
            // Opacity is a percentage, so 50 gives an alpha of 127, and 0 draws no background.
            if (opacity > 0) {
                val bgPaint = Paint().apply {
                    color = Color.parseColor(bgColor)
                    alpha = (opacity * 255 / 100)
                }
                // Large backgrounds span from x 0 to blockWidth. Backgrounds on the left side also
                // start at x 0 rather than at padding.
                val bgRect = when(positions){
                    WaterMark.Size.Large -> when(position){
                        WaterMark.Position.TopLeft,WaterMark.Position.TopRight -> RectF(
                            0f,
                            0f,
                            blockWidth,
                            totalTextHeight + (padding * 2)
                        )
                        WaterMark.Position.BottomLeft,WaterMark.Position.BottomRight -> RectF(
                            0f,
                            startY - textSize - padding,
                            blockWidth,
                            totalTextHeight + startY
                        )
                    }
                    else -> when(position){
                        WaterMark.Position.TopLeft -> RectF(
                            0f,
                            0f,
                            startX + blockWidth - padding,
                            totalTextHeight + startY
                        )
                        WaterMark.Position.BottomLeft -> RectF(
                            0f,
                            startY - textSize - padding,
                            startX + blockWidth,
                            totalTextHeight + startY
                        )
                        WaterMark.Position.TopRight -> RectF(
                            startX - padding,
                            0f,
                            startX + blockWidth + (padding * 2),
                            totalTextHeight + startY
                        )

                        WaterMark.Position.BottomRight -> RectF(
                            startX - padding,
                            startY - textSize - padding,
                            startX + blockWidth,
                            totalTextHeight + startY
                        )

                    }
                }

                canvas.drawRect(bgRect, bgPaint)
            }

            // startY is the baseline of the first line, and each following baseline is textSize
            // lower.
            var lineY = startY
            for (line in lines) {
                // Large marks centre every line on the full image width and ignore startX.
                val textStartX = if (positions == WaterMark.Size.Large) {
                    val textWidth = paint.measureText(line)
                    (bitmap.width - textWidth) / 2f
                } else startX

                canvas.drawText(line, textStartX, lineY, paint)
                lineY += textSize
            }
        }

        // By default the first baseline sits at padding plus textSize, which puts the top of the
        // text near padding.
        var drawX = padding
        var drawY = padding + textSize
        if (positions == WaterMark.Size.Large) {
            drawY = when(position){
                WaterMark.Position.TopLeft,WaterMark.Position.TopRight -> padding * 2
                else -> bitmap.height - totalTextHeight
            }
        } else {
            when(position) {
                WaterMark.Position.TopLeft -> {
                }
                WaterMark.Position.BottomLeft -> {
                    // Example: 3 lines of 117 on a 3000 px tall image put the first baseline at
                    // 2649 and the last at 2883, which is textSize above the bottom edge.
                    drawY = bitmap.height - totalTextHeight
                }
                WaterMark.Position.TopRight -> {
                    // Example: at width 4000 with blockWidth 2600 and padding 80, drawX is 1480.
                    drawX = bitmap.width - (blockWidth  - padding)
                }
                WaterMark.Position.BottomRight -> {
                    drawX =  bitmap.width - (blockWidth)
                    drawY = bitmap.height - totalTextHeight
                }
            }
        }

        drawTextBlock(drawX,drawY)

        return try {
            // The Photos folder is created on first use, and each file is named with the current
            // time in milliseconds.
            val folder = File(context.filesDir.path+"/Photos")
            if (!folder.exists()) folder.mkdirs()

            val file = File(folder,"${System.currentTimeMillis()}.jpg")


            file.outputStream().use {
                // Always written at JPEG quality 100, whatever qualityLevel the controller has.
                result.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            // Both bitmaps are recycled only after a successful write.
            if (!bitmap.isRecycled) bitmap.recycle()
            if (!result.isRecycled) result.recycle()

            file
        } catch (e: Exception) {
            // A failure while creating or writing the file returns null, and onPhotoSaved then
            // delivers the unmarked original instead.
            e.printStackTrace()
            null
        }
    }
}
