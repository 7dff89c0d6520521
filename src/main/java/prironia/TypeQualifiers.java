/*
 * Immutable bundle of a nullability, a mutability and two boolean flags. The two-argument
 * constructor delegates to the full one, leaving mutability null and isNotNullTypeParameter false.
 * Both qualifier fields may be null, so readers must handle that.
 */
package prironia;

public final class TypeQualifiers {
    public final NullabilityQualifier nullability;
    public final MutabilityQualifier mutability;
    public final boolean definitelyNotNull;
    public final boolean isNotNullTypeParameter;

    public TypeQualifiers(NullabilityQualifier nullability,
                          MutabilityQualifier mutability,
                          boolean definitelyNotNull,
                          boolean isNotNullTypeParameter) {
        this.nullability = nullability;
        this.mutability = mutability;
        this.definitelyNotNull = definitelyNotNull;
        this.isNotNullTypeParameter = isNotNullTypeParameter;
    }

    public TypeQualifiers(NullabilityQualifier nullability, boolean definitelyNotNull) {
        this(nullability, null, definitelyNotNull, false);
    }

    /**
     * Every field is unset here: null nullability, null mutability, and both flags false.
     */
    public static final TypeQualifiers DEFAULT = new TypeQualifiers(null, false);
}
