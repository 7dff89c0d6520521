package app.transfer

import app.data.entity.RejectedSubFormEntity

/** The file of the recapture to upload. */
internal val RejectedSubFormEntity.imageUri: String get() = localURL
