package json.adapters;

/**
 * The registry's built-in adapters of records.
 */
public final class DefaultFactories {
    public static final JsonAdapterFactory FACTORY = new BuiltInFactory(BuiltInFactory.RECORD);

    private DefaultFactories() {
    }
}
