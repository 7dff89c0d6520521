package app.lambdas

/** Small value functions; kind 11 turns a value into its text (list joins), any other kind returns the value itself. */
class IndexedFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        11 -> value.toString()
        else -> value
    }
}
