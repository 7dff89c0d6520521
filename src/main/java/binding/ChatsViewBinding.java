/*
 * Inflates chat_users_view and keeps its user list, empty-state text and progress bar beside the
 * FrameLayout root. inflate follows the same steps as ChatDetailViewBinding.inflate and borrows
 * its require helper, so a layout missing any of the three children throws a NullPointerException
 * naming that ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.solbeno.presentation.R;

/** The chat user picker (chat_users_view): the users, the empty text and the progress. */
public final class ChatsViewBinding implements androidx.viewbinding.ViewBinding {
    public final FrameLayout root;
    public final RecyclerView list;
    public final AppCompatTextView emptyView;
    public final ProgressBar loadingView;

    public ChatsViewBinding(FrameLayout root, RecyclerView list, AppCompatTextView emptyView, ProgressBar loadingView) {
        this.root = root;
        this.list = list;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ChatsViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null, since addView is called on it.
        View view = inflater.inflate(R.layout.chat_users_view, parent, false);
        if (attachToParent) parent.addView(view);
        // The root must be a FrameLayout, or this cast throws a ClassCastException.
        return new ChatsViewBinding((FrameLayout) view, ChatDetailViewBinding.require(view, R.id.chat_users_list),
                ChatDetailViewBinding.require(view, R.id.chat_users_empty), ChatDetailViewBinding.require(view, R.id.chat_users_progress));
    }
}
