package app.data.upload

/** A rejected photo whose recapture is uploaded (the recapture uploader's task). */
typealias UploadSource = app.data.entity.RejectedSubFormEntity
