package app.folios

import adapters.GenericListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseFragment
import callbacks.BindingCallback
import databinding.FoliosViewBinding
import di.injector
import java.util.Date
import listing.ItemKind
import app.command.FoliosViewModel

/**
 * FoliosFragment muestra un listado de formularios (folios); la vista incluye un filtro de fechas por mes y año.
 *
 */
class FoliosFragment : BaseFragment<FoliosViewBinding>() {
    /**
     * The factory lambda runs on first access, so viewModelFactory has to be assigned in
     * onInitialize before viewModel is first read.
     */
    val viewModel: FoliosViewModel by viewModels { viewModelFactory }
    var adapter: GenericListAdapter? = null
    var selectedDate: Date? = null

    /** The binding while the view exists (the screens' set-up reads it under this name). */
    val currentBinding: FoliosViewBinding? get() = binding

    /** The folios of the month of [dateTime]: [kind] 0 those of the forms, any other those of activities. */
    suspend fun applyDateFilterCoroutine(binding: FoliosViewBinding, dateTime: java.time.LocalDateTime, kind: Int) =
        kotlinx.coroutines.coroutineScope { DateFilterCoroutine(this@FoliosFragment, binding, dateTime, kind).invoke(this) }

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FoliosViewBinding = FoliosBindingFactory

    override fun initDependencies()  { viewModelFactory = injector(this).appComponent().screenComponent().viewModelFactory() }

    override fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    override fun setupRecyclerView() {
        adapter = GenericListAdapter(ItemKind.FOLIO, 2)
        // With no binding, the adapter is still created but is not attached to any list.
        binding?.let {
            it.recyclerView.adapter = adapter
        }
    }

    override fun setupViews() {
        val action = BindingCallback(this, 1)
        binding?.let {
            action.invoke(it)
        }
    }

    /**
     * A recreated view starts with no selected date and an empty list. The adapter instance itself
     * is kept.
     */
    override fun onDestroyView() {
        binding?.let {
            it.recyclerView.adapter = null
        }
        super.onDestroyView()
        selectedDate = null
        adapter?.submitList(null)
    }
}
