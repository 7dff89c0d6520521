/*
 * Adapts LoginFormBinding.inflate to the function type a binding fragment expects, so
 * StepTwoInflater can be passed wherever an inflater function is needed.
 */
package app.forgotpassword

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.LoginFormBinding

object StepTwoInflater : (
    LayoutInflater,
    ViewGroup?,
    Boolean,
) -> LoginFormBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean,
    ): LoginFormBinding = LoginFormBinding.inflate(p1, p2, p3)
}
