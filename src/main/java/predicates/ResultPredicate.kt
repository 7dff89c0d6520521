package predicates

/** Accepts capture results of one kind (21: any result). */
class ResultPredicate(val kind: Int) : (Any?) -> Boolean {
    override fun invoke(result: Any?): Boolean = kind == 21 || result != null
}
