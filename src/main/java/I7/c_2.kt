package I7

import java.lang.reflect.Constructor

/** Reflection texts. */
object c_2 {
    /** No reflection access filter is in use. */
    @JvmField
    val a: Any? = null

    /** "pkg.Class#Class(ParamType, ...)": how a constructor is named in messages. */
    @JvmStatic
    fun b(constructor: Constructor<*>): String =
        constructor.declaringClass.name + "#" + constructor.declaringClass.simpleName +
            constructor.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }
}
