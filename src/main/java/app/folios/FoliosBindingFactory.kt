package app.folios

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.ui.customs.CounterView
import databinding.FoliosViewBinding

/**
 * FoliosBindingFactory proporciona un método de fábrica para inflar FoliosViewBinding
 * usando un LayoutInflater, un ViewGroup padre y un flag que indica si se debe adjuntar al padre.
 *
 */
internal object FoliosBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> FoliosViewBinding {
    /**
     * Crea y devuelve una instancia de FoliosViewBinding
     *
     * @param p0 LayoutInflater que se utiliza para inflar la vista.
     * @param p1 ViewGroup padre al que podría adjuntarse la vista inflada.
     * @param p2 Indica si la vista debe ser adjuntada al padre.
     * @return La instancia de FoliosViewBinding generada a partir del layout XML.
     * @throws NullPointerException si falta alguna de las vistas requeridas.
     */
    public override fun invoke(
        p0: LayoutInflater,
        p1: ViewGroup?,
        p2: Boolean
    ): FoliosViewBinding {
        // The view is inflated with attachToRoot false and added by hand only when p2 is true, so
        // the binding root is always the inflated view and never the parent. If p2 is true, p1
        // must not be null, or !! throws.
        val view: View = p0.inflate(2131558506, p1, false)
        if (p2) {
            p1!!.addView(view)
        }
        // Guarda el id de la vista buscada para informar cuál falta
        var id = 2131361995
        // The lookups run in a fixed order, and id is updated before each one. On failure it
        // therefore names the first missing view, and later views are never checked.
        val counterView: CounterView? = ViewBindings.findChildViewById(view, 2131361995)
        if (counterView != null) {
            id = 2131362321
            val textView: AppCompatTextView? = ViewBindings.findChildViewById(view, 2131362321)
            if (textView != null) {
                id = 2131362400
                val progressBar: ProgressBar? = ViewBindings.findChildViewById(view, 2131362400)
                if (progressBar != null) {
                    id = 2131362448
                    val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, 2131362448)
                    if (recyclerView != null) {
                        id = 2131362567
                        val button: FloatingActionButton? = ViewBindings.findChildViewById(view, 2131362567)
                        if (button != null) {
                            id = 2131362622
                            val toolbar: MaterialToolbar? = ViewBindings.findChildViewById(view, 2131362622)
                            if (toolbar != null) {
                                // The cast requires the root of the layout to be a FrameLayout.
                                return FoliosViewBinding(
                                    view as FrameLayout,
                                    counterView,
                                    textView,
                                    progressBar,
                                    recyclerView,
                                    button,
                                    toolbar
                                )
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id is not found in these
        // resources.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
