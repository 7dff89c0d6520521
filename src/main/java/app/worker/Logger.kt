/*
 * Gives logging.Logger a short name within the app.worker package.
 */
package app.worker

typealias Logger = logging.Logger
