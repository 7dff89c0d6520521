/*
 * Holds two general fields, payload and number, which each constructor fills for one role. The
 * methods cast payload to the type their role needs: a cache strategy, DialogParams, a bottom
 * sheet behavior, CameraControl, a compress format or a MemoryCache. number serves as quality,
 * theme, state or size. Calling a method on an instance built for another role fails on the cast.
 * The companion can also delete SQLite database files.
 */
package app.auth.helpers

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import app.bridge.CameraControl
import bytes.BytesResource
import cache.MemoryCache
import callbacks.TaskCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import command.ViewCommand
import dialog.AppDialog
import dialog.CheckedItemAdapter
import dialog.DialogParams
import dialog.ItemClickHandler
import load.DataSource
import load.Options
import request.ImageCacheStrategy
import request.RequestOptions
import resource.Resource
import target.NoOpTarget
import target.TargetFactory
import target.TargetResult
import tasks.CallbackTask
import transcode.ResourceTranscoder
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Collections

open class CompositeHelper : ResourceTranscoder, TargetFactory, ViewCommand {

    @JvmField
    var payload: Any? = null

    @JvmField
    var number: Int = 0

    companion object {
        /**
         * Leaves number at 0, so buildRequestOptions passes 0 together with the default strategy.
         */
        @JvmStatic
        fun createDefault(): CompositeHelper {
            return CompositeHelper().apply {
                payload = ImageCacheStrategy.DEFAULT
            }
        }

        @JvmStatic
        fun deleteDatabaseFile(path: String) {
            // SQLite treats ":memory:" as a database with no file, so nothing is deleted for it.
            if (path.equals(":memory:", ignoreCase = true)) {
                return
            }
            // The trim also removes control characters, so a path of only whitespace or control
            // characters is skipped as well.
            if (path.trim { it <= ' ' }.isEmpty()) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $path")
            // A failed delete is logged and swallowed, so the caller gets no signal either way.
            try {
                SQLiteDatabase.deleteDatabase(File(path))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }
    }

    constructor()

    constructor(format: Any?, quality: Int) {
        this.payload = format
        this.number = quality
    }

    constructor(title: Int, presenter: Any?) {
        this.payload = presenter
        this.number = title
    }

    /**
     * The delegated constructor sets number to sensor and leaves payload null, which is then
     * replaced by the CameraControl that submitRequest needs.
     */
    constructor(requirements: CameraControl, sensor: Int) : this(sensor, false) {
        payload = requirements
    }

    constructor(key: Int) {
        // Key 7 gives number 1 and a one-element list holding null; any other key, for example 0,
        // gives JPEG at quality 100 for transcode.
        when (key) {
            7 -> {
                this.number = 1
                payload = Collections.singletonList(null)
            }
            else -> {
                payload = Bitmap.CompressFormat.JPEG
                number = 100
            }
        }
    }

    constructor(param: Int, shouldThrow: Boolean) {
        this.number = param
    }

    @JvmOverloads
    constructor(context: Context, themeResId: Int = AppDialog.resolveTheme(context, 0)) {
        this.payload = DialogParams(ContextThemeWrapper(context, AppDialog.resolveTheme(context, themeResId)))
        this.number = themeResId
    }

    override fun build(
        source: DataSource,
        isFirstResource: Boolean
    ): TargetResult {
        // Memory-cache loads get a no-op target. Other loads lazily create one MemoryCache sized
        // by number, and later calls reuse that same instance.
        return if (source == DataSource.MEMORY_CACHE) {
            NoOpTarget.INSTANCE
        } else {
            if (payload == null) {
                payload = MemoryCache(number)
            }
            payload as MemoryCache
        }
    }

    open fun buildRequestOptions(): RequestOptions {
        // The cast allows a null payload, so an instance with no strategy still builds options.
        return RequestOptions(number, payload as ImageCacheStrategy?)
    }

    open fun createDialog(): AppDialog {
        val params = payload as DialogParams
        val alertDialog = AppDialog(params.context, number)
        val controller = alertDialog.controller

        // A custom title view takes precedence, so title and icon are then ignored.
        if (params.customTitleView != null) {
            controller.customTitleView = params.customTitleView
        } else {
            if (params.title != null) {
                controller.title = params.title
                controller.titleView?.text = controller.title
            }
            if (params.icon != null) {
                controller.icon = params.icon
                controller.iconView?.also {
                    it.visibility = View.VISIBLE
                    it.setImageDrawable(controller.icon)
                }
            }
        }

        if (params.message != null) {
            controller.message = params.message
            controller.messageView?.text = controller.message
        }

        if (params.positiveText != null) {
            controller.setButton(-1, params.positiveText, params.positiveListener)
        }
        if (params.negativeText != null) {
            controller.setButton(-2, params.negativeText, params.negativeListener)
        }

        if (params.adapter != null) {
            val listView: ListView =
                params.inflater.inflate(controller.listLayout, null) as ListView
            val listAdapter =
                params.adapter as ListAdapter? ?: CheckedItemAdapter(
                    params.context,
                    if (params.isSingleChoice) controller.singleChoiceItemLayout else controller.listItemLayout,
                    android.R.id.text1,
                    null
                )

            controller.adapter = listAdapter
            controller.checkedItem = params.checkedItem
            // The click handler is installed only when a listener is given; otherwise taps on
            // items do nothing.
            if (params.itemClickListener != null) {
                listView.onItemClickListener = ItemClickHandler(params, controller)
            }
            if (params.isSingleChoice) {
                listView.choiceMode = ListView.CHOICE_MODE_SINGLE
            }
            controller.listView = listView
        }

        // These dialog settings are always applied, overriding any cancel or dismiss listeners;
        // the key listener is set only when params provides one.
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnCancelListener(null)
        alertDialog.setOnDismissListener(null)
        val keyListener = params.keyListener
        if (keyListener != null) {
            alertDialog.setOnKeyListener(keyListener)
        }

        return alertDialog
    }

    override fun perform(contentView: View): Boolean {
        (payload as BottomSheetBehavior<*>).state = number
        return true
    }

    open fun submitRequest(callback: TaskCallback, delay: Int, priority: Int) {
        // Wraps the callback in a task and passes delay and priority through unchanged.
        val request = CallbackTask(callback)
        (payload as CameraControl).submit(request, delay, priority)
    }

    override fun transcode(
        resource: Resource,
        options: Options
    ): Resource {
        val outputStream = ByteArrayOutputStream()
        // The resource must hold a Bitmap; it is compressed with payload as format and number as
        // quality, then released, so it must not be used again.
        val bitmap = resource.get() as Bitmap
        bitmap.compress(payload as Bitmap.CompressFormat?, number, outputStream)
        resource.release()
        return BytesResource(outputStream.toByteArray())
    }
}
