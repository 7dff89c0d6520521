/*
 * Stores the transfer id under the activity id through the endpoint, then signals the progress
 * flow.
 */
package app.transfer

import storage.BundleUtil

class TransferIdEmitter(val manager: PhotoUploader, val activityId: Int, val transferId: String) {

    suspend fun emit() {
        BundleUtil.store(manager.endpoint, activityId.toString(), transferId)
        manager.progressFlow.emit(Unit)
    }

}
