package app.database

/** The chat rows under the package name some queries use. */
typealias ChatEntity = app.chat.entity.ChatEntity
typealias UserEntity = app.chat.entity.UserEntity
