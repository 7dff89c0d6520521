package app.forms.signature

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.api.FormEvent
import app.media.MediaUtils
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.SignatureSubFormBinding
import com.solbeno.presentation.ui.customs.signature.SignatureView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import signature.SignaturePayload
import signaturepad.TimedPoint

// The signature pad's drawing state under the names SignatureFragment uses.
var SignatureView.drawingBitmap: Bitmap?
    get() = bitmap
    set(value) { bitmap = value }
var SignatureView.drawingCanvas: Canvas?
    get() = canvas
    set(value) { canvas = value }
var SignatureView.drawingPath: Rect?
    get() = bounds
    set(value) { bounds = value }
var SignatureView.lastPoint: TimedPoint?
    get() = newPoint
    set(value) { newPoint = value }
var SignatureView.controlPoint: TimedPoint?
    get() = midPoint
    set(value) { midPoint = value }
var SignatureView.points: TimedPoint?
    get() = oldPoint
    set(value) { oldPoint = value }

/** The pen; setting another paint copies it, null keeps the pen. */
var SignatureView.strokePaint: Paint?
    get() = penPaint
    set(value) { value?.let { penPaint.set(it) } }

/** The drawn signature in black on transparent, null before the pad has a size. */
val SignatureView.signature: Bitmap? get() = getSignature()

/** True while nothing is drawn. */
val SignatureView.isBlank: Boolean get() = isBlank()

/** Wipes the strokes and lets the user sign again. */
fun SignatureView.clearCanvas() {
    newPoint = null
    midPoint = null
    oldPoint = null
    allocateBitmap(layoutLeft, layoutTop, layoutRight, layoutBottom)
    touchEnabled = true
    postInvalidate()
}

/** Keeps the question's signature parameters on the pad. */
fun SignatureView.setSignParams(params: SignaturePayload) = setTag(R.id.el_sign_params, params)

/** The capture position, as the tag update names it. */
internal val SignatureFragment.width: Double get() = latitude
internal val SignatureFragment.height: Double get() = longitude

/** Has the capture host save the sub-form with the current signature. */
suspend fun SignatureFragment.runAndWait() {
    formListener?.saveSubForm(true)
}

/** Runs block on the main thread. */
suspend fun <R> SignatureFragment.updateUi(block: suspend () -> R): R = withContext(Dispatchers.Main) { block() }

/** Runs block with this event when it is the sub-form data of type T. */
inline fun <reified T> FormEvent.withSubFormData(block: (T) -> Unit) {
    if (this is T) block(this)
}

fun TextView.setTextWhenNotNull(text: CharSequence?) {
    if (text != null) setText(text)
}

/** Runs block in the view's lifecycle scope on each click. */
fun View.onClick(block: suspend () -> Unit) = setOnClickListener { view ->
    view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch { block() }
}

/** Puts a stored signature image on the pad and saves it with the sub-form. */
suspend fun MediaUtils.applySignatureImageToView(binding: SignatureSubFormBinding, bitmap: Bitmap?, owner: SignatureFragment) {
    if (bitmap != null) applySignature(binding, bitmap, owner)
}
