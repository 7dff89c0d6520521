/*
 * Inflates the chat list layout and binds its root and six child views, which find looks up one by
 * one. The first id not found ends inflate with a NullPointerException naming that id, so a built
 * binding holds no null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solbeno.presentation.R;

/** The chat list (chats_search_view): toolbar, search, results, empty text, progress and the new-chat button. */
public final class SearchBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final SearchView searchView;
    public final RecyclerView resultsList;
    public final AppCompatTextView emptyView;
    public final ProgressBar loadingView;
    public final FloatingActionButton newChatButton;

    public SearchBinding(LinearLayout root, MaterialToolbar toolbar, SearchView searchView, RecyclerView resultsList,
                         AppCompatTextView emptyView, ProgressBar loadingView, FloatingActionButton newChatButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.searchView = searchView;
        this.resultsList = resultsList;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.newChatButton = newChatButton;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets it supply layout params, and the view is added
        // once afterwards. Asking to attach with a null parent throws.
        View view = inflater.inflate(R.layout.chats_search_view, parent, false);
        if (attachToParent) parent.addView(view);
        // Java evaluates the arguments left to right, so the cast of the root runs before any
        // lookup. The toolbar is checked first and the new-chat button last.
        return new SearchBinding((LinearLayout) view, find(view, R.id.chats_toolbar), find(view, R.id.chats_search),
                find(view, R.id.chats_results), find(view, R.id.chats_empty), find(view, R.id.chats_progress),
                find(view, R.id.chats_new));
    }

    /**
     * T is inferred from the parameter each call fills; a view found with another type fails at
     * that call site with ClassCastException.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
