package com.solbeno.presentation.databinding

/** The code + new password form (forgot password step two) under this name. */
typealias FPStepTwoViewBinding = app.binding.LoginFormBinding
