/*
 * Shows a photo under a finger-paint overlay and lets the user pick a brush size and colour, clear
 * the strokes, and save the drawing back over the photo's URI. The URI comes from the "image:key"
 * argument, and the fragment must be the child of a fragment that implements ImageEditListener.
 * onCreateView binds the views, and onViewCreated loads the photo and connects the controls to
 * onClick and onColorChangeListener. onDestroyView releases the overlay's bitmap and drops the
 * binding, so callbacks that arrive later do nothing. Saving renders the overlay to a JPEG off the
 * main thread, hands the URI to the parent, then pops this fragment.
 */
package app.action

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.binding.ImageEditBinding
import app.util.BundleUtil
import com.google.android.material.button.MaterialButton
import com.solbeno.camera.cv.FingerPaintOverlayView
import com.solbeno.camera.cv.picker.ColorSeekBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class ImageEditView :
    Fragment(),
    View.OnClickListener,
    ColorChangeListener {
    private var listener: ImageEditListener? = null
    private var binding: ImageEditBinding? = null

    /**
     * Falls back to Uri.EMPTY when there are no arguments or the "image:key" lookup yields null,
     * so callers never get null.
     */
    val imageUri: Uri
        get() = arguments?.let { BundleUtil.getParcelableCompat(it, "image:key", Uri::class.java) } ?: Uri.EMPTY

    /**
     * Only the parent fragment can be the listener. A parent that doesn't implement
     * ImageEditListener throws NotImplementedError, and having no parent fragment at all throws
     * RuntimeException, so attaching directly to an activity fails.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            parentFragment is ImageEditListener -> {
                listener = parentFragment as ImageEditListener
            }
            parentFragment != null -> throw NotImplementedError("ImageEditView.Listener is not implemented in ${(parentFragment as Fragment).javaClass.simpleName}")
            else -> throw RuntimeException("This component can only work inside a Fragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Bind the layout's views; a missing view fails with its resource name
        val view = inflater.inflate(2131558510, container, false)
        // id always holds the last ID looked up, so when a lookup returns null the chain falls
        // through to the error below, which names exactly that view.
        var id = R.id.small_brush
        val smallBrush = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (smallBrush != null) {
            id = R.id.medium_Brush
            val mediumBrush = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (mediumBrush != null) {
                id = 2131361913
                // This view is only checked for presence; it isn't passed to the binding.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                    id = R.id.large_brush
                    val largeBrush = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (largeBrush != null) {
                        id = R.id.close_button
                        val closeButton = ViewBindings.findChildViewById<MaterialButton>(view, id)
                        if (closeButton != null) {
                            id = R.id.clear_button
                            val clearButton = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                            if (clearButton != null) {
                                id = 2131361972
                                val colorBar = ViewBindings.findChildViewById<ColorSeekBar>(view, id)
                                if (colorBar != null) {
                                    id = 2131362158
                                    val paintView = ViewBindings.findChildViewById<FingerPaintOverlayView>(view, id)
                                    if (paintView != null) {
                                        id = R.id.save_button
                                        val saveButton = ViewBindings.findChildViewById<MaterialButton>(view, id)
                                        if (saveButton != null) {
                                            val layout = view as FrameLayout
                                            binding =
                                                ImageEditBinding(
                                                    layout,
                                                    smallBrush,
                                                    mediumBrush,
                                                    largeBrush,
                                                    closeButton,
                                                    clearButton,
                                                    colorBar,
                                                    paintView,
                                                    saveButton,
                                                )
                                            // An empty listener makes the root clickable, so taps
                                            // on blank areas are consumed here instead of reaching
                                            // views behind the editor.
                                            layout.setOnClickListener { }
                                            return binding?.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Recycles the drawing bitmap and clears the overlay's stroke state before the view goes
        // away; the isRecycled check prevents recycling the same bitmap twice.
        binding?.paintView?.let { paintView ->
            val canvasBitmap = paintView.canvasBitmap
            if (canvasBitmap != null && !canvasBitmap.isRecycled) {
                paintView.canvasBitmap?.recycle()
            }
            paintView.canvasBitmap = null
            paintView.drawCanvas = null
            paintView.bitmapPaint = null
            paintView.path = null
            paintView.firstPoint = null
            paintView.lastPoint = null
        }
        // With binding null, onClick and onColorChangeListener do nothing until a new view is
        // created.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // The photo being edited is shown under the strokes.
            com.bumptech.glide.Glide.with(this@ImageEditView).load(imageUri).into(paintView)
            (colorBar as ColorSeekBar).setOnColorChangeListener(this@ImageEditView)
            // Posted so the colour bar position is set after the view has been attached and laid
            // out, not during creation.
            root.post { colorBar.setColorBarPosition(7) }
            smallBrush.setOnClickListener(this@ImageEditView)
            mediumBrush.setOnClickListener(this@ImageEditView)
            largeBrush.setOnClickListener(this@ImageEditView)
            clearButton.setOnClickListener(this@ImageEditView)
            saveButton.setOnClickListener(this@ImageEditView)
            closeButton.setOnClickListener(this@ImageEditView)
        }
    }

    /**
     * Every click except clear first resets all three brush backgrounds to transparent, and then
     * the chosen brush gets the gray rounded background. As a result, close and save also remove
     * the highlight, and a null view only clears the highlights because no branch matches it.
     */
    override fun onClick(view: View?) {
        binding?.apply {
            (largeBrush as AppCompatImageView).let { l ->
                (mediumBrush as AppCompatImageView).let { m ->
                    smallBrush.let { s ->
                        if (view == null || view.id != R.id.clear_button) {
                            (s as View).setBackgroundColor(0)
                            (m as View).setBackgroundColor(0)
                            (l as View).setBackgroundColor(0)
                        }

                        when (view?.id) {
                            R.id.large_brush -> {
                                // Brush widths are 12, 8 and 5 for large, medium and small, passed
                                // straight to setPencilSie.
                                paintView.setPencilSie(12f)
                                (l as View).setBackgroundResource(R.drawable.rounded_background_gray)
                            }

                            R.id.medium_Brush -> {
                                paintView.setPencilSie(8f)
                                (m as View).setBackgroundResource(R.drawable.rounded_background_gray)
                            }

                            R.id.small_brush -> {
                                paintView.setPencilSie(5f)
                                (s as View).setBackgroundResource(R.drawable.rounded_background_gray)
                            }

                            // Clear drops the current stroke's points and path and resets the last
                            // touch position to 0,0. It then rebuilds the canvas from the current
                            // and previous sizes, and postInvalidate schedules a redraw; the brush
                            // highlight is left unchanged.
                            R.id.clear_button -> {
                                paintView.firstPoint = null
                                paintView.lastPoint = null
                                paintView.path = null
                                paintView.lastX = 0f
                                paintView.lastY = 0f
                                paintView.setupCanvas(
                                    paintView.canvasWidth,
                                    paintView.canvasHeight,
                                    paintView.oldCanvasWidth,
                                    paintView.oldCanvasHeight,
                                )
                                paintView.postInvalidate()
                            }

                            R.id.close_button -> {
                                // parentFragmentManager is the manager that added this fragment
                                // with addToBackStack, so popping returns to the fragment behind
                                // it, such as PhotoCaptionPreview.
                                parentFragmentManager.popBackStack()
                            }

                            R.id.save_button -> {
                                binding?.let {
                                    // The job runs in the view's lifecycle scope, so it is
                                    // cancelled if the view is destroyed; after cancellation,
                                    // withContext throws on return and the steps after it don't
                                    // run.
                                    viewLifecycleOwner.lifecycleScope.launch {
                                        // custom view to bitmap
                                        val bitmap = it.paintView.drawToBitmap()
                                        // The bitmap is drawn on the main thread because
                                        // drawToBitmap needs a laid-out view; only the file write
                                        // moves to Dispatchers.IO.
                                        val uri =
                                            withContext(Dispatchers.IO) {
                                                // If opening the stream throws or returns null,
                                                // nothing is written, but imageUri is still returned
                                                // and the steps below continue as if the save
                                                // succeeded.
                                                try {
                                                    // The JPEG, at quality 100, goes to the same URI the
                                                    // photo was loaded from.
                                                    requireContext().contentResolver.openOutputStream(imageUri)
                                                } catch (e: Exception) {
                                                    null
                                                }?.use { out ->
                                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                                }
                                                imageUri
                                            }
                                        // The bitmap is needed only for the write, so it is
                                        // recycled once the write has finished.
                                        if (!bitmap.isRecycled) {
                                            bitmap.recycle()
                                        }
                                        val parent = parentFragment
                                        // When hosted by PhotoCaptionPreview, the preview reloads
                                        // the image directly, since its onImageSaved does nothing;
                                        // any other parent receives onImageSaved.
                                        if (parent is PhotoCaptionPreview) {
                                            parent.loadImage(uri)
                                        } else {
                                            listener?.onImageSaved(uri)
                                        }
                                        parentFragmentManager.popBackStack()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onColorChangeListener(color: Int) {
        // Colour changes from the bar are ignored once the view is destroyed, because binding is
        // then null.
        if (binding != null) {
            binding!!.paintView.setPencilColor(color)
        }
    }
}
