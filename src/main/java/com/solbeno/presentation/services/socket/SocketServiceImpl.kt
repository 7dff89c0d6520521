/*
 * Outgoing commands are built by the phone command builder and sent over the socket session when
 * the status is ONLINE; otherwise they are stored in the command repository, and each outcome is
 * written to the event log. Incoming platform commands get their reply sent or queued, their event
 * marked, and their queue entry removed. sentQueueCommands replays the stored queue. Both send
 * paths read socketConnectionStatus, so updateConnectionStatus must be kept current.
 */
package com.solbeno.presentation.services.socket

import androidx.annotation.Keep
import commands.CommandRepository
import events.EventRepository
import io.ktor.websocket.send
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import app.message.StatusItem
import notification.PlatformCommandAction
import phone.VMCphoneCommand
import platform.Command
import app.commands.PlatformCommand
import processor.PlatformCommandProcessor
import socket.SocketService

/**
 * Service responsible for SOCKET communication, sending notifications and saving events in the database.
 */
@Keep
class SocketServiceImpl(
    private val scope: CoroutineScope,
    private val phoneCommand: VMCphoneCommand,
    private val commandRepository: CommandRepository,
    private val platformCommandProcessor: PlatformCommandProcessor,
    private val eventRepository: EventRepository
) : SocketService(scope) {

    /**
     * These flows have no replay and no buffer, so emit suspends until every current collector
     * takes the value, and a value emitted with no collector is lost.
     */
    private val _connectionStatus = MutableSharedFlow<String>()
    private val _notificationEvent = MutableSharedFlow<PlatformCommandAction>()
    private val _commandChanges = MutableSharedFlow<Unit>()

    /**
     * Only "ONLINE" or "OFFLINE" is assigned here, and the session is written to only when the
     * value is "ONLINE".
     */
    override var socketConnectionStatus: String = "OFFLINE"
    private var eventsJob: Job? = null
    private var queueCommandsJob: Job? = null
    private var socketConnectionJob: Job? = null
    private var socketEventsJob: Job? = null
    var ipJob: Job? = null

    override val commandChanges: SharedFlow<Unit>
        get() = _commandChanges
    override val connectionStatus: SharedFlow<String>
        get() = _connectionStatus

    override val platformCommandActions: SharedFlow<PlatformCommandAction>
        get() = _notificationEvent

    override suspend fun incomingMessage(command: PlatformCommand) {
        // Runs in its own coroutine, so the caller returns at once. The reply is sent or queued
        // first, then the event is set to status 7, then the queue entry for the command's
        // nomenclature and date is removed.
        scope.launch {
            processPlatformCommand(command)
            updateStatusEvent(command)
            deleteQueueCommand(command)
        }
    }

    fun saveEvent(command: StatusItem, status: Int) {
        // Emits before and after the write so listeners refresh around it. Each call replaces
        // eventsJob, so destroy cancels only the most recent save.
        eventsJob = scope.launch {
            _commandChanges.emit(Unit)
            eventRepository.new(command.key, command.name, status, command.build())
            _commandChanges.emit(Unit)
        }
    }

    fun saveEvent(date: String, nomenclature: String, status: Int) {
        eventsJob = scope.launch {
            _commandChanges.emit(Unit)
            eventRepository.update(date, nomenclature, status)
            _commandChanges.emit(Unit)
        }
    }

    /**
     * Returns 0 when the command was sent, 1 when it was stored to be sent later
     * and 2 when it could not be sent. Each command built, but Q, goes to the event log with that status.
     */
    override suspend fun sendCommand(command: String, arguments: Array<out Any?>): Int {
        val commandToSend = try {
            // A null result or a builder exception returns 2 without touching the session, the
            // queue or the event log.
            phoneCommand.dispatch(command, *arguments) ?: return 2
        } catch (e: Exception) {
            Logger.logExceptionWithMessage(e, "<-- from sendCommand $command, arg: ${arguments.joinToString()}")
            return 2
        }
        val commandContent = commandToSend.build()

        if (command == "Q") {
            try {
                session?.send(commandContent)
            } catch (e: Exception) {
                Logger.logException(e)
            }
            return 0
        }

        // When online, a failed send still stores the command for replay but reports 2. When
        // offline, the command is stored and 1 is reported.
        return if (socketConnectionStatus == "ONLINE") {
            try {
                session?.send(commandContent)
                0
            } catch (e: Exception) {
                Logger.logException(e)
                saveCommand(commandToSend, commandContent)
                2
            }
        } else {
            saveCommand(commandToSend, commandContent)
            1
        }.also { saveEvent(commandToSend, it) }
    }

    private suspend fun saveCommand(commandToSend: StatusItem, cmd: String) {
        val commandName = commandToSend.name

        // Ping commands are never queued, so a Ping that cannot be sent is dropped.
        if (commandName == "Ping") {
            return
        }
        val commandDate = commandToSend.key
        // An M1 command is queued under P1 with its text rewritten. For example, "a,M1,M-3"
        // becomes "a,P1,id,M-3". The replace changes every "M1" in the text, not only the name.
        val newCommand = if (commandName == "M1") {
            val updatedCommand = cmd.replace(",M-", ",id,M-").replace("M1", "P1")
            Command("P1", commandDate, updatedCommand)
        } else {
            Command(commandName, commandDate, cmd)
        }
        commandRepository.new(newCommand)
    }

    suspend fun deleteQueueCommand(platformCommand: PlatformCommand) {
        // An M1 reply removes the P1 entry, the name under which M1 commands are stored, and the
        // date must equal the stored key.
        when (platformCommand.nomenclature) {
            "M1" -> {
                commandRepository.delete("P1", platformCommand.date)
            }
            else -> {
                commandRepository.delete(platformCommand.nomenclature, platformCommand.date)
            }
        }
    }

    fun sentQueueCommands() {
        // Cancelling the previous job keeps a single replay running. Entries are sent in
        // repository order, and each one is deleted only after its send returns. A failed send is
        // logged, its entry stays queued, and the loop moves on to the next entry.
        queueCommandsJob?.cancel()

        queueCommandsJob = scope.launch(Dispatchers.IO) {
            val commands = commandRepository.getAll()

            commands
                .filter { it.command.isNotBlank() }
                .forEach {
                    try {
                        session?.send(it.command)

                        commandRepository.delete(
                            nomenclature = it.nomenclature,
                            timeStamp = it.key.toString()
                        )
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                }
        }
    }

    override suspend fun updateConnectionStatus(isConnected: Boolean) {
        // Going offline stops any replay in progress. lastConnection changes only on connect, so
        // while offline it keeps the time of the last successful connection.
        if (!isConnected) {
            queueCommandsJob?.cancel()
        }
        lastConnection = if (isConnected) System.currentTimeMillis() else lastConnection
        socketConnectionStatus = if (isConnected) "ONLINE" else "OFFLINE"
        _connectionStatus.emit(socketConnectionStatus)
    }

    suspend fun processPlatformCommand(platformCommand: PlatformCommand) {
        try {
            // A blank reply means nothing is sent, queued or notified.
            val jsonString = platformCommandProcessor.dispatchCommand(platformCommand)
            if (jsonString.isNotBlank()) {

                // The reply is parsed before sending so that its nomenclature and timestamp are
                // ready if it must be queued. A null parse result means a reply that fails to send
                // is dropped.
                val extractedData = platformCommandProcessor.parseResponse(jsonString)

                val sendSuccess = if (socketConnectionStatus == "ONLINE") {
                    try {
                        session?.send(jsonString)
                        true
                    } catch (e: Exception) {
                        false
                    }
                } else {
                    false
                }

                // The notification action is emitted only after the reply reaches the session.
                if (sendSuccess) {
                    _notificationEvent.emit(
                        PlatformCommandAction(
                            platformCommand.command,
                            platformCommand.message,
                            platformCommand.isKnownCommand
                        )
                    )
                } else extractedData?.let { saveCommandResponse(it.first, it.second, jsonString) }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Emits the same action as a successful reply without sending anything.
     */
    suspend fun emitAction(platformCommand: PlatformCommand) {
        _notificationEvent.emit(
            PlatformCommandAction(
                platformCommand.command,
                platformCommand.message,
                platformCommand.isKnownCommand
            )
        )
    }

    private suspend fun saveCommandResponse(nomenclature: String, timeStamp: String, cmd: String) {
        val platformCommand = Command(nomenclature, timeStamp, cmd)
        // Applies the same M1-to-P1 rewrite as saveCommand, so deleteQueueCommand can find the
        // entry.
        val newCommand = if (nomenclature == "M1") {
            val updatedCommand =
                platformCommand.command.replace(",M-", ",id,M-").replace("M1", "P1")
            Command("P1", platformCommand.key, updatedCommand)
        } else {
            Command(nomenclature, timeStamp, platformCommand.command)
        }
        commandRepository.new(newCommand)
    }

    suspend fun updateStatusEvent(command: PlatformCommand) {
        _commandChanges.emit(Unit)
        eventRepository.update(command.date, command.nomenclature, 7)
        _commandChanges.emit(Unit)
    }

    override fun destroy() {
        // The OFFLINE emit is launched rather than awaited, and socketConnectionStatus keeps its
        // current value.
        scope.launch {
            _connectionStatus.emit("OFFLINE")
        }
        queueCommandsJob?.cancel()
        socketConnectionJob?.cancel()
        socketEventsJob?.cancel()
        eventsJob?.cancel()
        super.destroy()
    }
}
