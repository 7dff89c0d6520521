package signatures

/** Builds the signature of one function: its parameters and return type, each a (JVM type, enhancement) pair. */
class FunctionBuilder(@JvmField val owner: Any?, @JvmField val functionName: String) {
    @JvmField
    val parameters = ArrayList<Pair<Any?, Any?>>()

    @JvmField
    var returnType: Pair<Any?, Any?> = Pair("V", null)

    fun parameter(type: String, enhancement: Any? = null) {
        parameters.add(Pair(type, enhancement))
    }

    fun returns(type: String, enhancement: Any? = null) {
        returnType = Pair(type, enhancement)
    }
}

/** The type enhancement of a function's return type and parameters. */
data class FunctionEnhancement(val returnType: Any?, val parameters: List<Any?>)
