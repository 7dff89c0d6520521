package Me

/** Collects the text elements of an annotation's array argument for [owner] (kind 2: the serialized strings). */
class e_2(@JvmField val owner: Any?, @JvmField val kind: Int) : Le.o_2 {
    @JvmField
    val strings = ArrayList<String>()

    override fun visit(value: Any?) {
        if (value is String) strings.add(value)
    }

    override fun visitEnd() = Unit
}
