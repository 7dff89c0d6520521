/*
 * Binds one subform row whose layout is picked by the kind given at construction, so a single
 * holder class serves kinds 0 to 7 plus a default branch that behaves like kind 1. bindSubForm and
 * bindSubFormDate take the same per-kind path, each calling the superclass first; bindSubForm also
 * writes the subform name into the shared root binding. Each branch reads subFormUi.data only if
 * it is the type that kind expects (List, String or Metadata), toggles empty-state views, then
 * fills text or posts a RowAction to a view. release clears the same views per kind before reuse,
 * and getBinding returns root for every kind.
 */
package ui.forms;

import app.actions.RowAction;
import app.binding.CardBinding;
import app.binding.CounterBinding;
import app.binding.FrameBinding;
import app.binding.FrameLinearBinding;
import app.binding.IconRowBinding;
import app.binding.MultiLayoutBinding;
import app.forms.model.CapturedSubFormUi;
import app.model3.Metadata;
import app.ui.util.ViewUtils;
import androidx.viewbinding.ViewBinding;
import app.util.StringUtils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.textview.MaterialTextView;
import com.solbeno.domain.models.forms.subforms.SubFormStatus;

import java.util.List;

/**
 * Binds different kinds of subforms, each with its own layout, chosen by {@code kind}.
 */
public final class FormFieldHolder extends SubFormViewHolder {

    public static final int COUNTER_FLAGS = 0;
    public static final int TEXT_ROW_FLAGS;
    public static final int NOTES_FLAGS = 0;
    public static final int IMAGE_FLAGS = 0;
    public static final int TEXT_FLAGS = 0;
    public static final int OPTIONS_FLAGS = 0;
    public static final int CARD_FLAGS = 0;
    public static final int BITMAP_FLAGS = 0;
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Chooses the branch in every switch and so the concrete class the binding is cast to: 0
     * CounterBinding, 1 and any unlisted value FrameLinearBinding, 2 and 4 FrameBinding, 3 and 7
     * IconRowBinding, 5 MultiLayoutBinding, 6 CardBinding; a kind that does not match the binding
     * passed in throws ClassCastException on the first bind or release.
     */
    public final int kind;

    // The form field holder has a reference to its view binding.
    public final ViewBinding binding;

    /**
     * Outer layout shared by all kinds, separate from the per-kind binding; bindSubForm writes the
     * subform name into its secondView and getBinding returns it whatever the kind.
     */
    public final CounterBinding root;

    static {
        TEXT_ROW_FLAGS = 0;
    }

    /**
     * Both bindings also go to the superclass; the holder keeps its own references so the switches
     * can cast binding by kind.
     */
    public FormFieldHolder(ViewBinding binding, CounterBinding root, int kind) {
        super(binding, root);
        this.kind = kind;
        this.binding = binding;
        this.root = root;
    }

    /**
     * Fills a CardBinding (kind 6) from Metadata data; data of any other type is treated as
     * absent. The flag for textView is true when data is missing or the subform is disabled, and
     * secondView gets a RowAction only when data is present and the subform is enabled, so exactly
     * one of those two outcomes happens.
     */
    public void bindStatus(CapturedSubFormUi subFormUi) {
        Metadata data = null;
        if (subFormUi.data instanceof Metadata) {
            data = (Metadata) subFormUi.data;
        }
        CardBinding cardBinding = (CardBinding) binding;
        boolean enabled = subFormUi.enabled;
        ViewUtils.setVisibleOrGone((AppCompatTextView) cardBinding.textView, data == null || !enabled);

        if (enabled && data != null) {
            ((AppCompatImageView) cardBinding.secondView).post(new RowAction(8, this, data));
        }

        // firstView is first toggled by the disabled state alone; the NEEDS_UPDATE check comes
        // after it so it can force the view visible and set its text even on an enabled subform,
        // and swapping the two steps would let the toggle undo that notice.
        final MaterialTextView qrCodeText = (MaterialTextView) cardBinding.firstView;
        ViewUtils.setVisibleOrGone(qrCodeText, !enabled);
        if (subFormUi.status == SubFormStatus.NEEDS_UPDATE) {
            qrCodeText.setVisibility(View.VISIBLE);
            qrCodeText.setText(2132017811);
        }
    }

