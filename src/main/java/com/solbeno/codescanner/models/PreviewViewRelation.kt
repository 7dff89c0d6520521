package com.solbeno.codescanner.models

/** The scan window as fractions of the camera image: its left and top edge, its width and height. */
data class PreviewViewRelation(
    val relativePosX: Float,
    val relativePosY: Float,
    val relativeWidth: Float,
    val relativeHeight: Float,
)
