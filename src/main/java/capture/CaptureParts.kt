package capture

/** A still-capture pipeline: [adapter] leads to its capture node. */
interface CapturePipeline {
    val adapter: Any?
}

/** The capture node of a pipeline: its processing holder while the pipeline is ready, and its request's state. */
interface CaptureNode {
    val pipelineHolder: Holder?
    val state: State

    /** Whether the current request has finished, or was aborted. */
    interface State {
        val finished: Boolean
        var aborted: Boolean
    }

    interface Holder {
        val processor: Any?
    }
}

/** A failed capture: its request id and the exception. */
data class CaptureError(val requestId: Int, val exception: androidx.camera.core.ImageCaptureException)

/** A submitted capture: its pipeline and the camera control that locked the flash for it. */
interface CaptureSubmission {
    val pipeline: Pipeline
    val control: Control

    interface Pipeline {
        val extra: Any?
    }

    interface Control {
        fun unlockFlash()
    }
}

/** A capture waiting for its image: the key of its tag bundle, its stage ids and its id. */
interface PendingCaptureRequest {
    val tagBundleKey: String
    val stageIds: List<Int>
    val requestId: Int
}

/** Where a pipeline reports its errors. */
interface PipelineCallbacks {
    val errorConsumer: androidx.core.util.Consumer<Any?>
}

/** Whether a capture request was aborted. */
interface RequestState {
    val aborted: Boolean
}
