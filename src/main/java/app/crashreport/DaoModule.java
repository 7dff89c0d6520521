package app.crashreport;

/**
 * Marks the factories of the bindings built on the database; it holds no state.
 */
public final class DaoModule {
}
