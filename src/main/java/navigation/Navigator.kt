package navigation

/** Navigation by route under the name the activities toolbar uses. */
typealias Navigator = app.navigation.Navigator
