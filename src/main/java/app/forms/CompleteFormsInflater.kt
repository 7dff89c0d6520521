/*
 * Exposes CompleteFormsViewBinding's inflate as a function value, which the fragment returns from
 * bindingInflater.
 */
package app.forms

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CompleteFormsViewBinding

val CompleteFormsInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> CompleteFormsViewBinding =
    CompleteFormsViewBinding::inflate
