package androidx.camera.core.impl

/** A device quirk (CameraX) under its shortened name. */
typealias Q_2 = Quirk

/** Hands out the quirk it holds. */
interface s0_2 {
    fun c(): Q_2
}
