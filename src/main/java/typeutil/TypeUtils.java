/*
 * Passes each reflected-type question straight to Gson's internal type helpers, with no state or
 * checks of its own.
 */
package typeutil;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/** Helpers on reflected types, handing on to Gson's type utilities. */
public final class TypeUtils {
    /**
     * The private constructor stops instances, since the class holds only static methods.
     */
    private TypeUtils() {
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean equals(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
