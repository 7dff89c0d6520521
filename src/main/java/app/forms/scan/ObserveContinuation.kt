/*
 * Collects the fragment's sub-forms flow into a SubFormsCollector built with 0.
 */
package app.forms.scan

import app.subforms.SubFormsFragment

suspend fun observeContinuation(viewModel: SubFormsFragment) {
    viewModel.viewModel.subFormsFlow.collect(SubFormsCollector(viewModel, 0))
}
