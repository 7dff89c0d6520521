package androidx.fragment.app

import androidx.core.app.SharedElementCallback

// A fragment's enter shared-element callback is package-private in fragment 1.8.5; DispatchTask
// kind 12 reads it from here.

val Fragment.enterSharedElementCallback: SharedElementCallback?
    get() = getEnterTransitionCallback()
