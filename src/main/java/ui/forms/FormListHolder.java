/*
 * Binds a CardBinding subform whose data is a mixed list, turning each element into TextViews that
 * are added to the firstView LinearLayout. bindSubForm and bindSubFormDate share the same steps,
 * with bindSubForm also writing the name into root, and release empties the layout again.
 */
package ui.forms;

import app.binding.CardBinding;
import app.binding.CounterBinding;
import app.forms.model.CapturedSubFormUi;
import app.model3.Metadata;
import app.model4.SOResponse;
import app.ui.util.ViewUtils;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * Binds a subform whose data is a list of headers, option lists and notes.
 */
public final class FormListHolder extends SubFormViewHolder {

    public static final int LIST_FLAGS;

    // The form list holder has a reference to its view binding.
    public final CardBinding binding;

    /**
     * getBinding returns this outer layout, and bindSubForm puts the subform name in its
     * secondView.
     */
    public final CounterBinding root;

    static {
        LIST_FLAGS = 0;
    }

    public FormListHolder(CardBinding binding, CounterBinding root) {
        super(binding, root);
        this.binding = binding;
        this.root = root;
    }

    /**
     * Rebuilds firstView from scratch: removing all children first stops repeated binds from
     * stacking duplicates. Each element is checked against three types in turn: a Metadata adds a
     * bold header showing its value, a List adds one row per SOResponse, and a String adds a plain
     * note; anything else adds nothing. For [header, [optA, optB], note] the layout holds four
     * TextViews in that order.
     */
    public final void bindItems(List data) {
        ((LinearLayout) binding.firstView).removeAllViews();
        for (Object item : data) {
            if (item instanceof Metadata) {
                Metadata metadata = (Metadata) item;
                TextView counterTextView = new TextView(((RelativeLayout) binding.root).getContext());
                // Headers are capped at 18 lines and end with an ellipsis when cut.
                counterTextView.setMaxLines(18);
                counterTextView.setEllipsize(TextUtils.TruncateAt.END);
                counterTextView.setTypeface(Typeface.DEFAULT_BOLD);
                counterTextView.setPadding(0, 10, 0, 0);
                counterTextView.setText(metadata.getValue());
                ((LinearLayout) binding.firstView).addView(counterTextView);
            }

            List options = null;
            if (item instanceof List) {
                options = (List) item;
            }

            if (options != null && !options.isEmpty()) {
                // Elements of an inner list are cast to SOResponse, so any other element throws
                // ClassCastException. The start drawable depends on the response's type and
                // selected state, and the 10-pixel top padding spaces the rows.
                for (SOResponse response : (List<SOResponse>) options) {
                    TextView optionTextView = new TextView(((RelativeLayout) binding.root).getContext());
                    optionTextView.setText(response.getValue());
                    // Type 4 uses the first pair of check icons, every other type the second.
                    if (response.getType() == 4) {
                        optionTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(response.getSelected() ?
                                        2131231077 : 2131231076,
                                0, 0, 0);
                    } else {
                        optionTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(response.getSelected() ?
                                        2131230949 : 2131230951,
                                0, 0, 0);
                    }
                    optionTextView.setPadding(0, 10, 0, 0);
                    ((LinearLayout) binding.firstView).addView(optionTextView);
                }
            }

            if (item instanceof String) {
                String note = (String) item;
                TextView noteText = new TextView(((RelativeLayout) binding.root).getContext());
                noteText.setTypeface(Typeface.DEFAULT);
                noteText.setPadding(0, 0, 0, 0);
                noteText.setText(note.toString());
                ((LinearLayout) binding.firstView).addView(noteText);
            }
        }
    }

    /**
     * The flag for textView is true when data is null or empty, while the flag for secondView only
     * needs non-null data, so an empty list passes true to both.
     */
    @Override
    public final void bindSubForm(CapturedSubFormUi subFormUi) {
        super.bindSubForm(subFormUi);

        // The field name of the subform.
        ((TextView) root.secondView).setText(subFormUi.name);

        List data = null;
        if (subFormUi.data instanceof List) {
            data = (List) subFormUi.data;
        }

        ViewUtils.setVisibleOrGone((AppCompatTextView) binding.textView, data == null || data.isEmpty());

        // Bind the items to the UI.
        if (data != null) {
            bindItems(data);
        }

        ViewUtils.setVisibleOrGone((AppCompatImageView) binding.secondView, data != null);
    }

    @Override
    public final CounterBinding getBinding() {
        return root;
    }

    /**
     * Reverses bindItems by dropping every generated row, and hides textView; secondView is left
     * as the last bind set it.
     */
    @Override
    public final void release() {
        ((LinearLayout) binding.firstView).removeAllViews();
        ViewUtils.hideGone((AppCompatTextView) binding.textView);
    }

    /**
     * Same steps as bindSubForm, without writing the subform name.
     */
    @Override
    public final void bindSubFormDate(CapturedSubFormUi subFormUi) {
        super.bindSubFormDate(subFormUi);

        List data = null;
        if (subFormUi.data instanceof List) {
            data = (List) subFormUi.data;
        }

        ViewUtils.setVisibleOrGone((AppCompatTextView) binding.textView, data == null || data.isEmpty());

        // Bind the items to the UI.
        if (data != null) {
            bindItems(data);
        }

        ViewUtils.setVisibleOrGone((AppCompatImageView) binding.secondView, data != null);
    }

}
