/*
 * Renders a screenshot the user has attached, showing its send state. bindViewHolder starts from
 * dimmed, non-clickable defaults and adjusts the date text, colour, spinner, opacity and click
 * handling for each state. It then applies them all to the holder. Only the retryable failure
 * state makes the bubble clickable, sending taps through the holder to the message action
 * listener.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;

public class ScreenshotStatusAdapter extends BaseMessageAdapter<ScreenshotStatusViewHolder, ScreenshotStatusDM> {

    public ScreenshotStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public ScreenshotStatusViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.hs__msg_screenshot_status, parent, false);
        return new ScreenshotStatusViewHolder(this, view);
    }

    @Override
    public void bindViewHolder(ScreenshotStatusViewHolder holder, ScreenshotStatusDM message) {
        // The image starts dimmed. Only a SENT message with a file path raises opacity to 1.0.
        float imageAlpha = 0.56f;
        ImageLoader imageLoader = ServiceLocator.getInstance().getImageLoader();
        // Initialized on each bind, before the image view is given the file path.
        imageLoader.initialize();
        String filePath = message.getFilePath();
        boolean loadImage = !StringUtils.isEmpty(filePath);
        String dateText = null;
        int dateTextColor = ViewUtils.getThemeColor(context, android.R.attr.textColorSecondary);
        boolean onClickEnabled = false;

        boolean showLoadingSpinner = false;

        switch (message.state) {
            case SENDING:
                showLoadingSpinner = true;
                dateText = context.getResources().getString(R.string.hs__sending_msg);
                break;
            case SENT:
                // Example: a SENT message with an empty path shows the spinner at alpha 0.56. One
                // with a path shows the image at full opacity.
                if(StringUtils.isEmpty(filePath)) {
                    showLoadingSpinner = true;
                } else {
                    imageAlpha = 1.0f;
                }
                dateText = message.getDateText();
                break;
            case UNSENT_RETRYABLE:
                dateText = context.getResources().getString(R.string.hs__sending_fail_msg);
                dateTextColor = ViewUtils.getThemeColor(context, R.attr.hs__errorTextColor);
                onClickEnabled = true;
                break;
            case UNSENT_NOT_RETRYABLE:
                dateText = context.getResources().getString(R.string.hs__message_not_sent);
                dateTextColor = ViewUtils.getThemeColor(context, R.attr.hs__errorTextColor);
                break;
        }

        holder.imageView.a(filePath);
        setVisible(holder.imageView, loadImage);
        // The date view is made visible on every bind. If the state matches no case, dateText
        // stays null and the text is cleared.
        holder.dateText.setVisibility(View.VISIBLE);
        holder.dateText.setText(dateText);
        holder.dateText.setTextColor(dateTextColor);
        holder.imageContainer.setAlpha(imageAlpha);
        setVisible(holder.progressContainer, showLoadingSpinner);


        // The listener is cleared in the other states so a recycled bubble stops reacting to taps.
        holder.messageContainer.setOnClickListener(onClickEnabled ? holder : null);
    }


}
