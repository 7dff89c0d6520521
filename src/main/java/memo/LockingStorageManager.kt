package memo

/** kotlin-reflect's storage of lazily computed values, guarded by a lock. */
typealias LockingStorageManager = kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
