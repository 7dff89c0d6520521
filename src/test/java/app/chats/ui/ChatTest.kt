package app.chats.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.support.ContextPrefs
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import com.solbeno.presentation.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Job M16: the platform's users and their messages reach the chat list (one chat a sender), a
 * chat opens with its messages, a message written there is kept in it, and the user picker opens
 * the chat of the user picked.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private fun MainActivity.screen(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    /** The texts of the rows shown in [list]. */
    private fun texts(list: RecyclerView): List<String> = (0 until list.childCount).flatMap { allTexts(list.getChildAt(it)) }

    private fun allTexts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun RecyclerView.row(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { row -> allTexts(row).any { it.startsWith(text) } }

    @Test
    fun messagesFromThePlatformMakeOneChatASenderAndAWrittenMessageIsKept() {
        val main = SignedIn.toMain().get()
        main.findViewById<View>(R.id.iv_alert_dot).performClick()
        assertTrue(SignedIn.idleUntil { (main.screen("ChatsView") as SearchFragment?)?.isResumed == true })
        val chats = main.screen("ChatsView") as SearchFragment
        val list = chats.binding!!.resultsList

        // The platform names its users, then two of them write, one twice in a row.
        val deviceId = ContextPrefs.getPreferences(main).getLong("device_id", -1L)
        assertTrue(SignedIn.platform.sendCommand(deviceId, "SLUS", "U1,Ana|U2,Beto"))
        SignedIn.idleUntil(1_000) { false }
        assertTrue(SignedIn.platform.sendCommand(deviceId, "MSJINDV", "240101120000,Hola,U1,Ana"))
        assertTrue(SignedIn.platform.sendCommand(deviceId, "MSJINDV", "240101120100,Que tal,U1,Ana"))
        assertTrue(SignedIn.platform.sendCommand(deviceId, "MSJINDV", "240101120200,Buenas,U2,Beto"))
        assertTrue(SignedIn.idleUntil { list.childCount == 2 && texts(list).any { it.startsWith("Ana (2)") } })
        SignedIn.idleUntil(1_000) { false }
        assertEquals(2, list.childCount)

        list.row("Ana").performClick()
        assertTrue(SignedIn.idleUntil { (main.screen("ChatDetailView") as ChatDetailFragment?)?.binding?.recyclerView?.childCount == 2 })
        val chat = main.screen("ChatDetailView") as ChatDetailFragment
        val input = chat.binding!!
        assertTrue(texts(input.recyclerView).containsAll(listOf("Hola", "Que tal")))

        // Send with nothing written: the screen asks for a text and keeps nothing.
        input.sendButton.performClick()
        assertEquals("Debes escribir algo...", ShadowToast.getTextOfLatestToast())
        input.messageInput.setText("Nos vemos a las 5")
        input.sendButton.performClick()
        assertTrue(SignedIn.idleUntil { input.recyclerView.childCount == 3 })
        assertTrue(texts(input.recyclerView).contains("Nos vemos a las 5"))
        assertEquals("", input.messageInput.text.toString())
        // Back home, the chat list again: the chat ends with the message written.
        main.onBackPressedDispatcher.onBackPressed()
        SignedIn.idleUntil(1_000) { false }
        main.findViewById<View>(R.id.iv_alert_dot).performClick()
        assertTrue(SignedIn.idleUntil { (main.screen("ChatsView") as SearchFragment?)?.binding?.resultsList?.let { l -> texts(l).any { it.startsWith("Nos vemos a las 5") } } == true })
        val again = main.screen("ChatsView") as SearchFragment

        // The user picker: picking Beto opens the chat with him.
        again.binding!!.resultsList.row("Ana").performLongClick()
        assertTrue(SignedIn.idleUntil { (again.childFragmentManager.findFragmentByTag("ChatUsers") as ChatsFragment?)?.binding?.list?.childCount == 2 })
        (again.childFragmentManager.findFragmentByTag("ChatUsers") as ChatsFragment).binding!!.list.row("Beto").performClick()
        assertTrue(SignedIn.idleUntil { (main.screen("ChatDetailView") as ChatDetailFragment?)?.binding?.recyclerView?.childCount == 1 })
        assertEquals("Beto", (main.screen("ChatDetailView") as ChatDetailFragment).binding!!.toolbar.title)
        assertTrue(texts((main.screen("ChatDetailView") as ChatDetailFragment).binding!!.recyclerView).contains("Buenas"))
    }
}
