package app.tasks

/** Running total of the bytes read from a body. */
class ByteCounter {
    @Volatile
    var bytesRead: Long = 0L

    fun add(count: Long) {
        bytesRead += count
    }
}
