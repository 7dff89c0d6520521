/*
 * Value key for a reflected Type. The constructor rejects null, canonicalizes the type, derives
 * its raw class from the canonical form and caches its hash. Equality compares canonical types
 * through TypeUtils.equals, and hashCode returns the cached value.
 */
package reflect;

import typeutil.TypeUtils;

import java.lang.reflect.Type;
import java.util.Objects;

public final class TypeToken {
    public final Class rawType;
    public final Type type;
    public final int hash;

    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        rawType = TypeUtils.getRawType(this.type);
        // The hash is computed once from the canonical type, so hashCode never recomputes it.
        hash = this.type.hashCode();
    }

    @Override public final boolean equals(Object other) {
        return other instanceof TypeToken && TypeUtils.equals(type, ((TypeToken)other).type);
    }

    @Override public final int hashCode() {
        return hash;
    }

    @Override public final String toString() {
        return TypeUtils.typeToString(type);
    }
}
