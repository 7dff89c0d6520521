package storage

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The background thread of the disk cache writes; the service shuts it down when it ends. */
object DiskLruWriter {
    @JvmStatic
    val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
}
