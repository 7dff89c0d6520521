/*
 * Exposes FormSubmissionDetailViewBinding's inflate as a function value taking the layout
 * inflater, the container and the attach flag.
 */
package app.forms

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.FormSubmissionDetailViewBinding

val FormSubmissionDetailInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FormSubmissionDetailViewBinding =
    FormSubmissionDetailViewBinding::inflate
