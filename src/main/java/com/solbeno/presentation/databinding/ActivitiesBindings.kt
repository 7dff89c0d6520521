package com.solbeno.presentation.databinding

/** The activities tab host (frame, tab bar, toolbar) under the name its screen imports. */
typealias ActivitiesContainerBinding = app.binding.FrameToolbarBinding

/** The activities map (frame, centre image, map container, progress, card list) under the name its screen imports. */
typealias ActivitiesMapViewBinding = app.binding.FrameProgressBinding

/** The date filter (calendar with its month header) under the name its dialog imports. */
typealias ActivityFilterViewBinding = app.binding.CalendarBinding
