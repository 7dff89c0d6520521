package app.transfer2

import app.capture.db.ImageDao

/** Keeps the transfer state of the image uploading under transferId. */
internal suspend fun ImageDao.updateState(transferId: String, state: String) = updateStatus(transferId, state)
