package app.dispatch2

/** RoutedCallback under the name the forms tabs use (kind 1: open a new capture of the clicked form; kind 2: keep the pending list's position). */
typealias CreateRecordContinuation = RoutedCallback
