package types;

import com.squareup.moshi.internal.Util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Type helpers of the JSON adapter registry (Moshi's own).
 */
public final class Types {
    public static final Set<Annotation> NO_ANNOTATIONS = Util.NO_ANNOTATIONS;

    private Types() {
    }

    /** The type in a form whose equals and hashCode match every equal type. */
    public static Type canonicalize(Type type) {
        return Util.canonicalize(type);
    }

    /** The type and its qualifier annotations, for messages. */
    public static String describe(Type type, Set<? extends Annotation> annotations) {
        return Util.typeAnnotatedWithAnnotations(type, annotations);
    }
}
