package app.inject;

/**
 * A factory of the dependency graph: each get() builds the instance from the slots it was given.
 */
public interface DependencyProvider extends ProviderRef {
}
