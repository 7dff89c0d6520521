package eventbuilder

import records.ValueSupplier

/** Builds one log event: its cause, message and key/value entries; [flushLog] logs it. */
interface EventBuilder {
    fun setCause(cause: Throwable): EventBuilder
    fun setName(supplier: ValueSupplier): EventBuilder
    fun addEntry(value: Any?, key: String): EventBuilder
    fun flushLog()
}
