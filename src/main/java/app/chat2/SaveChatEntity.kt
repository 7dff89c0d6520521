/*
 * Saves one MessageEntity by passing it and the ChatDao to AppUtils.saveEntity.
 */
package app.chat2

import app.entity.MessageEntity
import app.util3.AppUtils

suspend fun saveChatEntity(database: ChatDao, entity: MessageEntity
) {
    AppUtils.saveEntity(database, entity)
}
