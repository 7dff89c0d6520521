package converter

/** The converter of server records that FormSyncRepository is built with; it keeps no state. */
class DtoConverter
