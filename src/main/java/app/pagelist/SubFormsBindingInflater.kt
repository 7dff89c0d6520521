/*
 * Inflates the search layout and builds a FragmentSearchBinding from it. It looks up each required
 * child view by id and fails fast with a NullPointerException that names the missing resource. The
 * checks run in a fixed order, so only the first missing view is reported. The root and seven
 * looked-up views reach the binding; baseContainer is only checked for presence.
 */
package app.pagelist

import app.binding.FragmentSearchBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.CounterView

/**
 * Matches the (LayoutInflater, ViewGroup?, Boolean) shape of a binding-inflater function, so it
 * can be called like a lambda.
 */
class SubFormsBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean,
    FragmentSearchBinding> {
  override fun invoke(
    p1: LayoutInflater,
    p2: ViewGroup?,
    p3: Boolean,
  ): FragmentSearchBinding {
    // Inflating with attachToRoot false still takes layout params from p2 and leaves attaching to
    // the check below.
    val root = p1.inflate(R.layout.fragment_search, p2, false)
    if (p3) {
      // When p3 is true the parent must be non-null, otherwise this throws.
      p2!!.addView(root)
    }
    val baseContainerId = R.id.baseContainer
    val baseContainer = root.findViewById<FrameLayout>(baseContainerId)
    if (baseContainer == null) {
      // getResourceName gives the full "package:type/name" form, so the message identifies the
      // exact id.
      val missingId = root.resources.getResourceName(baseContainerId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val btnChangeViewId = R.id.btnChangeView
    val btnChangeView = root.findViewById<CounterView>(btnChangeViewId)
    if (btnChangeView == null) {
      val missingId = root.resources.getResourceName(btnChangeViewId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val tvFilterId = R.id.tvFilter
    val tvFilter = root.findViewById<AppCompatTextView>(tvFilterId)
    if (tvFilter == null) {
      val missingId = root.resources.getResourceName(tvFilterId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val pbNextPageProgressBarId = R.id.pbNextPageProgressBar
    val pbNextPageProgressBar = root.findViewById<ProgressBar>(pbNextPageProgressBarId)
    if (pbNextPageProgressBar == null) {
      val missingId = root.resources.getResourceName(pbNextPageProgressBarId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val fabAddFormId = R.id.fabAddForm
    val fabAddForm = root.findViewById<ExtendedFloatingActionButton>(fabAddFormId)
    if (fabAddForm == null) {
      val missingId = root.resources.getResourceName(fabAddFormId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val recyclerViewId = R.id.recyclerView
    val recyclerView = root.findViewById<RecyclerView>(recyclerViewId)
    if (recyclerView == null) {
      val missingId = root.resources.getResourceName(recyclerViewId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val tbToolbarId = R.id.tbToolbar
    val tbToolbar = root.findViewById<MaterialToolbar>(tbToolbarId)
    if (tbToolbar == null) {
      val missingId = root.resources.getResourceName(tbToolbarId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
    return FragmentSearchBinding(root as FrameLayout, btnChangeView, tvFilter,
        pbNextPageProgressBar, fabAddForm, recyclerView, tbToolbar)
  }
}
