package app.capture

/** The chat list's view model under the name its command collector uses. */
typealias RemoteSource = app.chat.ChatSource
