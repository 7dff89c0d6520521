package app.repository

/** The chat entries kept on the device, under the name these callers import. */
typealias ChatRepository = EntryRepository
