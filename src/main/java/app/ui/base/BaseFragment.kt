package app.ui.base

/** The control rows' holder base, under the name the control holders use. */
typealias BaseFragment = androidx.recyclerview.widget.RecyclerView.ViewHolder
