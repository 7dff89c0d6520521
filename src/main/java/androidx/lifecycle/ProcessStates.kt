package androidx.lifecycle

/**
 * The process-wide lifecycle: [a] counts started screens, [b] resumed ones; [c] is set once a pause
 * was sent and [d] once a stop was sent; [f] dispatches the events.
 */
class S_2 : LifecycleOwner {
    @JvmField
    var a = 0

    @JvmField
    var b = 0

    @JvmField
    var c = true

    @JvmField
    var d = true

    @JvmField
    val f = Dispatcher(this)

    override val lifecycle: Lifecycle get() = f.registry

    /** Hands lifecycle events to the registry. */
    class Dispatcher(owner: LifecycleOwner) {
        val registry = LifecycleRegistry(owner)

        fun e(event: Lifecycle.Event) = registry.handleLifecycleEvent(event)
    }
}

/** A scheduled camera reopen: [b] is set when it was cancelled, [d] holds the camera callback. */
class j0_2(
    @JvmField var b: Boolean = false,
    @JvmField var d: Any? = null,
)
