package app.core.support

/** The screens' base with a view binding, under the name the capture screen uses. */
typealias BaseFragment<VB> = app.base.BaseFragment<VB>
