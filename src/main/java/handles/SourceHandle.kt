package handles

/** A handle of a source of data. */
interface SourceHandle
