package fd;

/**
 * A source of instances of T (the graph's provider type).
 */
public interface d_2<T> extends javax.inject.Provider<T> {
}
