// Stand-in for the customer-support SDK's FAQ entry: a question and its answer.
package com.helpshift.support;

public class Faq {
    public final String title;
    public final String body;

    public Faq(String title, String body) {
        this.title = title;
        this.body = body;
    }

    @Override
    public String toString() {
        return title;
    }
}
