package json.adapters;

import com.squareup.moshi.JsonAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Makes the adapter of a type, or returns null when the type is not one it serves. Nested adapters
 * are asked of registry.
 */
public interface JsonAdapterFactory {
    JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, AdapterRegistry registry);
}
