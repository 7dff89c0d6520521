package app.tasks

import androidx.fragment.app.Fragment

// The remaining parts DispatchTask's kinds cast to (fragment effects, live data, output attributes).

/** Kind 5: applies one attribute entry to an output spec. */
interface AttributeTask {
    fun apply(spec: OutputSpec, entry: MutableMap.MutableEntry<String, Any?>)
}

/** The output spec kind 5 fills. */
interface OutputSpec

/** Kind 10: holds the live data an observer is moved to. */
interface LiveHolder {
    val value: Any?
}

/** Kind 11: a fragment's running animation effect (internal in fragment 1.8.5). */
interface AnimationEffect {
    val animationInfo: Info

    interface Info {
        val operation: Operation
    }

    interface Operation {
        fun completeEffect(effect: AnimationEffect)
    }
}

/** Kind 12: a fragment transition between two operations. */
interface TransitionEffect {
    val isPop: Boolean
}

/** Kind 12: one side of a transition and its fragment. */
interface Transition {
    val fragment: Fragment
}

/** Kind 15: handles a message intent (EnhancedIntentService.handleIntent). */
typealias IntentHandler = com.google.firebase.messaging.EnhancedIntentService

/** Kind 13: the catalog sheet's binding (recycler = thirdView, progress = secondView). */
typealias DetailHolder = app.binding.CounterBinding

/** Retrofit's callback of a call. */
typealias Callback<T> = retrofit2.Callback<T>


/** Retrofit's call whose callbacks run on the callback executor (kinds 0 and 1). */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ExecutorCall<T> = http.ExecutorBoundCall
