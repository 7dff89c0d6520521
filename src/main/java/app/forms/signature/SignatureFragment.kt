/*
 * Hosts a signature pad inside a parent form. handleSelection stores the event's SignaturePayload
 * as a tag on the root view and clears the pad. refreshData later reads that tag, saves the drawn
 * image through MediaUtils unless the pad is blank, and returns a copy carrying the image Uri and
 * the two recorded coordinates. loadMore, loadInitial and isSignatureValid all build on
 * refreshData, so each of them saves the image again. The image-load callbacks either show a
 * placeholder drawable or apply the loaded bitmap to the view.
 */
package app.forms.signature

import N3.a_2
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.api.FormEvent
import app.binding.SignatureBinding
import app.media.MediaUtils
import com.bumptech.glide.load.engine.GlideException
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import f4.ImageLoadListener
import g4.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mc.SignatureCallback
import signature.SignaturePayload
import ui.fragments.SubFormFragment

class SignatureFragment : SubFormFragment<SignatureBinding>(
    SignatureBinding::inflate
), SignatureCallback, ImageLoadListener {

    /**
     * Set by onRadiusChanged (longitude) and onZoomChanged (latitude), then copied into the
     * payload by refreshData; both stay 0.0 until those callbacks fire.
     */
    internal var longitude: Double = 0.0
    internal var latitude: Double = 0.0
    /**
     * Returned by isReady; handleSelection and onDestroyView set it back to false.
     */
    internal var signed = false

    override fun getLayoutId(): Int {
        return 3
    }

    /**
     * Makes this fragment the pad's listener, wires the button to runAndWait, then asks the parent
     * form to save; when withBinding yields null, the elvis supplies Unit.
     */
    override fun setupViews() = withBinding {

        signatureView.listener = this@SignatureFragment

        button.onClick {
            runAndWait()
        }

        parentForm?.saveForm()
    } ?: Unit

    override fun onZoomChanged(zoom: Double) {
        latitude = zoom
    }

    override fun onRadiusChanged(radius: Double) {
        longitude = radius
    }

    /**
     * Gives null when no payload tag is set or the pad has no signature; a blank pad maps to
     * Uri.EMPTY instead of saving a file under the payload's captureId and subFormId.
     */
    override suspend fun refreshData(): SignaturePayload? = withBindingSuspend withBinding@{

        val payload = root.getTag(R.id.defaultFormId) as? SignaturePayload
            ?: return@withBinding null

        val signature = signatureView.signature ?: return@withBinding null

        val uri = if (signatureView.isBlank) {
            Uri.EMPTY
        } else {
            MediaUtils.saveSignatureImage(
                context,
                signature,
                payload.captureId,
                payload.subFormId
            )
        }

        // Only a Uri with a non-null path yields an updated payload copy; otherwise the refresh
        // reports null.
        return@withBinding if (uri.path != null) {
            payload.copy(
                signature = uri,
                latitude = latitude,
                longitude = longitude
            )
        } else {
            null
        }
    }

    /**
     * No payload means INCOMPLETE. An optional question is COMPLETE when its signature Uri has a
     * path and OPTIONAL otherwise. A required one defers to isSignatureValid, which refreshes once
     * more.
     */
    override suspend fun loadMore(): SubFormStatus {
        val payload = refreshData()
            ?: return SubFormStatus.INCOMPLETE

        return if (!payload.isRequired) {
            if (payload.signature.path != null) {
                SubFormStatus.COMPLETE
            } else {
                SubFormStatus.OPTIONAL
            }
        } else {
            if (isSignatureValid()) {
                SubFormStatus.COMPLETE
            } else {
                SubFormStatus.INCOMPLETE
            }
        }
    }

    /**
     * True only when the pad has strokes and the refreshed signature is not Uri.EMPTY; a missing
     * payload or binding gives false.
     */
    override suspend fun loadInitial(): Boolean {
        val payload = refreshData()
            ?: return false

        return withBinding {
            !signatureView.isBlank && payload.signature != Uri.EMPTY
        } ?: false
    }

    override fun isReady(): Boolean {
        return signed
    }

    /**
     * Inside updateUi, for events carrying a SignaturePayload: stores it as the root tag where
     * refreshData reads it, shows the question text and clears the pad.
     */
    override suspend fun handleSelection(event: FormEvent) {
        updateUi {
            withBinding {
                event.withSubFormData<SignaturePayload> {
                    root.setTag(R.id.defaultFormId, it)
                    textView.setTextWhenNotNull(it.questionDescription)
                    signed = false
                    signatureView.clearCanvas()
                }
            }
        }
    }

    private suspend fun showSignaturePlaceholder() {
        updateUi {
            withBinding {
                signatureImageView.setImageDrawable(
                    ContextCompat.getDrawable(signatureImageView.context, R.drawable.paper_signature)
                )
            }
        }
    }

    /**
     * Launched on the IO dispatcher in the view lifecycle scope; showSignaturePlaceholder hands
     * the drawable change to updateUi.
     */
    override fun onLoadFailed(e: GlideException?, target: e_2<Bitmap>) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            showSignaturePlaceholder()
        }
    }

    /**
     * The resource is cast to a nullable Bitmap, then passed with the binding and this fragment to
     * MediaUtils from a view-scoped IO coroutine.
     */
    override fun onResourceReady(resource: Any?, model: Any, dataSource: a_2) {
        val bitmap = resource as Bitmap?
        withBinding {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                MediaUtils.applySignatureImageToView(this@withBinding, bitmap, this@SignatureFragment)
            }
        }
    }

    /**
     * Closes the sub-form in the parent before the view is torn down, then nulls every drawing
     * field of the pad and resets signed.
     */
    override fun onDestroyView() {
        parentForm?.closeSubForm()
        super.onDestroyView()
        // Release the drawing resources held by the signature view
        binding?.signatureView?.let { signatureView ->
            val drawingBitmap = signatureView.drawingBitmap
            // The recycled check keeps an already recycled bitmap from being recycled a second
            // time.
            if (drawingBitmap != null && !drawingBitmap.isRecycled) {
                signatureView.drawingBitmap?.recycle()
            }
            signatureView.drawingBitmap = null
            signatureView.drawingCanvas = null
            signatureView.drawingPath = null
            signatureView.strokePaint = null
            signatureView.lastPoint = null
            signatureView.controlPoint = null
            signatureView.points = null
        }
        signed = false
    }

    /**
     * False when there is no payload or the question is not required, so optional questions never
     * count as valid here; a required one is valid when its signature is not Uri.EMPTY.
     */
    suspend fun isSignatureValid(): Boolean {
        val payload = refreshData() ?: return false

        if (!payload.isRequired) {
            return false
        }

        return payload.signature != Uri.EMPTY
    }
}
