/*
 * Drives the support chat through Robolectric, screen by screen. openHelp asks the help manager to
 * show help from a plain host activity, then builds the SupportActivity from the intent that call
 * started. shown idles the main looper and returns the topmost fragment. find walks the view tree
 * for a view of a given type and text, and row lays out the RecyclerView so that a holder exists
 * for a position. startConversation chains these helpers: an empty submit must show an error, and
 * a filled one must reach the conversation. The tests then check the message rows, the rating
 * footer and the launch options read from the saved config.
 */
package com.meldelix.scramble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.helpshift.analytics.AnalyticsEventType;
import com.helpshift.conversation.activeconversation.message.ConversationFooterState;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportConversation;
import com.helpshift.support.conversations.ConversationFragment;
import com.helpshift.support.conversations.NewConversationFragment;

import com.meldelix.scramble.datamodel.WFAppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Issue 23: the customer-support chat, opened from the app's help.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportChatTest {

    /**
     * Robolectric records the started intent instead of launching it, so getNextStartedActivity
     * reads that intent back. setup then drives the SupportActivity through create, start and
     * resume with it.
     */
    private SupportActivity openHelp() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ScrambleServices.getHelpManager().showHelp(host, ScrambleApplication.getInstance().getHelpUrl());
        return Robolectric.buildActivity(SupportActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static Fragment shown(SupportActivity activity) {
        // Idling first runs the fragment transactions posted to the main looper, so the fragment
        // list reflects the latest navigation. The last fragment in the list is taken as the one
        // on screen; an empty list throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /**
     * The search is depth-first and checks each view before its children, so the first match in
     * child order wins. A null text matches any view of the type; otherwise the view must be a
     * TextView whose text equals it exactly. Nothing found gives null, which callers use directly,
     * so a missing view fails as a NullPointerException.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || (view instanceof TextView && text.contentEquals(((TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * findViewHolderForAdapterPosition only sees holders bound to laid-out children. The list is
     * therefore scrolled, idled, then measured and laid out at a fixed 480 by 4000 pixels before
     * the lookup; a position still not laid out gives null.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static SupportActivity startConversation() {
        // openHelp is an instance method that reads no fields, so this static helper calls it on a
        // fresh instance.
        SupportActivity activity = new SupportChatTest().openHelp();
        View form = shown(activity).getView();
        Button submit = find(form, Button.class, "Submit");
        // This first submit goes out with the description empty: the form must set the layout's
        // error text and stay on NewConversationFragment.
        submit.performClick();
        assertEquals(activity.getString(com.helpshift.R.string.hs__conversation_detail_error),
                String.valueOf(find(form, TextInputLayout.class, null).getError()));
        assertTrue(shown(activity) instanceof NewConversationFragment);

        // With null text, find takes the form's first TextInputEditText; once it is filled, the
        // same Submit button moves the screen to ConversationFragment.
        find(form, TextInputEditText.class, null).setText("The board stays empty after a round");
        submit.performClick();
        assertTrue(shown(activity) instanceof ConversationFragment);
        return activity;
    }

    @Test
    public void helpOpensConversationWithEachMessageDrawnByItsAdapter() {
        // Rows by position: 0 is the user's text, 1 the admin's reply and 2 a screenshot request.
        // Clicking attach adds a status row at 3, and rows 4 and 5 are an image attachment and a
        // file attachment.
        SupportActivity activity = startConversation();
        RecyclerView list = find(shown(activity).getView(), RecyclerView.class, null);
        assertTrue(row(list, 0) instanceof UserTextViewHolder);
        assertEquals("The board stays empty after a round", ((UserTextViewHolder) row(list, 0)).messageText.getText().toString());
        assertTrue(row(list, 1) instanceof AdminTextViewHolder);
        assertEquals("Re: The board stays empty after a round", ((AdminTextViewHolder) row(list, 1)).messageText.getText().toString());
        ScreenshotRequestViewHolder request = (ScreenshotRequestViewHolder) row(list, 2);

        request.attachButton.performClick();
        assertTrue(row(list, 3) instanceof ScreenshotStatusViewHolder);
        assertEquals(View.VISIBLE, ((ImageAttachmentViewHolder) row(list, 4)).downloadButton.getVisibility());
        GenericAttachmentViewHolder file = (GenericAttachmentViewHolder) row(list, 5);
        assertEquals("support-notes.txt", file.fileNameText.getText().toString());
        assertEquals(View.VISIBLE, file.downloadIcon.getVisibility());
        file.adminMessageView.performClick();
        // The row is fetched again after the click because the adapter may bind a new holder; the
        // refetched row must show its attachment icon.
        assertEquals(View.VISIBLE, ((GenericAttachmentViewHolder) row(list, 5)).attachmentIcon.getVisibility());
    }

    @Test
    public void footerRatingSubmitsAndOffersNewConversation() {
        SupportActivity activity = startConversation();
        RecyclerView list = find(shown(activity).getView(), RecyclerView.class, null);
        ((ScreenshotRequestViewHolder) row(list, 2)).attachButton.performClick();
        SupportConversation conversation = SupportConversation.getCurrent(activity);
        assertEquals(ConversationFooterState.CSAT_RATING, conversation.getFooterState());
        FooterViewHolder footer = (FooterViewHolder) row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, footer.csatView.getVisibility());

        // the user's touch on the footer's rating bar: its listener opens the rating dialog
        android.widget.RatingBar bar = footer.csatView.getRatingBar();
        bar.setRating(4f);
        // The listener is called with fromUser true, as a touch would call it; the dialog it opens
        // must carry the same 4 stars in its own rating bar.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        shadowOf(Looper.getMainLooper()).idle();
        CsatDialog dialog = (CsatDialog) ShadowDialog.getLatestDialog();
        assertEquals(4f, ((android.widget.RatingBar) dialog.findViewById(com.helpshift.R.id.ratingBar)).getRating(), 0f);
        ((TextView) dialog.findViewById(com.helpshift.R.id.additional_feedback)).setText("quick");
        dialog.findViewById(com.helpshift.R.id.submit).performClick();
        // Submitting the dialog stores 4 on the conversation and records START_CSAT_RATING among
        // the analytics events.
        assertEquals(4, conversation.getRating());
        assertTrue(AppContextHolder.getCore().getAnalyticsManager().getEvents().contains(AnalyticsEventType.START_CSAT_RATING));

        // After the rating the footer is fetched again: its rating view is gone, and its
        // new-conversation button leads back to the form.
        footer = (FooterViewHolder) row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(View.GONE, footer.csatView.getVisibility());
        footer.newConversationButton.performClick();
        assertTrue(shown(activity) instanceof NewConversationFragment);
    }

    @Test
    public void chatLaunchOptionsOpenWhatTheyName() {
        // the config names the options (as the game server sends it)
        Map<String, Object> config = new HashMap<String, Object>();
        // Option 7 carries its metadata directly, while option 8 holds a nested list with option 9
        // inside.
        config.put("chat_launch_options", "[{\"optionId\":7,\"optionTitle\":\"Billing\",\"metadata\":{\"topic\":\"billing\"}},"
                + "{\"optionId\":8,\"optionTitle\":\"Account\",\"options\":[{\"optionId\":9,\"optionTitle\":\"Password\",\"metadata\":{\"topic\":\"password\"}}]}]");
        // The saved config is global, so the finally block saves an empty map to keep later tests
        // on the default help screen.
        WFAppConfig.saveConfig(config);
        try {
            SupportActivity activity = openHelp();
            find(shown(activity).getView(), Button.class, "Billing").performClick();
            assertTrue(shown(activity) instanceof NewConversationFragment);

            // back to the options; a multi option lists its own
            activity.onBackPressed();
            find(shown(activity).getView(), Button.class, "Account").performClick();
            find(shown(activity).getView(), Button.class, "Password").performClick();
            assertTrue(shown(activity) instanceof NewConversationFragment);
        } finally {
            WFAppConfig.saveConfig(new HashMap<String, Object>());
        }
    }
}
