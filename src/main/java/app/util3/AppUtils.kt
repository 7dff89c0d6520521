package app.util3

import android.content.Context
import android.net.Uri
import android.util.TypedValue
import androidx.core.net.toFile
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import app.chat.entity.MessageEntity
import app.chat2.ChatDao
import java.io.File

/** Window, theme and file helpers of the camera screens, and the shared constant 0 of the answer stores. */
object AppUtils {
    /** The answer stores ask nothing of the server before they stream. */
    @JvmStatic
    fun zero(): Int = 0

    /** The file a file:// uri points at. */
    @JvmStatic
    fun toFile(uri: Uri): File = uri.toFile()

    /** The colour the theme gives [attr] in [context]. */
    @JvmStatic
    fun resolveThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    /** Paints the status and navigation bars of [fragment]'s window in [color]. */
    @JvmStatic
    fun setBarColors(fragment: Fragment, color: Int) {
        val window = fragment.activity?.window ?: return
        window.statusBarColor = color
        window.navigationBarColor = color
    }

    /** The camera draws behind the system bars, whose icons turn light. */
    @JvmStatic
    fun setEdgeToEdge(fragment: Fragment) {
        val window = fragment.activity?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
    }

    /** Back from the camera: the content fits the system bars again and the status bar has dark icons. */
    @JvmStatic
    fun setLightStatusBar(fragment: Fragment) {
        val window = fragment.activity?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /** Stores a chat message. */
    @JvmStatic
    suspend fun saveEntity(dao: ChatDao, entity: MessageEntity) = dao.insertMessage(entity)
}
