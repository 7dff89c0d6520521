/*
 * Wraps an evidence failure with its cause; getErrorType maps that cause to a listener state:
 * unknown host, connection and timeout failures give NETWORK, SQLite failures ROOM_DB, anything
 * else UNKNOWN.
 */
package com.solbeno.domain.models.error

import android.database.sqlite.SQLiteException
import errors.ErrorListenerState
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

data class EvidenceError(override val message: String, override val cause: Throwable)
    : Exception(message, cause){

    fun getErrorType() : ErrorListenerState {
        return when (cause){
            is UnknownHostException,
            is ConnectException,
            is SocketTimeoutException -> ErrorListenerState.NETWORK

            is SQLiteException -> ErrorListenerState.ROOM_DB

            else -> ErrorListenerState.UNKNOWN
        }
    }
}
