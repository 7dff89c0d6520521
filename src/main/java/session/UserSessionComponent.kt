package session

/** The signed-in user's stored settings, under the name the chat screens keep them. */
typealias UserSessionComponent = app.media.ApiClient
