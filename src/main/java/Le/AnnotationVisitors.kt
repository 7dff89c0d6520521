package Le

/** Visits the arguments of an annotation read from a class file. */
interface n_2 {
    /** An array argument; null skips its elements. */
    fun D(name: Se.g_2): o_2?
    /** The end of the arguments. */
    fun k()
    fun l(name: Se.g_2, enumClassId: Se.b_2, entryName: Se.g_2)
    /** A nested annotation; null skips it. */
    fun r(classId: Se.b_2, name: Se.g_2): n_2?
    fun t(name: Se.g_2, value: Xe.f_2)
    fun z(name: Se.g_2, value: Any?)
}

/** Visits the elements of an annotation's array argument. */
interface o_2 {
    fun visit(value: Any?)
    fun visitEnd()
}
