package app.model3

/**
 * State of a catalog control's title: how its options were loaded and whether the user may add
 * more. Synchronized/UnSynchronized and INFO/WARNING/ERROR are the names the download and the
 * option list give the same states.
 */
enum class CaptureGroup {
    InformationFailed, FormCorrect, RequestToAdd, SelectEntry, NoFilters, DataVisible;

    companion object {
        /** The catalog is stored on the device: its options may be picked. */
        @JvmField val Synchronized = FormCorrect
        /** The catalog is not stored yet: picking an option starts its download. */
        @JvmField val UnSynchronized = NoFilters
        /** The download is running. */
        @JvmField val INFO = RequestToAdd
        /** The download is in an unexpected state. */
        @JvmField val WARNING = SelectEntry
        /** The download failed. */
        @JvmField val ERROR = InformationFailed
    }
}
