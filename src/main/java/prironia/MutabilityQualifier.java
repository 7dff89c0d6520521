/*
 * Two constants; TypeQualifiers leaves mutability null when none is given.
 */
package prironia;

public enum MutabilityQualifier {
    READ_ONLY,
    MUTABLE
}
