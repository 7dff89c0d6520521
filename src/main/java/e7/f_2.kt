package e7

import okio.Path

/** Which paths of a class-path zip are kept as resources. */
object f_2 {
    /** True for every file but compiled classes. */
    @JvmStatic
    fun a(path: Path): Boolean = !path.name.endsWith(".class", ignoreCase = true)
}
