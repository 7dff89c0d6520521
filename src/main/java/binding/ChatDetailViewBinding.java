/*
 * Inflates the chat_detail_view layout and keeps typed references to its toolbar, message list,
 * progress bar, attach controls, text input and send button. inflate builds the tree without
 * attaching it, adds it to the parent only on request, then resolves each child by ID through
 * require. require fails at once, naming any missing view, so a built binding has every field set.
 * getMessageList and getInput return the recyclerView and messageInput fields under other names.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.solbeno.presentation.R;

/**
 * A chat conversation (chat_detail_view): toolbar, messages, progress, the attach panel with its
 * button, the text input and the send button.
 */
public final class ChatDetailViewBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The inflated view itself, cast to LinearLayout; getRoot returns it.
     */
    public final LinearLayout root;
    public final MaterialToolbar toolbar;
    public final RecyclerView recyclerView;
    public final ProgressBar loadingView;
    public final LinearLayout attachPanel;
    public final MaterialButton attachButton;
    public final AppCompatEditText messageInput;
    public final MaterialButton sendButton;

    public ChatDetailViewBinding(LinearLayout root, MaterialToolbar toolbar, RecyclerView recyclerView, ProgressBar loadingView,
                                 LinearLayout attachPanel, MaterialButton attachButton, AppCompatEditText messageInput,
                                 MaterialButton sendButton) {
        this.root = root;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.attachPanel = attachPanel;
        this.attachButton = attachButton;
        this.messageInput = messageInput;
        this.sendButton = sendButton;
    }

    /** The message list, under the name the conversation handlers use. */
    public RecyclerView getMessageList() {
        return recyclerView;
    }

    /** The message field, under the name the send button's handler uses. */
    public AppCompatEditText getInput() {
        return messageInput;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ChatDetailViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view afterwards makes inflate return the layout's own
        // root, with layout params taken from parent when parent is non-null.
        View view = inflater.inflate(R.layout.chat_detail_view, parent, false);
        // parent may be null only when attachToParent is false; otherwise this call throws a
        // NullPointerException.
        if (attachToParent) parent.addView(view);
        // The cast assumes the layout's top element is a LinearLayout, and the seven require calls
        // run in argument order, so the first missing ID stops construction.
        return new ChatDetailViewBinding((LinearLayout) view,
                require(view, R.id.chat_toolbar), require(view, R.id.chat_messages), require(view, R.id.chat_progress),
                require(view, R.id.chat_attach_panel), require(view, R.id.chat_attach), require(view, R.id.chat_input),
                require(view, R.id.chat_send));
    }

    /**
     * Package-private so ChatsViewBinding can share it; T is inferred from the parameter it feeds,
     * so a view of the wrong class fails with a ClassCastException at the caller.
     */
    static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the numeric ID into its package:type/name form, so the message
            // names the view the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
