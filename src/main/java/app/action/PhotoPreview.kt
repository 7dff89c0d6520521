package app.action

/** The photo caption preview under the name DispatchRunnable kind 1 uses. */
typealias PhotoPreview = PhotoCaptionPreview

/** TaskRunnable under the name DispatchRunnable kind 26 queues the user-id write (kind 19) by. */
typealias CurrentUserContinuation = TaskRunnable
