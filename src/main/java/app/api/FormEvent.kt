/*
 * Gives a form event a location and optional repeater group identifiers.
 */
package app.api

interface FormEvent {
    val latitude : Double
    val longitude : Double
    val repeaterGroupId : String?
    val repeaterSubGroupId : String?
}
