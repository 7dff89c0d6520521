package androidx.lifecycle

/** A lifecycle owner under its shortened name. */
typealias A_2 = LifecycleOwner
