package json.adapters;

/**
 * The registry's built-in adapters of lists and sets.
 */
public final class BindScreenCoroutine {
    public static final JsonAdapterFactory FACTORY = new BuiltInFactory(BuiltInFactory.COLLECTION);

    private BindScreenCoroutine() {
    }
}
