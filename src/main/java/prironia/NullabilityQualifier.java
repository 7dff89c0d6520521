/*
 * Ordinals: FORCE_FLEXIBILITY 0, NULLABLE 1, NOT_NULL 2; NullabilityMappings indexes its table by
 * these.
 */
package prironia;

public enum NullabilityQualifier {
    FORCE_FLEXIBILITY,
    NULLABLE,
    NOT_NULL
}
