package androidx.activity

/** The shared runnable of the lists ([l_2]: target first, kind second) under the name the list buttons use. */
typealias DispatchRunnable = l_2
