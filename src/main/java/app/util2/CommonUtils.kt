/*
 * Collects helpers that a sign-in flow, text-field end icons, a barcode scanner's camera preview
 * and some networking and serialization code call on their own, plus one abstract flow for email
 * provider lookup. The scanner helpers work as a chain: toPreviewRelation turns the on-screen scan
 * window into fractions of the scaled camera image, getRotatedCropRect turns those fractions into
 * a pixel Rect in the unrotated camera frame, and cropYuvToBytes copies that Rect out of a YUV
 * image into one byte array. The icon-tint helpers read both the layout's and the icon's drawable
 * state, so they must run again whenever either state changes. The other members are stateless
 * conversions between codes, strings and wrapper types.
 */
package app.util2

import app.bridge.DispatchAdapter
import app.http.values.ImmutableValues
import app.http.values.ValueMap
import android.content.res.ColorStateList
import android.graphics.ImageFormat
import android.graphics.PorterDuff
import android.graphics.Rect
import android.media.Image
import android.view.View
import android.widget.ImageView
import auth.RecaptchaHelper
import camera.CameraMode
import camera.CameraModeBase
import camera.CameraModeNone
import com.google.android.gms.internal.firebase_auth_api.zzahk
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import com.solbeno.codescanner.models.PreviewViewRelation
import common.CollectionUtils
import common.ErrorLogger
import common.MapUtils
import encoding.Codec
import encoding.RequestFragment
import events.SessionEventBuilder
import host.HostAddress
import host.Ipv4Address
import host.Ipv6Address
import java.lang.reflect.InvocationTargetException
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.ExecutionException
import network.IpAddress
import serialization.SerializationKey
import serialization.SerializedValue
import serialization.SerializerRegistry
import ui.paint.ScanOverlay

/**
 * Subclasses supply fetchProvidersForEmail; fetchProvidersWithRecaptcha chains its result with the
 * reCAPTCHA steps.
 */
abstract class CommonUtils {
    /**
     * Picks one of two task chains: when the auth's reCAPTCHA config enables the email/password
     * provider, verification runs first and its task feeds the callback and then a
     * SessionEventBuilder; otherwise the provider fetch runs directly and a SessionEventBuilder
     * configured with the action, auth, email and callback handles its result.
     */
    fun fetchProvidersWithRecaptcha(
        firebaseAuth: com.google.firebase.auth.FirebaseAuth,
        email: String?,
        recaptchaAction: com.google.android.recaptcha.RecaptchaAction
    ): com.google.android.gms.tasks.Task<*> {
        // The same adapter instance is shared by both chains, so its target must be set before
        // either chain starts.
        val firebaseAuthCallback: DispatchAdapter =
            DispatchAdapter(3, false)
        firebaseAuthCallback.target = this
        // The helper is read while holding the FirebaseAuth monitor; a null helper skips straight
        // to the plain fetch below.
        val recaptchaClient: RecaptchaHelper? = synchronized(firebaseAuth) { firebaseAuth.j }

        if (recaptchaClient != null) {
            // The config is read and checked under the helper's own lock, so a config that is
            // replaced concurrently is seen either whole or not at all.
            val recaptchaIsEnabled: Boolean = synchronized(recaptchaClient.lock) {
                val firebaseAuthConfig = recaptchaClient.recaptchaConfig as zzahk?
                firebaseAuthConfig != null && firebaseAuthConfig.zzc("EMAIL_PASSWORD_PROVIDER")
            }
            if (recaptchaIsEnabled) {
                val recaptchaTask = recaptchaClient.verifyWithRecaptcha(email, false, recaptchaAction)
                return recaptchaTask
                    .continueWithTask(firebaseAuthCallback)
                    .continueWithTask(
                        SessionEventBuilder(
                            email,
                            recaptchaClient,
                            recaptchaAction,
                            firebaseAuthCallback,
                            4
                        )
                    )
            }
        }
        // The plain path calls fetchProvidersForEmail with null rather than the email; the email
        // reaches this chain only through the builder's fields.
        return fetchProvidersForEmail(null)
            .continueWithTask(
               SessionEventBuilder(
                    3,
                    false
                )
                    .also { it.recaptchaAction = recaptchaAction }
                    .also { it.auth = firebaseAuth }
                    .also { it.email = email }
                    .also { it.callback = firebaseAuthCallback })
    }

    abstract fun fetchProvidersForEmail(email: String?): Task<Any?>

