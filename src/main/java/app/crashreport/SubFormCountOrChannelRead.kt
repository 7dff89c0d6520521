/*
 * A single invokable either counts a capture's sub-forms in any of three statuses or reads bytes
 * from a channel into a buffer, depending on which public constructor built it. Each constructor
 * fixes kind and stores its arguments in value, first, second and third, and invoke casts them
 * back. The argument to invoke must therefore be a SQLiteConnection for the counting form and a
 * ByteBuffer for the reading form.
 */
package app.crashreport

import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.job
import converters.SubFormStatusConverter
import v1.SQLiteConnection
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

class SubFormCountOrChannelRead private constructor(
    private val kind: Int,
    private val value: Any,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) : (Any) -> Any? {
    constructor(captureId: String, captureRequest: CaptureRequest2?, first: SubFormStatus, second: SubFormStatus, third: SubFormStatus) : this(0, captureId, first, second, third)

    /**
     * This constructor sets kind 1. The IntRef receives the read's byte count, and the request and
     * context are kept for the failure path.
     */
    constructor(ref: Ref.IntRef, channel: zf.j, request: vd.d_2, context: CoroutineContext) : this(1, ref, channel, request, context)

    @OptIn(InternalCoroutinesApi::class)
    override fun invoke(argument: Any): Any? = when (kind) {
        0 -> {
            val connection = argument as SQLiteConnection
            // A row matches when its status equals any of the three bound values, and the same
            // status may be passed more than once. COUNT(*) always yields one row, so the result
            // is the count, 0 included.
            val statement = connection.prepare(
                "SELECT COUNT(*) FROM CapturedSubForm WHERE captureId= ? AND (status = ? OR status = ? OR status = ?)",
            )
            try {
                statement.bindText(1, value as String)
                statement.bindText(2, SubFormStatusConverter.toDbValue(first as SubFormStatus))
                statement.bindText(3, SubFormStatusConverter.toDbValue(second as SubFormStatus))
                statement.bindText(4, SubFormStatusConverter.toDbValue(third as SubFormStatus))
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
        else -> {
            val channel: ReadableByteChannel = first as zf.j
            val context = third as CoroutineContext
            val buffer = argument as ByteBuffer
            // On success, the IntRef receives read's return value, which is -1 at end of stream; a
            // read that throws leaves the IntRef unchanged. In the catch, runCatching turns a
            // context without a Job, or a job that is not cancelled, into null, because
            // getCancellationException throws for an active job. In that case the original
            // throwable is rethrown unless it is a SocketTimeoutException.
            val bytesRead = try {
                channel.read(buffer)
            } catch (throwable: Throwable) {
                // A cancelled job's cause wins over the read failure; timeouts are mapped for the request.
                val cancellation = runCatching { context.job.getCancellationException() }
                    .getOrNull() as CancellationException?

                throw cancellation ?: throwable.takeIf { it !is SocketTimeoutException }?.let { throwable }
                ?: app.pipeline.W_2.b(second as vd.d_2, throwable)
            }
            (value as Ref.IntRef).element = bytesRead
            // The reading form reports its result only through the IntRef and returns Unit.
            Unit
        }
    }
}
