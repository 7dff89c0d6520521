package path

/** One command of a vector path: its letter (type) and its numbers (params). */
class PathSegment(@JvmField var type: Char, @JvmField var params: FloatArray) {
    /** A copy of other whose numbers can change without touching other's. */
    constructor(other: PathSegment) : this(other.type, other.params.copyOf())

    override fun toString(): String = type + params.joinToString(",")
}
