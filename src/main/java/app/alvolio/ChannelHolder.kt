package app.alvolio

import io.ktor.utils.io.ByteReadChannel

/** Holds the channel a response body is read from. */
class ChannelHolder(val channel: ByteReadChannel)
