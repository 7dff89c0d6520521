package codesync

/** The service's flow collector (one per kind of event) under the name AppService uses. */
typealias ServiceEventCollector = app.codesync.EventDispatcher
