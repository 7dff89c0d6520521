/*
 * Lets this package refer to Ktor's byte-array outgoing body type by the shorter name BaseContent.
 */
package app.content

typealias BaseContent = io.ktor.http.content.OutgoingContent.ByteArrayContent
