/*
 * Wraps a LinkedHashMap, which iterates in insertion order, as one value.
 */
package prironia;

import java.util.LinkedHashMap;

public final class AnnotationMap {
    public final LinkedHashMap map;

    public AnnotationMap(LinkedHashMap map) {
        this.map = map;
    }
}
