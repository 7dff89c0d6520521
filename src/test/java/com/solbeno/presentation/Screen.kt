package com.solbeno.presentation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import org.junit.Assert.assertEquals
import java.time.LocalDate

// What the screen tests see and tap: an activity's window and the dialogs over it.

/** The dialogs among [fragments] and their children, at any depth. */
fun dialogs(fragments: List<Fragment>): List<DialogFragment> =
    fragments.flatMap { f -> listOfNotNull(f as? DialogFragment) + dialogs(f.childFragmentManager.fragments) }

/** The windows shown: the dialogs' (the newest first), then the activity's. */
fun FragmentActivity.roots(): List<View> =
    dialogs(supportFragmentManager.fragments).mapNotNull { it.dialog?.window?.decorView }.reversed() + window.decorView

/** The texts shown under [view]; without what is typed into fields unless [fields]. */
fun texts(view: View, fields: Boolean = true): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), fields) }
    view is TextView && view.text.isNotBlank() && (fields || view !is EditText) -> listOf(view.text.toString())
    else -> emptyList()
}

/** The texts on the screen: the dialogs', then the activity's window. */
fun FragmentActivity.screen(fields: Boolean = true): List<String> = roots().flatMap { texts(it, fields) }

/** Taps the view showing [text] (the first that listens for taps, from it up), or its list row. */
fun FragmentActivity.tap(text: String, row: Boolean = false) {
    fun find(view: View): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var view = roots().firstNotNullOfOrNull { find(it) } ?: throw AssertionError("no '$text' on the screen: ${screen()}")
    if (row) while (view.parent !is RecyclerView) view = view.parent as View
    else while (!view.hasOnClickListeners()) view = view.parent as View
    assertEquals(true, view.performClick())
}

/** Taps the text [text] under [root]. */
fun tapIn(root: View, text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    find(root)!!.performClick()
}

/** The toolbar under [view]. */
fun toolbar(view: View): Toolbar? = when (view) {
    is Toolbar -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { toolbar(view.getChildAt(it)) }
    else -> null
}

/** The user's tap on [day] of the month the calendar shows (weeks start on Monday). */
fun CompactCalendarView.tap(day: LocalDate) {
    draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
    val cell = width / 7f
    val index = day.dayOfMonth - 1 + day.withDayOfMonth(1).dayOfWeek.value - 1
    val x = index % 7 * cell + cell / 2
    val y = (index / 7 + 1) * heightPerDay + heightPerDay / 2f
    val time = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    SignedIn.idleUntil(1_000) { false }
}
