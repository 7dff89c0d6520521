/*
 * Previews a captured photo with an editable observation text and offers three actions: cancel,
 * open the photo in ImageEditView, or confirm. onCreate reads the photo URI, observation and
 * watermark text from the arguments. onCreateView binds the views and applies a theme colour to
 * the bars, and onViewCreated fills in the text, loads the photo and connects the three controls.
 * Cancel and edit go through PreviewClickListener, which reads listener and photoUri from this
 * fragment, while confirm passes the URI, the current text and the watermark text to
 * onImageSelected. After an edit is saved, ImageEditView calls loadImage to show the new file.
 */
package app.action

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.binding.MultiLayoutBinding
import app.util.BundleUtil
import app.util3.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.github.chrisbanes.photoview.PhotoView
import com.solbeno.camera.cv.TextArea

public class PhotoCaptionPreview :
    Fragment(),
    ImageEditListener {
    /**
     * Public because PreviewClickListener reads it. It is set in onAttach and again in
     * onViewCreated, and cleared in onDestroyView.
     */
    var listener: CaptionPreviewListener? = null
    private var binding: MultiLayoutBinding? = null
    /**
     * Read by PreviewClickListener to open the editor. If the arguments have no "photo_uri" it
     * stays null, and then loading, editing and confirming all do nothing.
     */
    var photoUri: Uri? = null
    private var observation: String = ""
    private var watermarkText: String = ""

    /**
     * Same hosting rules as ImageEditView: the parent fragment must implement
     * CaptionPreviewListener, otherwise attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        when {
            parentFragment is CaptionPreviewListener -> {
                listener = parentFragment as CaptionPreviewListener
            }
            parentFragment != null -> throw NotImplementedError("PhotoCaptionPreview.Listener is not implemented in ${(parentFragment as Fragment).javaClass.simpleName}")
            else -> throw RuntimeException("This component can only work inside a Fragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing strings become empty rather than null.
            observation = it.getString("photo_observation") ?: ""
            watermarkText = it.getString("photo_watermark_txt") ?: ""
            // API 33 and later use BundleUtil; older versions use the deprecated untyped
            // getParcelable.
            photoUri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BundleUtil.getParcelableCompat(it, "photo_uri", Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("photo_uri")
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Bind the layout's views; a missing view fails with its resource name
        val view = inflater.inflate(2131558608, container, false)
        var id = 2131361963
        val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (imageView != null) {
            id = 2131362055
            val contentView = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (contentView != null) {
                id = R.id.container
                // Checked only for presence; this container is where PreviewClickListener places
                // ImageEditView when the edit control is tapped.
                if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
                    id = 2131362331
                    val titleView = ViewBindings.findChildViewById<TextArea>(view, id)
                    if (titleView != null) {
                        id = 2131362382
                        val actionView = ViewBindings.findChildViewById<PhotoView>(view, id)
                        if (actionView != null) {
                            val layout = view as FrameLayout
                            id = R.id.save_button
                            val listView = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                            if (listView != null) {
                                id = 2131362688
                                if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                                    binding =
                                        MultiLayoutBinding(
                                            layout,
                                            imageView,
                                            contentView,
                                            titleView,
                                            actionView,
                                            listView,
                                            3,
                                        )
                                    // Unlike in ImageEditView, the root here doesn't consume taps.
                                    layout.isClickable = false
                                    // The bar colours are applied only while the fragment still
                                    // has a context.
                                    context?.let {
                                        val color =
                                            AppUtils.resolveThemeColor(
                                                it,
                                                R.attr.action_fg_color,
                                            )
                                        AppUtils.setBarColors(this@PhotoCaptionPreview, color)
                                    }
                                    return binding?.root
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
        // listener is cleared along with the view. onAttach isn't repeated when the view is
        // recreated from the back stack, which is why onViewCreated looks the listener up again.
        listener = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // as? yields null instead of throwing if the parent doesn't implement
        // CaptionPreviewListener.
        listener = parentFragment as? CaptionPreviewListener

        binding?.let {
            // A blank observation leaves the title text as the layout defines it.
            if (!observation.isBlank()) {
                (it.titleView as android.widget.TextView).setText(observation)
            }

            // Posted so the load starts after the PhotoView has been laid out.
            it.actionView.post {
                val actionView = it.actionView as PhotoView
                // Each load uses the current time as its signature, so Glide treats it as a new
                // cache entry and reads the file again. This matters after ImageEditView
                // overwrites the same URI. Corners are rounded with a 26-pixel radius, and the
                // image fades in over 1000 ms.
                photoUri?.let { a ->

                    Glide
                        .with(this)
                        .asBitmap()
                        .load(a)
                        .apply(
                            RequestOptions
                                .bitmapTransform(
                                    RoundedCorners(26),
                                ),
                        )
                        .signature(ObjectKey(System.currentTimeMillis()))
                        .transition(
                            BitmapTransitionOptions
                                .withCrossFade(1000),
                        )
                        .into(actionView)
                }
            }

            // Action 0 makes PreviewClickListener forward onCancel to the listener.
            it.imageView.setOnClickListener(
                PreviewClickListener(
                    this@PhotoCaptionPreview,
                    0,

                    ),
            )
            // The save button hands the photo, its observation and watermark text to the listener.
            (it.listView as AppCompatImageView).setOnClickListener { view ->
                photoUri
                    ?.let { uri ->
                        listener?.onImageSelected(uri, (it.titleView as android.widget.TextView).text.toString(), watermarkText)
                    }
            }
            (it.contentView as AppCompatImageView).setOnClickListener(
                PreviewClickListener(
                    this@PhotoCaptionPreview,
                    1

                ),
            )
        }
    }

    /**
     * Reloads the given URI with the same options as onViewCreated and does nothing once the view
     * is destroyed; ImageEditView calls it after saving.
     */
    fun loadImage(uri: Uri) {
        binding?.let {
            Glide
                .with(this)
                .asBitmap()
                .load(uri)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(26),
                    ),
                )
                .signature(ObjectKey(System.currentTimeMillis()))
                .transition(
                    BitmapTransitionOptions.withCrossFade(1000),
                )
                .into(it.actionView as PhotoView)
        }
    }

    /**
     * Nothing is needed here, because when ImageEditView's parent is this fragment it calls
     * loadImage instead of onImageSaved.
     */
    override fun onImageSaved(uri: Uri) {
        // do nothing
    }
}
