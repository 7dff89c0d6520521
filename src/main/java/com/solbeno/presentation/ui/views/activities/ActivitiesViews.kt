package com.solbeno.presentation.ui.views.activities

/** The activities tab host under the name the tab handlers use. */
typealias ActivitiesContainer = activities.ActivitiesTabsFragment

/** The pending activities list under the name the search handler uses. */
typealias ActivitiesListFragment = activities.PendingActivitiesFragment

/** The assigned activities list under the name the filters use. */
typealias AssignedActivitiesView = activities.AssignedActivitiesFragment
