package app.ui.binding

/** A control row's view binding, under the name ControlHolder uses. */
typealias LayoutBinding = androidx.viewbinding.ViewBinding
