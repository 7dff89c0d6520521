/*
 * Gives the app's log, logging.Logger, under the app.support package name.
 */
package app.support

typealias Logger = logging.Logger
