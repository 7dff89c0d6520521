package com.solbeno.presentation.ui.components.multicodes

/** The multiple-codes field, under the name the capture screen uses. */
typealias SubFormMultiCodes = subform.SubFormMultiCodesFragment
