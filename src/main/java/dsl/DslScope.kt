package dsl

/** A configuration scope that carries the registry its entries are added to. */
interface DslScope {
    val registry: Any?
}
