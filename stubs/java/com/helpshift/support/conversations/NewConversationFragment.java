// Stand-in for the customer-support SDK's new-conversation screen: builds the form, draws it through the app's
// NewConversationView, and a(fragment) gives its form logic to the app's click listeners.
package com.helpshift.support.conversations;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.Faq;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportConversation;
import com.helpshift.support.fragments.HSMenuItemType;
import com.meldelix.scramble.FaqSuggestionHandler;
import com.meldelix.scramble.MenuItemRenderer;
import com.meldelix.scramble.NewConversationActionClickListener;
import com.meldelix.scramble.NewConversationSubmitClickListener;
import com.meldelix.scramble.NewConversationView;

import java.util.ArrayList;

/**
 * The form is built in code and does not inflate the SDK's layout. startConversation keeps the new
 * conversation in memory and does not send it to the SDK's servers.
 */
public class NewConversationFragment extends Fragment implements NewConversationPresenter.Starter, FaqSuggestionHandler, MenuItemRenderer {
    NewConversationPresenter mPresenter;
    private NewConversationView mRenderer;

    public static NewConversationPresenter a(NewConversationFragment fragment) {
        return fragment.mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextInputLayout descriptionLayout = new TextInputLayout(context);
        TextInputEditText descriptionText = new TextInputEditText(context);
        descriptionText.setId(R.id.hs__conversationDetail);
        descriptionText.setHint(R.string.hs__description_hint);
        descriptionLayout.addView(descriptionText);
        TextInputLayout nameLayout = new TextInputLayout(context);
        TextInputEditText nameText = new TextInputEditText(context);
        nameLayout.addView(nameText);
        TextInputLayout emailLayout = new TextInputLayout(context);
        TextInputEditText emailText = new TextInputEditText(context);
        emailLayout.addView(emailText);
        ProgressBar progressBar = new ProgressBar(context);
        CardView cardView = new CardView(context);
        LinearLayout card = new LinearLayout(context);
        ImageView screenshotImage = new ImageView(context);
        TextView screenshotName = new TextView(context);
        TextView screenshotSize = new TextView(context);
        ImageButton screenshotButton = new ImageButton(context);
        screenshotButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        card.addView(screenshotImage, new LinearLayout.LayoutParams(96, 96));
        card.addView(screenshotName);
        card.addView(screenshotSize);
        card.addView(screenshotButton);
        cardView.addView(card);
        Button submit = new Button(context);
        submit.setText(R.string.hs__submit_label);
        root.addView(descriptionLayout);
        root.addView(nameLayout);
        root.addView(emailLayout);
        root.addView(cardView);
        root.addView(progressBar);
        root.addView(submit);

        mRenderer = new NewConversationView(context, descriptionLayout, descriptionText, nameLayout, nameText, emailLayout, emailText,
                progressBar, screenshotImage, screenshotName, screenshotSize, cardView, screenshotButton, root, this, this);
        mPresenter = new NewConversationPresenter(mRenderer, this);
        mRenderer.hideNameAndEmailFields();
        mRenderer.hideProgress();
        mRenderer.hideScreenshot();
        descriptionText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.setDescription(s.toString());
            }
        });
        screenshotButton.setOnClickListener(new NewConversationActionClickListener(this));
        submit.setOnClickListener(new NewConversationSubmitClickListener(this));
        return root;
    }

    @Override
    public void startConversation(String description, String screenshotPath) {
        SupportConversation.start(getActivity(), description, screenshotPath);
        ((SupportActivity) getActivity()).showConversation(false);
    }

    /** The stand-in has no FAQ base: a search finds nothing. */
    @Override
    public void searchFaqs(String query) {
        mRenderer.onNoFaqsFound();
    }

    @Override
    public void showFaqs(ArrayList<Faq> faqs) {
    }

    @Override
    public void showFaqLoading() {
    }

    @Override
    public void hideFaqLoading() {
    }

    /** The form has no menu of its own. */
    @Override
    public void updateMenuItemVisibility(HSMenuItemType menuItemType, boolean visible) {
    }
}
