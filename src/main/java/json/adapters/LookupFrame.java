package json.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * One adapter lookup under way. It stands in for its adapter while that is being made (a type
 * that refers to itself) and hands on to it once made.
 */
public final class LookupFrame extends JsonAdapter<Object> {
    public final Type type;
    public final String fieldName;
    public final Object key;
    public JsonAdapter adapter;

    public LookupFrame(Type type, String fieldName, Object key) {
        this.type = type;
        this.fieldName = fieldName;
        this.key = key;
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        if (adapter == null) throw new IllegalStateException("JsonAdapter isn't ready");
        return adapter.fromJson(reader);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void toJson(JsonWriter writer, Object value) throws IOException {
        if (adapter == null) throw new IllegalStateException("JsonAdapter isn't ready");
        adapter.toJson(writer, value);
    }

    @Override
    public String toString() {
        return adapter != null ? adapter.toString() : super.toString();
    }
}
