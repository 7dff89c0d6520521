/*
 * Pairs an AnnotationMap with a raw list of type arguments, storing both exactly as given, with no
 * copy and no null check.
 */
package prironia;

import java.util.ArrayList;

public final class QualifierHolder {
    public final AnnotationMap annotations;
    public final ArrayList typeArguments;

    public QualifierHolder(AnnotationMap annotations, ArrayList typeArguments) {
        this.annotations = annotations;
        this.typeArguments = typeArguments;
    }
}
