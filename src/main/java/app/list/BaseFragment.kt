package app.list

/** The option rows' holder base, under the name DetailsAdapter uses. */
typealias BaseFragment = androidx.recyclerview.widget.RecyclerView.ViewHolder
