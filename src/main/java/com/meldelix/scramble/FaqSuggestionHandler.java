/*
 * Receives FAQ loading state, search text and FAQ lists, as NewConversationView forwards them.
 */
package com.meldelix.scramble;

import com.helpshift.support.Faq;

import java.util.ArrayList;

public interface FaqSuggestionHandler
{
    void showFaqs(final ArrayList<Faq> p0);
    
    void hideFaqLoading();
    
    void showFaqLoading();
    
    void searchFaqs(final String p0);
}
