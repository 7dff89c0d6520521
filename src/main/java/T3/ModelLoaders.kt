package T3

/** A loader of models into data. */
interface s_2

/** The factory of all loaders, handed to each loader factory. */
interface y_2

/** Builds a model loader. */
interface t_2 {
    fun o(factory: y_2): s_2
}

/** A model loader factory's marker. */
interface E_2

/** A cache of loaded models (kind 7). */
class C_2(@JvmField val kind: Int)

/** A loader that answers from [cache]. */
class c_2(@JvmField val cache: C_2, @JvmField val kind: Int) : s_2

/** A loader that builds its data through [factory]. */
class F_2(@JvmField val factory: Any) : s_2
