package phone

import app.message.ImageRecord
import app.message.LocationRecord
import app.message.M1Record
import app.message.MessageRecord
import app.message.PointRecord
import app.message.StatusItem
import app.message.TagRecord
import app.message.WifiRecord
import java.util.concurrent.atomic.AtomicLong

/**
 * Builds the socket message for a device command and its arguments: the record of its kind (M1,
 * PI, IMGAZ, LCBR, CIBP, CC), or a plain message with the arguments as its fields (Ping, SOS, BT,
 * GPS, ...). Each message gets the next message id.
 */
class VMCphoneCommand {
    private val messageIds = AtomicLong(0)

    fun dispatch(name: String, vararg arguments: Any?): StatusItem? {
        val id = messageIds.incrementAndGet()
        val args = arguments.map { if (it is Boolean) (if (it) "1" else "0") else it?.toString() ?: "" }
        return when (name) {
            // time, latitude, longitude, altitude, speed, accuracy, bearing
            "M1" -> M1Record(id).apply {
                parseArguments(args[0], args[1], args[2], 0, args[3], args[4], args[6], 1, 0, 0, 0, 0, 1)
            }
            "PI" -> PointRecord(id, args[0].toDouble(), args[1].toDouble(), args.getOrElse(2) { "" })
            "IMGAZ" -> ImageRecord(id, args[0], args[1], args[2].toDouble(), args[3].toDouble(), args.getOrElse(4) { "" })
            "LCBR" -> LocationRecord(id, args[0].toInt(), args[1], args[2].toDouble(), args[3].toDouble(), args.getOrElse(4) { "" })
            "CIBP" -> TagRecord(id, args[0], args[1], args[2])
            "CC" -> WifiRecord(id, args.getOrElse(1) { "" }, args[0].toIntOrNull() ?: 0)
            else -> MessageRecord(id, name, args.joinToString(","))
        }
    }
}
