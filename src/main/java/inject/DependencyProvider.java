package inject;

/**
 * A factory of the dependency graph, under the name these callers implement.
 */
public interface DependencyProvider extends app.inject.DependencyProvider {
}
