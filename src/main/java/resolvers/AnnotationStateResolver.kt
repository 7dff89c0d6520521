package resolvers

import app.runtime.ImageOutputOptions

/** Looks up the state configured for an annotation name in [owner]'s state map (kind 2: nullability annotations). */
class AnnotationStateResolver(@JvmField val owner: ImageOutputOptions, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(name: Any?): Any? = (owner.option as Map<*, *>)[name]
}
