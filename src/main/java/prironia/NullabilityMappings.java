/*
 * Built once at class load, the table maps NULLABLE to 1 and NOT_NULL to 2, while
 * FORCE_FLEXIBILITY keeps the array default 0. Each NoSuchFieldError catch lets the table still
 * load if that constant is absent at run time.
 */
package prironia;

public abstract class NullabilityMappings {
    // Switch table from NullabilityQualifier ordinals to case numbers
    public static final int[] $SwitchMap$prironia$NullabilityQualifier;

    static {
        int[] mapping = new int[NullabilityQualifier.values().length];
        try {
            mapping[NullabilityQualifier.NULLABLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[NullabilityQualifier.NOT_NULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$prironia$NullabilityQualifier = mapping;
    }
}
