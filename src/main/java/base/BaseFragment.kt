package base

/** The base of the screens that hold a view binding, under the name these screens import (app.base.BaseFragment). */
typealias BaseFragment<VB> = app.base.BaseFragment<VB>
