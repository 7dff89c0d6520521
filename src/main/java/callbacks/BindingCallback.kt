package callbacks

/** The screens' binding set-up (one kind per screen) under the name the folios screen uses. */
typealias BindingCallback = app.dispatch.BindingDispatcher
