package io.ktor.utils.io

/** Ktor's byte channel under its shortened name. */
typealias m_2 = ByteChannel
