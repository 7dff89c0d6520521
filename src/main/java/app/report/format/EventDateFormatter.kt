/*
 * Maps a chat entity to its UI model, formatting the date as a medium localized date-time for
 * Spanish (Mexico) and then passing it through StringUtils.formatText. Any failure is logged and
 * the date becomes "N/D".
 */
package app.report.format

import app.model2.ChatUi
import entity.ChatEntity
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import logging.Logger
import text.StringUtils

object EventDateFormatter {

   @JvmStatic
   fun format(entity: ChatEntity): ChatUi {
        val id = entity.id
        val originalDate = entity.date
        var date: String

        try {
            val formattedDate = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
                .withLocale(Locale("es", "MX"))
                .format(originalDate)

            date = StringUtils.formatText(formattedDate)

        } catch (e: Exception) {
            Logger.logException(e)
            date = "N/D"
        }

        // Every other field is copied unchanged.
        return ChatUi(
            id = id,
            userId = entity.userId,
            username = entity.username,
            lastMessage = entity.lastMessage,
            unreadMessages = entity.unreadMessages,
            date = date
        )
    }
}
