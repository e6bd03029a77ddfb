package com.meldelix.scramble;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Reads the layout attributes of ExtendedLayoutParams.
 */
public class LayoutAttributesParser
{
    public static ExtraAttributes parse(Context context, AttributeSet attrs)
    {
        return new ExtraAttributes();
    }

    /**
     * Width and height may be a dimension or match_parent / wrap_content; a missing one is wrap_content.
     */
    public static void readLayoutSize(ViewGroup.LayoutParams params, TypedArray a, int widthAttr, int heightAttr)
    {
        params.width = a.getLayoutDimension(widthAttr, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = a.getLayoutDimension(heightAttr, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
