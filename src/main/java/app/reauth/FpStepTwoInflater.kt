/*
 * Exposes the generated binding's inflate function as a singleton function object that passes each
 * call through unchanged.
 */
package app.reauth

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solbeno.presentation.databinding.FPStepTwoViewBinding

object FpStepTwoInflater : (LayoutInflater, ViewGroup?, Boolean) -> FPStepTwoViewBinding by FPStepTwoViewBinding::inflate
