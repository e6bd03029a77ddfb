// Stand-in for the customer-support SDK's image view of message attachments: a(path) shows a local image file.
package com.helpshift.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelix.scramble.ServiceLocator;

public class HSRoundedImageView extends ImageView {
    public HSRoundedImageView(Context context) {
        super(context);
    }

    public HSRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image at the path; a null or unreadable path clears the view. */
    public void a(String path) {
        setImageBitmap(ServiceLocator.getInstance().getImageLoader().load(path));
    }
}
