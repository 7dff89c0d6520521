package threading

/** Main-thread checks (checkMainThread). */
typealias ThreadChecks = androidx.camera.core.impl.utils.Threads
