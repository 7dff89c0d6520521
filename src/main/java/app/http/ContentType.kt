/*
 * Ktor's media type class under the name app.http code imports.
 */
package app.http

typealias ContentType = io.ktor.http.ContentType
