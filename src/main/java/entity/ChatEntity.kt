package entity

/** A stored conversation under the name the chat formatter uses. */
typealias ChatEntity = app.chat.entity.ChatEntity
