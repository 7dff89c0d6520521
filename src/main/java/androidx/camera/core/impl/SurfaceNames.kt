package androidx.camera.core.impl

/** A surface that outlives its users until it is closed (CameraX). */
typealias U_2 = DeferrableSurface

/** Takes the new values of an observed camera state. */
interface b0_2 {
    fun a(value: c0_2)
}

/** A value of an observed camera state. */
typealias c0_2 = Any

/** A capture request: its id ([a]) and its options ([b]); [i] and [j] are the rotation and JPEG quality options. */
interface N_2 {
    fun a(): Int
    val b: Options

    /** Options by key: [f] is the value of one (IllegalArgumentException when absent). */
    interface Options {
        fun f(option: Any?): Any?
    }

    companion object {
        @JvmField
        val i: Any = "camerax.core.captureConfig.rotation"

        @JvmField
        val j: Any = "camerax.core.captureConfig.jpegQuality"
    }
}
