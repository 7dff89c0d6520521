package filestore

import java.io.File

/** The crash reporter's folders. */
interface FileStore {
    val rootDir: Any?
    val reportsDir: Any?
    val priorityReportsDir: Any?
    val nativeReportsDir: Any?

    companion object {
        /** The files of a listing (none for null). */
        @JvmStatic
        fun toList(files: Array<File>?): List<File> = files?.toList() ?: emptyList()
    }
}

/** Where the crash reports are kept. */
interface ReportPersistence {
    val fileStore: FileStore

    companion object {
        @JvmStatic
        fun deleteAll(files: List<File>) {
            files.forEach { it.delete() }
        }
    }
}
