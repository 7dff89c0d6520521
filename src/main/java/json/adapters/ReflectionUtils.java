package json.adapters;

/**
 * The registry's built-in adapters of standard values (primitives, their boxes, strings, enums, Object).
 */
public final class ReflectionUtils {
    public static final JsonAdapterFactory FACTORY = new BuiltInFactory(BuiltInFactory.STANDARD);

    private ReflectionUtils() {
    }
}
