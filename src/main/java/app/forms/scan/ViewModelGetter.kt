/*
 * Supplies the fragment it was built with; every kind value returns that same fragment.
 */
package app.forms.scan

class ViewModelGetter(val viewModel: ScanFormFragment, val kind: Int) : () -> ScanFormFragment {

    override fun invoke(): ScanFormFragment {
        when (kind) {
            0 -> return viewModel
            else -> return viewModel
        }
    }
}
