package dialog

/** A bottom-sheet dialog whose theme (and so its status bar colour) is [getStatusBarColorRes] when not 0. */
abstract class BaseDialogFragment : base.BaseDialogFragment() {
    open fun getStatusBarColorRes(): Int = 0

    override fun getTheme(): Int = getStatusBarColorRes().takeIf { it != 0 } ?: super.getTheme()
}
