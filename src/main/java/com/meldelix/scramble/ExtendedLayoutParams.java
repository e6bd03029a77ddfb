/*
 * FrameLayout layout params that also carry extra attributes. The XML constructor parses them from
 * the attribute set. The size-only constructor leaves them unset until get creates an empty
 * default.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExtendedLayoutParams extends FrameLayout.LayoutParams implements Provider {

    private ExtraAttributes extraAttributes;

    public ExtendedLayoutParams(final Context context, AttributeSet attrs) {
        super(context, attrs);
        extraAttributes = LayoutAttributesParser.parse(context, attrs);
    }

    public ExtendedLayoutParams(int width, int height) {
        super(width, height);
    }

    @Override
    public ExtraAttributes get() {
        if (extraAttributes == null) {
            extraAttributes = new ExtraAttributes();
        }
        return extraAttributes;
    }

    @Override
    protected void setBaseAttributes(final TypedArray a, final int widthAttr, final int heightAttr) {
        // The framework's XML constructor calls this before the extraAttributes field is assigned,
        // and width and height reading goes to LayoutAttributesParser.
        LayoutAttributesParser.readLayoutSize(this, a, widthAttr, heightAttr);
    }

}
