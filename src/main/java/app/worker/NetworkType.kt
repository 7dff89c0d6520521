/*
 * Lets app.worker code name app.connection.NetworkType by its short name.
 */
package app.worker

typealias NetworkType = app.connection.NetworkType
