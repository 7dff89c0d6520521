package fd;

/**
 * A provider of one fixed instance, kept in a.
 */
public final class c_2 implements b_2<Object> {
    public final android.content.Context a;

    public c_2(android.content.Context instance) {
        if (instance == null) throw new NullPointerException("instance cannot be null");
        this.a = instance;
    }

    @Override
    public Object get() {
        return a;
    }
}
