/*
 * Image URI with a registered value and an optional observation, empty by default.
 */
package app.api

data class Photo(val registered: Int, val uri: String, val observation: String = "")
