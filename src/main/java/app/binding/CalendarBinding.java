/*
 * Bundles a LinearLayout root with the CompactCalendarView and the text view found inside it, so
 * calendar code can read both from fields. b() returns that root unchanged; the cast only restates
 * its declared type.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import F1.a_2;

public final class CalendarBinding implements a_2 {

    public final LinearLayout root;

    public final CompactCalendarView calendarView;

    public final AppCompatTextView monthText;

    public CalendarBinding(LinearLayout linearLayout, CompactCalendarView compactCalendarView, AppCompatTextView appCompatTextView) {
        this.root = linearLayout;
        this.calendarView = compactCalendarView;
        this.monthText = appCompatTextView;
    }

    @Override
    public View b() {
        return (LinearLayout) this.root;
    }
}
