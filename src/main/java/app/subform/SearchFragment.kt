/*
 * Searchable catalog list shown inside a SubFormFragment, where picking an item goes one level
 * deeper and the back button returns one level. The parent is checked in onAttach, the adapter is
 * made in onCreate and views are bound in onCreateView. onViewCreated wires one IntRef level
 * counter shared by OnSubFormClickListener, which raises it, and CounterClickListener, which
 * lowers it, while cache holds the value picked at each level. Typing cancels the previous filter
 * job and starts filterCatalog on IO. onDestroyView drops binding, adapter and cache, so every use
 * of them must allow null.
 */
package app.subform

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.BaseFragment
import app.binding.CounterBinding
import app.diff2.ItemDiffCallback
import app.forms.subform.SubFormFragment
import app.subform.CatalogItemAdapter as MultiTypeAdapter
import app.ui.binding.ViewFinder
import app.ui.util.setViewEnabledAlpha
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchFragment : BaseFragment(), TextWatcher,
    View.OnFocusChangeListener {

    var binding: CounterBinding? = null
    var adapter: MultiTypeAdapter? = null
    /**
     * Parent sub-form; set in onAttach.
     */
    var listener: SubFormFragment? = null
    /**
     * Must be set before onViewCreated; when null, no click or text listeners are attached.
     */
    var pendingId: Long? = null
    /**
     * Only the latest filter run is kept; each keystroke cancels the one before.
     */
    private var filterJob: Job? = null
    /**
     * Maps a counter level to the value picked there; written by ProgressUpdater and read by
     * CounterClickListener.
     */
    val cache = mutableMapOf<Int, String?>()

    @StyleRes
    override fun getTheme(): Int = R.style.SubFormDarkTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment.apply {
            // Attaching under any other parent fails at once.
            if (this is SubFormFragment) listener = this else throw RuntimeException("ItemSelectedListener not impl ${this?.javaClass?.simpleName}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts with an empty full list until items are supplied.
        adapter = MultiTypeAdapter(ItemDiffCallback.USERS).apply { secondaryListener = emptyList() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onDestroyView nulls the adapter, so a view recreated for the same instance needs a new
        // one.
        if (adapter == null) adapter = MultiTypeAdapter(ItemDiffCallback.USERS).apply { secondaryListener = emptyList() }
        val view = inflater.inflate(2131558456, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = 2131362398
        val back = ViewFinder.findChildViewById(view, 2131362398) as AppCompatImageView?
        if (back != null) {
            missingId = 2131362400
            val progress = ViewFinder.findChildViewById(view, 2131362400) as ProgressBar?
            if (progress != null) {
                missingId = 2131362440
                val recycler = ViewFinder.findChildViewById(view, 2131362440) as RecyclerView?
                if (recycler != null) {
                    missingId = 2131362477
                    val search = ViewFinder.findChildViewById(view, 2131362477) as AppCompatEditText?
                    if (search != null) {
                        missingId = 2131362497
                        if (ViewFinder.findChildViewById(view, 2131362497) != null) {
                            // Built only when all five required views are present.
                            binding = CounterBinding(view as LinearLayout, back, progress, recycler, search, 1)
                            with(recycler) {
                                itemAnimator = null
                                adapter = this@SearchFragment.adapter
                            }
                            return binding?.root as LinearLayout?
                        }
                    }
                }
            }
        }
        // Reached when any required view is missing; missingId then holds the first absent id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding?.first as AppCompatImageView?).setViewEnabledAlpha(false)
        pendingId?.let { id ->
            val counter = Ref.IntRef()
            adapter?.primaryListener = OnSubFormClickListener(
                this@SearchFragment,
                counter,
                id
            )
            (binding?.first as AppCompatImageView?)?.setOnClickListener(CounterClickListener(counter, this@SearchFragment, id))
            (binding?.fourth as AppCompatEditText?)?.addTextChangedListener(this@SearchFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Both are rebuilt in onCreateView if the view comes back.
        adapter = null
        // Cached levels belong to the old view's counter, so they are dropped with it.
        cache.clear()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Queued on the list before filtering starts.
        binding?.let { (it.thirdView as RecyclerView).post(androidx.activity.l_2(it, 6)) }
        filterJob?.cancel()
        // Runs in the view's lifecycle scope, so filtering stops when the view is destroyed.
        filterJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            filterCatalog(this@SearchFragment, s)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {}
}
