package app.data.entity

/** The chat tables' rows under the names the DAO insert handlers use. */
typealias ChatEntity = app.chat.entity.ChatEntity

typealias MessageEntity = app.chat.entity.MessageEntity

typealias UserEntity = app.chat.entity.UserEntity
