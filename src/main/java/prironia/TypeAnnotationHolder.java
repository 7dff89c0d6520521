/*
 * Immutable holder of a ClassId, a TypeInfo and an Enhancement. The constructor takes them in that
 * order and stores each reference unchanged, with no null check.
 */
package prironia;

import types.TypeInfo;

import names.ClassId;

import descriptors.Enhancement;

public final class TypeAnnotationHolder {
    public final ClassId classId;
    public final Enhancement enhancement;
    public final TypeInfo typeInfo;

    public TypeAnnotationHolder(ClassId classId, TypeInfo typeInfo, Enhancement enhancement) {
        this.classId = classId;
        this.typeInfo = typeInfo;
        this.enhancement = enhancement;
    }
}
