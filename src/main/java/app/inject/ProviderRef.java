package app.inject;

/**
 * A slot of the dependency graph: get() yields the instance it stands for.
 */
public interface ProviderRef extends javax.inject.Provider<Object> {
}
