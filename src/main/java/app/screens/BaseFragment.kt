package app.screens

/** A screen registered with MainActivity (its fragments set) that handles the back press the activity passes on. */
interface BaseFragment {
    fun onBack()
}
