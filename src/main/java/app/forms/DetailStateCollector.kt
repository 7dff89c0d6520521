/*
 * Feeds InfoFragment's capturedFlow into a FormDetailCollector, suspending while collection runs.
 */
package app.forms

import app.forms.detail.FormDetailCollector

internal class DetailStateCollector(
    val scope:InfoFragment,
){
    suspend fun refreshForms(){
        scope.viewModel.capturedFlow.collect(FormDetailCollector(scope, 2))
    }
}
