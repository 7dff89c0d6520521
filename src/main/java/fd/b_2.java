package fd;

/**
 * A provider that builds a new T on every get().
 */
public interface b_2<T> extends d_2<T> {
}
