package E6

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import v.l0_2

/** Firebase's ComponentFactory under its shortened name: g builds the component from the container. */
interface e_2 : ComponentFactory<Any> {
    fun g(container: l0_2): Any

    override fun create(container: ComponentContainer): Any = g(container as? l0_2 ?: Container(container))

    /** The registrar's container seen through l0_2. */
    private class Container(container: ComponentContainer) : l0_2, ComponentContainer by container
}
