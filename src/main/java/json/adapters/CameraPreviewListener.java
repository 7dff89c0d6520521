package json.adapters;

/**
 * The registry's built-in adapters of plain classes, field by field.
 */
public final class CameraPreviewListener {
    public static final JsonAdapterFactory FACTORY = new BuiltInFactory(BuiltInFactory.CLASS);

    private CameraPreviewListener() {
    }
}