    companion object {
        // Tints the icon with the colour its ColorStateList resolves for the layout's state and
        // the icon's state combined, then applies the tint mode if one is given.
        @JvmStatic
        fun applyIconTint(
            textInputLayout: TextInputLayout,
            iconView: CheckableImageButton,
            iconColors: ColorStateList?,
            iconTintMode: PorterDuff.Mode?
        ) {
            var icon = iconView.drawable
            if (icon != null) {
                // mutate gives this view its own drawable state, so tinting does not recolour
                // other drawables loaded from the same resource.
                icon = icon.mutate()
                if (iconColors != null && iconColors.isStateful) {
                    val inputLayoutState: IntArray = textInputLayout.drawableState
                    val editTextState: IntArray = iconView.drawableState
                    // copyOf pads the layout state with zeros to the combined length, and
                    // arraycopy then fills the tail; layout [a, b] and icon [c] give [a, b, c].
                    val mergedState =
                        inputLayoutState.copyOf(inputLayoutState.size + editTextState.size)
                    System.arraycopy(
                        editTextState,
                        0,
                        mergedState,
                        inputLayoutState.size,
                        editTextState.size
                    )
                    // The resolved colour is wrapped as a single-colour list, so the tint stays
                    // fixed until this method runs again after a state change.
                    icon.setTintList(
                        ColorStateList.valueOf(
                            iconColors.getColorForState(
                                mergedState,
                                iconColors.defaultColor
                            )
                        )
                    )
                } else {
                    icon.setTintList(iconColors)
                }
                if (iconTintMode != null) {
                    icon.setTintMode(iconTintMode!!)
                }
            }
            // Re-setting the drawable is needed only when mutate returned a new instance.
            if ((iconView.drawable !== icon)) {
                iconView.setImageDrawable(icon)
            }
        }

        // Like applyIconTint but does nothing unless the icon exists and the colours are stateful,
        // and it never touches the tint mode.
        @JvmStatic
        fun applyIconTintIfStateful(
            textInputLayout: TextInputLayout,
            iconView: CheckableImageButton,
            iconColors: ColorStateList?
        ) {
            val icon = iconView.drawable
            if ((iconView.drawable != null) && (iconColors != null) && iconColors.isStateful) {
                val inputLayoutState: IntArray = textInputLayout.drawableState
                val editTextState: IntArray = iconView.drawableState
                val mergedState =
                    inputLayoutState.copyOf(inputLayoutState.size + editTextState.size)
                System.arraycopy(
                    editTextState,
                    0,
                    mergedState,
                    inputLayoutState.size,
                    editTextState.size
                )
                val color = iconColors.getColorForState(mergedState, iconColors.defaultColor)
                val coloredIcon = icon.mutate()
                coloredIcon.setTintList(ColorStateList.valueOf(color))
                iconView.setImageDrawable(coloredIcon)
            }
        }

        // Makes the icon focusable when it has a click listener or a long-click delegate; clicks
        // and press feedback follow only the click listener, and accessibility importance follows
        // focusability.
        @JvmStatic
        fun updateFocusAndClickable(
            endIcon: CheckableImageButton,
            endIconDelegate: View.OnLongClickListener?
        ) {
            val endIconOnClickListener: Boolean = endIcon.hasOnClickListeners()
            val endIconDelegateLongClickable = (endIconDelegate != null)
            val endIconFocusable = endIconOnClickListener || endIconDelegateLongClickable
            endIcon.setFocusable(endIconFocusable)
            endIcon.isClickable = endIconOnClickListener
            endIcon.setPressable(endIconOnClickListener)
            endIcon.setLongClickable(endIconDelegateLongClickable)

            val endIconImportance =
                if (endIconFocusable) View.IMPORTANT_FOR_ACCESSIBILITY_YES
                else View.IMPORTANT_FOR_ACCESSIBILITY_NO
            endIcon.importantForAccessibility = endIconImportance
        }

        @JvmStatic
        fun toScaleType(scaleType: Int): ImageView.ScaleType {
            when (scaleType) {
                0 -> return ImageView.ScaleType.FIT_XY
                1 -> return ImageView.ScaleType.FIT_START
                2 -> return ImageView.ScaleType.FIT_CENTER
                3 -> return ImageView.ScaleType.FIT_END
                5 -> return ImageView.ScaleType.CENTER_CROP
                6 -> return ImageView.ScaleType.CENTER_INSIDE
                else -> return ImageView.ScaleType.CENTER
            }
        }

        @JvmStatic
        fun toPreviewRelation(
            imageSize: android.util.Size,
            rotateDegrees: Int,
            scanOverlay: ScanOverlay
        ): PreviewViewRelation {
            when (rotateDegrees) {
                // Upright or upside down, the image is fitted to the view width; a 1280x720 image
                // in a 1080-wide view gets a scaled height of 1080 / (1280/720) = 607.5.
                0, 180 -> {
                    val previewSize = scanOverlay.getSize()
                    val viewWidth = previewSize.getWidth()
                    val viewHeight = previewSize.getHeight()
                    val scaledImage_width: Float = viewWidth.toFloat()
                    val scaledImage_height: Float =
                        scaledImage_width / (imageSize.width.toFloat() / imageSize.height)

                    val scanWindow = scanOverlay.getScanRect()
                    val viewPosX = scanWindow.left
                    // Half of the height difference is the centring offset between the scaled
                    // image and the view, added to the window's top.
                    val viewPosY = (scaledImage_height - viewHeight) / 2 + scanWindow.top
                    return PreviewViewRelation(
                        viewPosX / scaledImage_width,
                        viewPosY / scaledImage_height,
                        scanWindow.width() / scaledImage_width,
                        scanWindow.height() / scaledImage_height
                    )
                }

                // A quarter turn fits the image to the view height instead; a 1280x720 image in a
                // 1080x1920 view gets scaled width 1920 / 1.78 = 1080, so the centring offset is 0
                // and posX is the window's left / 1080.
                90, 270 -> {
                    val previewSize = scanOverlay.getSize()
                    val viewWidth = previewSize.getWidth()
                    val scaledImage_height: Float = previewSize.getHeight().toFloat()
                    val scaledImage_width: Float =
                        scaledImage_height / (imageSize.width.toFloat() / imageSize.height)

                    val scanWindow = scanOverlay.getScanRect()
                    val viewPosX = (scaledImage_width - viewWidth) / 2 + scanWindow.left
                    val viewPosY = scanWindow.top
                    return PreviewViewRelation(
                        viewPosX / scaledImage_width,
                        viewPosY / scaledImage_height,
                        scanWindow.width() / scaledImage_width,
                        scanWindow.height() / scaledImage_height
                    )
                }

                else -> throw IllegalArgumentException("Rotation degree (" + rotateDegrees + ") not supported!")
            }
        }

        @JvmStatic
        fun cropYuvToBytes(image: android.media.Image, cropRect: android.graphics.Rect): ByteArray {
            val format = image.format
            val outputWidth = cropRect.width()
            val outputHeight = cropRect.height()
            val planes = image.planes

            // Bits per pixel give the total size; for YUV_420_888 that is 12, so a 640x480 crop
            // takes 460800 bytes: 307200 luma and 153600 interleaved chroma.
            val totalSize: Int =
                outputWidth * outputHeight * ImageFormat.getBitsPerPixel(format) / 8
            val data = ByteArray(totalSize)
            var channelOffset = 0
            var outputStride = 1
            // A single scratch row buffer, sized from the luma row stride, is reused for every row
            // of every plane that needs strided copying.
            val tmpRowBuffer =
                ByteArray(planes.get(0).getRowStride())
            for (i in planes.indices) {
                // Chroma planes are interleaved after the luma plane
                when (i) {
                    0 -> {
                        channelOffset = 0
                        outputStride = 1
                    }

                    1 -> {
                        // The first chroma plane (U) starts one byte after the luma data and the
                        // second (V) right at its end, and both step by 2, so their bytes
                        // alternate.
                        channelOffset = outputWidth * outputHeight + 1
                        outputStride = 2
                    }

                    2 -> {
                        channelOffset = outputWidth * outputHeight
                        outputStride = 2
                    }
                }

                val plane = planes[i]
                val rowStride = plane.getRowStride()
                val pixelStride = plane.getPixelStride()
                val buffer = plane.getBuffer()

                // Chroma planes are subsampled by two in each direction, so the crop width, height
                // and origin are halved; a 640x480 crop at (10, 20) reads 320x240 chroma samples
                // from (5, 10).
                val shift = if (i == 0) 0 else 1
                val shiftedOutputWidth = outputWidth shr shift
                val shiftedOutputHeight = outputHeight shr shift
                val shiftedCropLeft = cropRect.left shr shift
                val shiftedCropTop = cropRect.top shr shift

                val bufferIndex = shiftedCropTop * rowStride + shiftedCropLeft * pixelStride
                buffer.position(bufferIndex)

                var bytesToCopy: Int
                var tmpBufferLength: Int
                for (row in 0..<shiftedOutputHeight) {
                    bytesToCopy = shiftedOutputWidth

                    // Only when source and destination are both tightly packed can a whole row be
                    // copied in one bulk get.
                    if (pixelStride == 1 && outputStride == 1) {
                        buffer.get(data, channelOffset, bytesToCopy)
                        channelOffset += bytesToCopy
                        tmpBufferLength = bytesToCopy
                    } else {
                        // Reading up to the last sample of the row avoids needing the padding
                        // after it; with 320 samples and pixel stride 2 this reads 639 bytes and
                        // keeps every second one.
                        tmpBufferLength = (bytesToCopy - 1) * pixelStride + 1
                        buffer.get(tmpRowBuffer, 0, tmpBufferLength)

                        for (col in 0..<bytesToCopy) {
                            data[channelOffset] = tmpRowBuffer[col * pixelStride]
                            channelOffset += outputStride
                        }
                    }
                    // Skipping the seek after the last row keeps the position inside the buffer,
                    // whose data can end right after the final row's last sample.
                    if (row < shiftedOutputHeight - 1) {
                        buffer.position(buffer.position() + rowStride - tmpBufferLength)
                    }
                }
            }

            return data
        }

        @JvmStatic
        fun getValueForIndex(index: Int): Int {
            for (value in intArrayOf(
                1,
                2,
                3
            )) {
                if (value - 1 == index) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun getRotatedCropRect(inputImage: Image, relation: PreviewViewRelation, cropRotationDegrees: Int): Rect {
            when (cropRotationDegrees) {
                0 -> {
                    val x = (relation.relativePosX * inputImage.width).toInt()
                    val width = (relation.relativeWidth * inputImage.width).toInt()
                    val y = (relation.relativePosY * inputImage.height).toInt()
                    val height = (relation.relativeHeight * inputImage.height).toInt()

                    return Rect(x, y, x + width, y + height)
                }

                // For a half turn both axes are mirrored: the rect starts at size minus offset
                // minus extent.
                180 -> {
                    val width = (relation.relativeWidth * inputImage.width).toInt()
                    val x =
                        (inputImage.width - relation.relativePosX * inputImage.width - width).toInt()
                    val height = (relation.relativeHeight * inputImage.height).toInt()
                    val y =
                        (inputImage.height - relation.relativePosY * inputImage.height - height).toInt()

                    return Rect(x, y, x + width, y + height)
                }
                // For a quarter turn the relation's Y and height map onto the image's X and width
                // and the mirrored X; 1280x720 with relation (0.1, 0.2, 0.5, 0.3) gives x 256,
                // width 384, height 360, y 720 - 72 - 360 = 288.
                90 -> {
                    val x = (relation.relativePosY * inputImage.width).toInt()
                    val width = (relation.relativeHeight * inputImage.width).toInt()
                    val height = (relation.relativeWidth * inputImage.height).toInt()
                    val y = inputImage.height - (relation.relativePosX * inputImage.height).toInt() - height

                    return Rect(x, y, x + width, y + height)
                }
                // The opposite quarter turn mirrors the image's X axis instead of its Y axis.
                270 -> {
                    val width = (relation.relativeHeight * inputImage.width).toInt()
                    val height = (relation.relativeWidth * inputImage.height).toInt()
                    val x =
                        (inputImage.width - relation.relativePosY * inputImage.width - width).toInt()
                    val y = (relation.relativePosX * inputImage.height).toInt()

                    return Rect(x, y, x + width, y + height)
                }
                else -> throw IllegalArgumentException("Rotation degree (" + cropRotationDegrees + ") not supported!")

            }

        }

        @JvmStatic
        fun putAllLists(
            values: ValueMap,
            multimap: Map<*, List<*>>
        ) {
            for (entry in multimap.entries) {
                values.putValues(entry.key, entry.value)
            }
        }

        @JvmStatic
        fun isUpperAsciiAt(index: Int, string: String): Boolean {
            val c = string.get(index)
            return c >= 'A' && c <= 'Z'
        }

        @JvmStatic
        fun copyToImmutable(values: ValueMap): ImmutableValues {
            val builder = LinkedHashMap<Any?, List<Any?>>(
                ErrorLogger.newHashMapCapacity(values.size())
            )
            for (entry in values.entrySet()) {
                builder.put(entry.key, CollectionUtils.toImmutableList(entry.value))
            }
            return ImmutableValues(MapUtils.toUnmodifiable(builder))
        }

        @JvmStatic
        fun toLowerAscii(string: String): String {
            val builder = StringBuilder(string.length)
            for (ch in 0..<string.length) {
                var c = string.get(ch)
                if (isUpperAsciiAt(ch, string)) {
                    c = Character.toLowerCase(c)
                }
                builder.append(c)
            }
            return builder.toString()
        }

        @JvmStatic
        fun toNetworkHost(inetAddress: InetAddress): HostAddress {
            val address: IpAddress
            if (inetAddress is Inet4Address) {
                val socketAddress = inetAddress as Inet4Address
                address = Ipv4Address(socketAddress.address)
            } else if (inetAddress is Inet6Address) {
                val inetAddress6 = inetAddress as Inet6Address
                address = Ipv6Address(null, inetAddress6.address)
            } else {
                throw IllegalStateException("unrecognized InetAddress " + inetAddress)
            }

            return HostAddress(inetAddress.hostName, address)
        }

        @JvmStatic
        fun formatName(format: Int): String {
            when (format) {
                1 -> return "CODE_128"
                2 -> return "CODE_39"
                4 -> return "CODE_93"
                8 -> return "CODABAR"
                16 -> return "DATA_MATRIX"
                32 -> return "EAN_13"
                64 -> return "EAN_8"
                128 -> return "ITF"
                256 -> return "QR_CODE"
                512 -> return "UPC_A"
                1024 -> return "UPC_E"
                2048 -> return "PDF_417"
                4096 -> return "AZTEC"
                else -> return "UNKNOWN_FORMAT"
            }
        }

        @JvmStatic
        fun typeToIndex(type: Int): Int {
            val index = when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> throw IllegalArgumentException(
                    "type needs to be >= FIRST and <= LAST, type=" + type
                )
            }
            return index
        }

        @Throws(ExecutionException::class)
        @JvmStatic
        fun getUninterruptibly(future: ClickListenerAdapter) {
            var interrupted = false
            try {
                if (!future.isDone()) {
                    throw IllegalStateException(
                        ErrorLogger.format("Future was expected to be done: %s", future)
                    )
                }
                while (true) {
                    try {
                        future.get();
                        return
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                // Restore interrupted status
                if (interrupted) {
                    // The interrupt swallowed in the loop is re-raised on the thread so callers
                    // further up still see it.
                    Thread.currentThread().interrupt()
                }
            }
        }

        @JvmStatic
        fun putSerialized(
            registry: SerializerRegistry,
            key: SerializationKey,
            value: Any?,
            serializeFn: suspend (Any, Any) -> Any?
        ) {
            // Pairs the value with its serialization function and registers the pair under the
            // key.
            registry.register(key, SerializedValue(value, serializeFn))
        }

        @JvmStatic
        fun getMimeType(mediaType: CameraModeBase): String? {
            // The when has no else branch, so CameraModeBase has to be sealed with these two
            // subtypes; a new subtype stops this from compiling until it is handled here.
            return when (mediaType) {
                is CameraMode -> {
                    "image/*"
                }
                is CameraModeNone -> null
            }
        }

        @JvmStatic
        fun capitalize(string: String): String {
            if (string.isEmpty()) {
                return string
            }
            var first_char = string[0]
            return if ((first_char >= 'a') && (first_char < ('a' + 26))) {
                (first_char - ('a' - 'A')).toString() + string.substring(1)
            } else string
        }

        @JvmStatic
        fun fromDecoded(
            codec: Codec,
            decoded: String
        ): RequestFragment {
            return RequestFragment(decoded, codec.encode(decoded), codec)
        }

        @JvmStatic
       fun fromEncoded(
            codec: Codec,
            encoded: String
        ): RequestFragment{
            return  RequestFragment(codec.decode(encoded), encoded, codec)
        }

        @JvmStatic
        fun loadGlideModule(glideModuleClassName: String): com.bumptech.glide.module.GlideModule {
            val clazz: Class<*>

            clazz = try {
                Class.forName(glideModuleClassName)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException(
                    "Unable to find GlideModule implementation",
                    e
                )
            }

            // throwGlideModuleError returns Nothing, so every catch branch ends the method and
            // result is typed as the constructed instance.
            val result: Any = try {
                clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwGlideModuleError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwGlideModuleError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwGlideModuleError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwGlideModuleError(clazz, e)
            }

            return result as? com.bumptech.glide.module.GlideModule
                ?: throw RuntimeException("Expected instanceof GlideModule, but found: $result")
        }

        @JvmStatic
        fun throwGlideModuleError(clazz: Class<*>?, e: java.lang.ReflectiveOperationException): Nothing {
            throw RuntimeException(
                "Unable to instantiate GlideModule implementation for " + clazz,
                e
            )
        }
    }
}
