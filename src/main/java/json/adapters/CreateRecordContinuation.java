package json.adapters;

/**
 * The registry's built-in adapters of maps (FACTORY) and arrays (ALTERNATE_FACTORY).
 */
public final class CreateRecordContinuation {
    public static final JsonAdapterFactory FACTORY = new BuiltInFactory(BuiltInFactory.MAP);
    public static final JsonAdapterFactory ALTERNATE_FACTORY = new BuiltInFactory(BuiltInFactory.ARRAY);

    private CreateRecordContinuation() {
    }
}
