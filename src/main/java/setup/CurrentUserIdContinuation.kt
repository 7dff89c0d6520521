package setup

/** The screens' setup switch (app.dispatch.BindingDispatcher) under the name the recapture screen uses. */
typealias CurrentUserIdContinuation = app.dispatch.BindingDispatcher
