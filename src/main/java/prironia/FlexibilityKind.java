/*
 * Three constants with ordinals FLEXIBLE_LOWER 0, FLEXIBLE_UPPER 1, INFLEXIBLE 2.
 */
package prironia;

public enum FlexibilityKind {
    FLEXIBLE_LOWER,
    FLEXIBLE_UPPER,
    INFLEXIBLE
}
