package com.solbeno.presentation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.solbeno.presentation.ui.customs.TextArea;

import app.map.field.PoiBindingInflater;

/**
 * Binds sub_form_poi, the location field: the card the map is placed in, the text showing the
 * point and the observations input.
 */
public final class SubFormPoiBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialCardView mapArea;
    public final TextView poiText;
    public final TextArea input;

    public SubFormPoiBinding(LinearLayout root, MaterialCardView mapArea, TextView poiText, TextArea input) {
        this.root = root;
        this.mapArea = mapArea;
        this.poiText = poiText;
        this.input = input;
    }

    /** Inflates sub_form_poi (see PoiBindingInflater). */
    public static SubFormPoiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return PoiBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
