/*
 * Reads and writes a base type whose JSON objects carry a string label naming their subtype. The
 * factory is immutable: add returns a copy with one more label-subtype pair, and the two lists
 * stay aligned by index. create builds one adapter per subtype. Reading peeks ahead for the label
 * and then hands the whole object to that subtype's adapter, while writing picks the adapter by
 * the value's exact class.
 */
package labels;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import json.adapters.AdapterRegistry;
import json.adapters.JsonAdapterFactory;

/**
 * Adapters of the synced form data (com.solbeno...sync.Data): the JSON object's type field
 * ("IdTipo") names which subtype it is. Each label pairs with the subtype at the same position.
 */
public final class LabelTypeBuilder implements JsonAdapterFactory {
    public static final String BASE_TYPE = "com.solbeno.data.source.remote.models.sync.Data";
    public static final String LABEL_KEY = "IdTipo";

    public final List<String> labels;
    public final List<Type> subtypes;

    public LabelTypeBuilder(List<String> labels, List<Type> subtypes) {
        // The lists are copied, so later changes to the caller's lists can't shift the
        // label-to-subtype pairing.
        this.labels = Collections.unmodifiableList(new ArrayList<>(labels));
        this.subtypes = Collections.unmodifiableList(new ArrayList<>(subtypes));
    }

    /** A builder with one more subtype, under label; labels must be unique. */
    public LabelTypeBuilder add(Class<?> subtype, String label) {
        if (subtype == null || label == null) throw new NullPointerException();
        // A duplicate label would make indexOf in fromJson always pick the first subtype, leaving
        // the second unreachable.
        if (labels.contains(label)) throw new IllegalArgumentException("Labels must be unique.");
        List<String> newLabels = new ArrayList<>(labels);
        newLabels.add(label);
        List<Type> newSubtypes = new ArrayList<>(subtypes);
        newSubtypes.add(subtype);
        return new LabelTypeBuilder(newLabels, newSubtypes);
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, AdapterRegistry registry) {
        // Only the exact base type with no qualifier annotations is served; anything else gets
        // null, meaning this factory doesn't serve it.
        if (!annotations.isEmpty() || !Types.getRawType(type).getName().equals(BASE_TYPE)) return null;
        List<JsonAdapter<Object>> adapters = new ArrayList<>(subtypes.size());
        // Adapters are looked up in the same order as subtypes, so adapters at index i serves the
        // label at index i.
        for (Type subtype : subtypes) {
            @SuppressWarnings("unchecked")
            JsonAdapter<Object> adapter = (JsonAdapter<Object>) registry.lookupAdapter(subtype, annotations, null);
            adapters.add(adapter);
        }
        // nullSafe reads a JSON null as null and writes null itself, so LabeledAdapter never calls
        // getClass on null.
        return new LabeledAdapter(labels, subtypes, adapters).nullSafe();
    }

    private static final class LabeledAdapter extends JsonAdapter<Object> {
        private final List<String> labels;
        private final List<Type> subtypes;
        private final List<JsonAdapter<Object>> adapters;

        LabeledAdapter(List<String> labels, List<Type> subtypes, List<JsonAdapter<Object>> adapters) {
            this.labels = labels;
            this.subtypes = subtypes;
            this.adapters = adapters;
        }

        @Override
        public Object fromJson(JsonReader reader) throws IOException {
            String label = null;
            // peekJson reads ahead on a copy, so the label search leaves reader at the object's
            // start; try-with-resources closes the copy.
            try (JsonReader peeked = reader.peekJson()) {
                // The caller's reader may fail on unknown names; this lets skipValue pass over the
                // fields before the label.
                peeked.setFailOnUnknown(false);
                peeked.beginObject();
                while (peeked.hasNext()) {
                    if (peeked.nextName().equals(LABEL_KEY)) {
                        label = peeked.nextString();
                        break;
                    }
                    peeked.skipValue();
                }
            }
            int index = label == null ? -1 : labels.indexOf(label);
            if (index < 0) {
                throw new JsonDataException("Expected one of " + labels + " for key '" + LABEL_KEY + "' but found '" + label
                        + "'. Register a subtype for this label.");
            }
            // Reads from reader rather than the peek, so the subtype's adapter sees the whole
            // object, label field included.
            return adapters.get(index).fromJson(reader);
        }

        @Override
        public void toJson(JsonWriter writer, Object value) throws IOException {
            int index = subtypes.indexOf(value.getClass());
            if (index < 0) {
                throw new IllegalArgumentException("Expected one of " + subtypes + " but found " + value
                        + ", a " + value.getClass() + ". Register this subtype.");
            }
            adapters.get(index).toJson(writer, value);
        }

        @Override
        public String toString() {
            return "LabeledAdapter(" + LABEL_KEY + ")";
        }
    }
}
