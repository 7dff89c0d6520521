package app.entity

/** The chat rows under the package name the chat screens and adapters use. */
typealias ChatEntity = app.chat.entity.ChatEntity
typealias MessageEntity = app.chat.entity.MessageEntity
typealias UserEntity = app.chat.entity.UserEntity
