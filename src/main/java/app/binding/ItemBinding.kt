package app.binding

/** The binding of the pending captures tab (SubFormsFragment), under the name the hubs cast it to. */
typealias ItemBinding = databinding.SyncFormsBinding
