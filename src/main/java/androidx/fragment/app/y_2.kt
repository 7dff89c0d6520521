package androidx.fragment.app

/** A dialog fragment under its shortened name. */
typealias y_2 = DialogFragment
