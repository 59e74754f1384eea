package com.app.lalbadshah.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * The account-type spinner of the sign-up form.
 */
public class MaterialSpinner extends AppCompatSpinner {

    /**
     * Only the layout-inflation constructor exists, so this view is created from XML.
     */
    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
