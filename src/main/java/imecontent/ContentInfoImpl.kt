package imecontent

import android.content.ClipDescription
import android.net.Uri
import androidx.core.view.inputmethod.InputContentInfoCompat

/** The platform part of committed content: its uri, description, link and read permission. */
interface ContentInfoImpl {
    fun contentUri(): Uri
    fun description(): ClipDescription
    fun linkUri(): Uri?
    fun requestPermission()
    fun unwrap(): Any?

    /** Backed by the support library's content info. */
    class Compat(private val info: InputContentInfoCompat) : ContentInfoImpl {
        override fun contentUri(): Uri = info.contentUri
        override fun description(): ClipDescription = info.description
        override fun linkUri(): Uri? = info.linkUri
        override fun requestPermission() = info.requestPermission()
        override fun unwrap(): Any? = info.unwrap()
    }
}
