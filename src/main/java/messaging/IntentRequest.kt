package messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

/** A push intent being processed; [taskSource] completes when it is done. */
class IntentRequest(val intent: Intent, val taskSource: TaskCompletionSource<Void?>)
