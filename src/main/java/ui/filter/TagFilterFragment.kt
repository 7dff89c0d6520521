/*
 * Fragment that collects tag and value chip selections and turns each set into a SQL condition
 * string, tagQuery and references, for FilterClickListener to read. initViews builds the adapter
 * and the recycler, and bindClickListeners wires data and buttons. invoke updates the selections
 * for each ChipUi. onDestroyView clears all filter state.
 */
package ui.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.activity.DataViewModel
import app.di.ViewModelFactory
import app.forms2.BaseBindingFragment
import app.tags.CodeTagAdapter
import com.solbeno.presentation.databinding.ChipFilterViewBinding
import N6.v0_2
import ui.chip.ChipUi

class TagFilterFragment :
    BaseBindingFragment<ChipFilterViewBinding>(), (ChipUi) -> Unit {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ChipFilterViewBinding =
        ChipFilterBindingInflater

    override fun getStyleRes(): Int = 2132083009
    var navigator: ViewModelFactory? = null
    var adapter: CodeTagAdapter? = null
    var tagQuery = ""
    var references=""
    val tagSelections = linkedMapOf<String, String>()
    val valueSelections = linkedMapOf<String, String>()
    /**
     * Created lazily through navigator, so it must not be read before onAttach sets navigator, or
     * the !! throws.
     */
    val viewModel: DataViewModel by viewModels {
        navigator!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        navigator = v0_2
            .i(this)
            .C()
            .i()
            .a()
    }

    override fun initViews() {
        binding?.let {
            // Created before the kind 1 initializer because that initializer reads adapter into
            // the recycler view. This fragment is passed as the ChipUi callback.
            adapter = CodeTagAdapter(true, this)
            withBinding(
                FragmentViewInitializer(
                    this,
                    1
                )
            )
        }
    }

    override suspend fun bindClickListeners() {
        val a = FragmentViewInitializer(this, 0)
        binding?.let { a.invoke(it) }
    }

    override fun invoke(chip: ChipUi) {
        if (chip.type == 0) {
            if (chip.selected) {
                // Quotes are doubled so the value stays inside the SQL string literal. For
                // example, chip x'y gives `tags` LIKE '%' || 'x''y' || '%'. The linked map keeps
                // selection order, and re-selecting a chip replaces its clause.
                tagSelections[chip.value] = "`tags`  LIKE '%' || '${chip.value.replace("'", "''")}' || '%' "
            } else {
                tagSelections.remove(chip.value)
            }
            tagQuery =
                tagSelections.entries.map { entry -> entry.value }
                    .joinToString(" OR ")
        } else {
            if (chip.selected) {
                // Only the part after the first colon is matched. For example, A:B:C gives B, and
                // a value with no colon adds no clause.
                val value = chip.value.split(":").getOrNull(1)

                if (value != null) valueSelections[chip.value] =
                    "`value`  LIKE '%' || '${value?.replace("\n", "")?.replace("'", "''")}' || '%' "
            } else {
                valueSelections.remove(chip.value)
            }
            // Two selected values join as clause1 OR clause2. With no selections, references
            // becomes empty.
            references =
                valueSelections.entries.map { entry -> entry.value }.joinToString(" OR ")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting here means a recreated view starts with no filters, matching its unselected
        // chips.
        references=""
        tagQuery=""
        valueSelections.clear()
        tagSelections.clear()
    }
}
