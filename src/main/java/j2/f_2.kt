package j2

/** A finished log record: its message and its cause, as built. */
class f_2(builder: R3.c_2) {
    val message: Any? = builder.e
    val cause: Any? = builder.c

    override fun toString(): String = listOfNotNull(message, cause).joinToString(": ")
}
