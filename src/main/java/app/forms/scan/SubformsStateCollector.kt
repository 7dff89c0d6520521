/*
 * Collects the view model's subform shared flow into a SubformPickerCollector and never returns
 * normally.
 */
package app.forms.scan

internal suspend fun SubformPickerFragment.subformsStateCollector(): Nothing {
    vm.subFormsSharedFlow.collect(SubformPickerCollector(this, 1))
}
