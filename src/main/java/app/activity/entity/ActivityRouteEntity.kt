/*
 * Holds an activity route as a single string, with no id or activity reference.
 */
package app.activity.entity

data class ActivityRouteEntity(
    val route: String
)
