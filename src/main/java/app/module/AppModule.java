package app.module;

/**
 * Marks the factories of the app-wide bindings (repositories, form sync); it holds no state.
 */
public final class AppModule {
}