    /**
     * Builds one spannable for all notes and sets it on the FrameBinding titleView in a single
     * call. Each Metadata adds its key in bold, then a colon, newline, value and newline; with
     * [(Size, L), (Color, Red)] the text is Size:\nL\nColor:\nRed\n with only Size and Color bold.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to the colon appended right after the
     * key. An empty list sets empty text, and any element that is not a Metadata throws
     * ClassCastException.
     */
    public void bindSpans(List notes) {
        SpannableStringBuilder messageSpans = new SpannableStringBuilder();
        for (Metadata message : (List<Metadata>) notes) {
            // A new StyleSpan is made per key because setting the same span object again would
            // move it to the new range instead of adding a second one.
            StyleSpan style = new StyleSpan(Typeface.BOLD);
            int start = messageSpans.length();
            messageSpans.append(message.getKey());
            messageSpans.setSpan(style, start, messageSpans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageSpans.append(":").append("\n").append(message.getValue()).append("\n");
        }
        ((FrameBinding) binding).titleView.setText(messageSpans, TextView.BufferType.SPANNABLE);
    }

    /**
     * The superclass call runs first in every branch, then the name goes into root.secondView; the
     * data handling after that matches bindSubFormDate kind for kind, so per-kind changes need
     * mirroring in both methods to keep them alike.
     */
    @Override
    public final void bindSubForm(CapturedSubFormUi subFormUi) {
        switch (kind) {
            // Kind 0: list data; the flag for fourthView is true for a null or empty list, and a
            // RowAction with code 5 is posted to secondView, so it runs later on the UI thread
            // rather than inside this call. An empty but non-null list still posts the action.
            case 0: {
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                List data = null;
                if (subFormUi.data instanceof List) {
                    data = (List) subFormUi.data;
                }
                CounterBinding counterBinding = (CounterBinding) binding;
                ViewUtils.setVisibleOrGone((AppCompatTextView) counterBinding.fourthView, data == null || data.isEmpty());
                if (data != null) {
                    ((AppCompatImageView) counterBinding.secondView).post(new RowAction(5, this, data));
                }
                return;
            }
            // Kind 1, also used by the default branch: string data. The container and text flags
            // are exact opposites, so either the container or the text view is the one switched
            // on; a blank but non-null string switches the container off yet is still written to
            // label.
            case 1: {
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                FrameLinearBinding textRowBinding = (FrameLinearBinding) binding;
                ViewUtils.setVisibleOrInvisible(textRowBinding.container, !(data == null || StringUtils.isBlank(data)));
                // The field's value, or a message that notifies no value is available.
                ViewUtils.setVisibleOrGone(textRowBinding.text, data == null || StringUtils.isBlank(data));
                if (data != null) {
                    textRowBinding.label.setText(data);
                }
                return;
            }
            // Kind 2: a list of Metadata notes rendered through bindSpans; the flag for
            // subtitleView is true when the list is null or empty.
            case 2: {
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                List data = null;
                if (subFormUi.data instanceof List) {
                    data = (List) subFormUi.data;
                }
                ViewUtils.setVisibleOrGone(((FrameBinding) binding).subtitleView, data == null || data.isEmpty());
                if (data != null) {
                    bindSpans(data);
                }
                return;
            }
            // Kind 3: string data posted to icon with RowAction code 6; the text flag is true for
            // null or blank, yet a blank non-null string is still posted.
            case 3: {
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                IconRowBinding iconRowBinding = (IconRowBinding) binding;
                ViewUtils.setVisibleOrGone(iconRowBinding.text, data == null || StringUtils.isBlank(data));
                if (data != null) {
                    iconRowBinding.icon.post(new RowAction(6, this, data));
                }
                return;
            }
            // Kind 4: the string goes straight into titleView; null becomes the empty string so
            // text from an earlier bind does not remain on a reused row.
            case 4: {
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                FrameBinding frameBinding = (FrameBinding) binding;
                ViewUtils.setVisibleOrGone(frameBinding.subtitleView, data == null || StringUtils.isBlank(data));
                frameBinding.titleView.setText(data == null ? "" : data);
                return;
            }
            // Kind 5: list data as in kind 0 but on a MultiLayoutBinding, with RowAction code 7
            // posted to titleView, plus the same disabled toggle and NEEDS_UPDATE override on
            // actionView that bindStatus applies, in the same order.
            case 5: {
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                List data = null;
                if (subFormUi.data instanceof List) {
                    data = (List) subFormUi.data;
                }
                MultiLayoutBinding multiLayoutBinding = (MultiLayoutBinding) binding;
                ViewUtils.setVisibleOrGone((AppCompatTextView) multiLayoutBinding.listView, data == null || data.isEmpty());
                MaterialTextView updateText = (MaterialTextView) multiLayoutBinding.actionView;
                ViewUtils.setVisibleOrGone(updateText, !subFormUi.enabled);
                if (data != null) {
                    ((AppCompatImageView) multiLayoutBinding.titleView).post(new RowAction(7, this, data));
                }
                if (subFormUi.status == SubFormStatus.NEEDS_UPDATE) {
                    updateText.setVisibility(View.VISIBLE);
                    updateText.setText(2132017811);
                }
                return;
            }
            // Kind 6: all data handling is in bindStatus, which bindSubFormDate shares.
            case 6:
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                bindStatus(subFormUi);
                return;
            // Kind 7: as kind 3, but with RowAction code 9.
            case 7: {
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                IconRowBinding iconRowBinding = (IconRowBinding) binding;
                ViewUtils.setVisibleOrGone(iconRowBinding.text, data == null || StringUtils.isBlank(data));
                if (data != null) {
                    iconRowBinding.icon.post(new RowAction(9, this, data));
                }
                return;
            }
            // Any kind outside 0 to 7 lands here and binds exactly as kind 1, so binding must be a
            // FrameLinearBinding.
            default: {
                super.bindSubForm(subFormUi);

                // The field name of the subform.
                ((TextView) root.secondView).setText(subFormUi.name);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                FrameLinearBinding textRowBinding = (FrameLinearBinding) binding;
                ViewUtils.setVisibleOrInvisible(textRowBinding.container, !(data == null || StringUtils.isBlank(data)));
                // The field's value, or a message that notifies no value is available.
                ViewUtils.setVisibleOrGone(textRowBinding.text, data == null || StringUtils.isBlank(data));
                if (data != null) {
                    textRowBinding.label.setText(data);
                }
                return;
            }
        }
    }

    /**
     * Every branch returns root, so the result does not depend on kind.
     */
    @Override
    public final CounterBinding getBinding() {
        switch (kind) {
            case 0: return root;
            case 1: return root;
            case 2: return root;
            case 3: return root;
            case 4: return root;
            case 5: return root;
            case 6: return root;
            case 7: return root;
            default: return root;
        }
    }

    /**
     * Undoes what the binds set, per kind, so a reused holder starts blank: image views are
     * emptied, text views hidden, and for kind 2 the title cleared. Casts follow the same kind
     * mapping as bindSubForm.
     */
    @Override
    public final void release() {
        ViewBinding binding = this.binding;
        switch (kind) {
            case 0: {
                CounterBinding itemCounterBinding = (CounterBinding) binding;
                ((AppCompatImageView) itemCounterBinding.firstView).setImageBitmap(null);
                ((AppCompatImageView) itemCounterBinding.secondView).setImageBitmap(null);
                ViewUtils.makeInvisible((TextView) itemCounterBinding.thirdView);
                ViewUtils.hideGone((AppCompatTextView) itemCounterBinding.fourthView);
                return;
            }
            case 1:
                ViewUtils.hideGone(((FrameLinearBinding) binding).text);
                return;
            case 2: {
                FrameBinding itemTitleSubtitleBinding = (FrameBinding) binding;
                itemTitleSubtitleBinding.titleView.setText("");
                ViewUtils.hideGone(itemTitleSubtitleBinding.subtitleView);
                return;
            }
            // Glide.with(...).clear cancels any pending load into icon before the drawable is
            // nulled, so a load finishing later cannot fill the recycled view; kind 6 does the
            // same for its image, while kind 7 only nulls the bitmap.
            case 3: {
                IconRowBinding iconRowBinding = (IconRowBinding) binding;
                RequestManager requestManager = Glide.with(iconRowBinding.icon);
                AppCompatImageView icon = iconRowBinding.icon;
                requestManager.clear(icon);
                icon.setImageDrawable(null);
                View text = iconRowBinding.text;
                text.setVisibility(View.GONE);
                return;
            }
            case 4:
                ViewUtils.hideGone(((FrameBinding) binding).subtitleView);
                return;
            case 5: {
                MultiLayoutBinding itemMultiLayoutBinding = (MultiLayoutBinding) binding;
                itemMultiLayoutBinding.imageView.setImageBitmap(null);
                ((AppCompatImageView) itemMultiLayoutBinding.titleView).setImageBitmap(null);
                ViewUtils.makeInvisible((TextView) itemMultiLayoutBinding.contentView);
                ViewUtils.hideGone((AppCompatTextView) itemMultiLayoutBinding.listView);
                return;
            }
            case 6: {
                CardBinding cardBinding = (CardBinding) binding;
                RequestManager requestManager = Glide.with((AppCompatImageView) cardBinding.secondView);
                AppCompatImageView image = (AppCompatImageView) cardBinding.secondView;
                requestManager.clear(image);
                image.setImageDrawable(null);
                View textView = (AppCompatTextView) cardBinding.textView;
                textView.setVisibility(View.GONE);
                return;
            }
            case 7: {
                IconRowBinding iconRowBinding = (IconRowBinding) binding;
                iconRowBinding.icon.setImageBitmap(null);
                ViewUtils.hideGone(iconRowBinding.text);
                return;
            }
            default:
                ViewUtils.hideGone(((FrameLinearBinding) binding).text);
                return;
        }
    }

    /**
     * Same per-kind path as bindSubForm, except that the superclass's bindSubFormDate is called
     * and the subform name is not written to root.
     */
    @Override
    public final void bindSubFormDate(CapturedSubFormUi subFormUi) {
        switch (kind) {
            case 0: {
                super.bindSubFormDate(subFormUi);

                List data = null;
                if (subFormUi.data instanceof List) {
                    data = (List) subFormUi.data;
                }
                CounterBinding counterBinding = (CounterBinding) binding;
                ViewUtils.setVisibleOrGone((AppCompatTextView) counterBinding.fourthView, data == null || data.isEmpty());
                if (data != null) {
                    ((AppCompatImageView) counterBinding.secondView).post(new RowAction(5, this, data));
                }
                return;
            }
            case 1: {
                super.bindSubFormDate(subFormUi);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                FrameLinearBinding textRowBinding = (FrameLinearBinding) binding;
                ViewUtils.setVisibleOrInvisible(textRowBinding.container, !(data == null || StringUtils.isBlank(data)));
                // The field's value, or a message that notifies no value is available.
                ViewUtils.setVisibleOrGone(textRowBinding.text, data == null || StringUtils.isBlank(data));
                if (data != null) {
                    textRowBinding.label.setText(data);
                }
                return;
            }
            case 2: {
                super.bindSubFormDate(subFormUi);

                List data = null;
                if (subFormUi.data instanceof List) {
                    data = (List) subFormUi.data;
                }
                ViewUtils.setVisibleOrGone(((FrameBinding) binding).subtitleView, data == null || data.isEmpty());
                if (data != null) {
                    bindSpans(data);
                }
                return;
            }
            case 3: {
                super.bindSubFormDate(subFormUi);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                IconRowBinding iconRowBinding = (IconRowBinding) binding;
                ViewUtils.setVisibleOrGone(iconRowBinding.text, data == null || StringUtils.isBlank(data));
                if (data != null) {
                    iconRowBinding.icon.post(new RowAction(6, this, data));
                }
                return;
            }
            case 4: {
                super.bindSubFormDate(subFormUi);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                FrameBinding frameBinding = (FrameBinding) binding;
                ViewUtils.setVisibleOrGone(frameBinding.subtitleView, data == null || StringUtils.isBlank(data));
                frameBinding.titleView.setText(data == null ? "" : data);
                return;
            }
            case 5: {
                super.bindSubFormDate(subFormUi);

                List data = null;
                if (subFormUi.data instanceof List) {
                    data = (List) subFormUi.data;
                }
                MultiLayoutBinding multiLayoutBinding = (MultiLayoutBinding) binding;
                ViewUtils.setVisibleOrGone((AppCompatTextView) multiLayoutBinding.listView, data == null || data.isEmpty());
                MaterialTextView updateText = (MaterialTextView) multiLayoutBinding.actionView;
                ViewUtils.setVisibleOrGone(updateText, !subFormUi.enabled);
                if (data != null) {
                    ((AppCompatImageView) multiLayoutBinding.titleView).post(new RowAction(7, this, data));
                }
                if (subFormUi.status == SubFormStatus.NEEDS_UPDATE) {
                    updateText.setVisibility(View.VISIBLE);
                    updateText.setText(2132017811);
                }
                return;
            }
            case 6:
                super.bindSubFormDate(subFormUi);
                bindStatus(subFormUi);
                return;
            case 7: {
                super.bindSubFormDate(subFormUi);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                IconRowBinding iconRowBinding = (IconRowBinding) binding;
                ViewUtils.setVisibleOrGone(iconRowBinding.text, data == null || StringUtils.isBlank(data));
                if (data != null) {
                    iconRowBinding.icon.post(new RowAction(9, this, data));
                }
                return;
            }
            default: {
                super.bindSubFormDate(subFormUi);

                String data = null;
                if (subFormUi.data instanceof String) {
                    data = (String) subFormUi.data;
                }
                FrameLinearBinding textRowBinding = (FrameLinearBinding) binding;
                ViewUtils.setVisibleOrInvisible(textRowBinding.container, !(data == null || StringUtils.isBlank(data)));
                // The field's value, or a message that notifies no value is available.
                ViewUtils.setVisibleOrGone(textRowBinding.text, data == null || StringUtils.isBlank(data));
                if (data != null) {
                    textRowBinding.label.setText(data);
                }
                return;
            }
        }
    }

}
