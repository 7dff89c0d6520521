package app.binding

/** The activities tab host binding under the name the tab handlers use. */
typealias ActivitiesTabsBinding = FrameToolbarBinding

/** The activities map binding under the name the map handlers use. */
typealias ActivitiesMapViewBinding = FrameProgressBinding

/** The pending activities list binding under the name the search handler uses. */
typealias ActivitiesListViewBinding = PendingActivitiesViewBinding
