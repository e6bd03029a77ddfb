/*
 * Robolectric tests in which a minimal host activity and fragment show dialogs through the
 * fragment's showDialog, tap their buttons by view id, and check what the fragment's button
 * callbacks recorded. Each test builds a fresh host with host(). It shows a dialog with show(),
 * which drains the main looper so the dialog is attached before its view is read. It taps through
 * tap(), which drains the looper again so callbacks and dismissal have run before the assertions.
 * The host fragment's mHeard list is the shared record: one string per callback, made of the kind,
 * the dialog id and the value.
 */
package com.meldelix.scramble.ui.dialog;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "dialogs": a screen shows an alert built with WFNewAlertDialogFragment.Builder and a form
 * built with EditTextDialogFragment$Builder; their buttons reach the screen (and an explicit
 * listener), close the dialog, and a form field that fails its validator keeps the form open.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogButtonsTest {

    /**
     * host() casts the root fragment to HostFragment, so these tests depend on loadInitialFragment
     * installing the fragment that newFragment returns.
     */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(getActivityLayoutId());
            loadInitialFragment();
        }

        @Override
        protected BaseFragment newFragment() {
            return new HostFragment();
        }
    }

    public static class HostFragment extends BaseFragment {
        final List<String> mHeard = new ArrayList<String>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty FrameLayout is enough, because the tests use the fragment only as a dialog
            // host and callback target.
            return new FrameLayout(getContext());
        }

        @Override
        public void onPositiveButtonClicked(int dialogId, String value) {
            mHeard.add("positive " + dialogId + " " + value);
        }

        @Override
        public void onNegativeButtonClicked(int dialogId, String value) {
            mHeard.add("negative " + dialogId + " " + value);
        }
    }

    private static HostFragment host() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        return (HostFragment) activity.getRootFragment();
    }

    /**
     * Idling the main looper lets the pending dialog transaction run; without it, getDialog and
     * getView may still be null. The method returns the dialog's content view after asserting that
     * the host finds the dialog by its id.
     */
    private static View show(HostFragment host, DialogIdDialogFragment dialog) {
        host.showDialog(dialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.getDialog(dialog.getDialogId()));
        return dialog.getView();
    }

    /**
     * performClick runs the click listener at once, but dismissal and any posted work run only
     * when the looper is idled, so assertions that a dialog is gone need this idle.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertButtonsReachTheScreenAndTheListener() {
        HostFragment host = host();
        final List<String> heard = new ArrayList<String>();
        // 141 is the dialog id. It returns as the first argument of every callback and is the key
        // for host.getDialog.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(host.getContext(), 141);
        builder.setTitle("Title");
        builder.setMessage("Message");
        builder.setPositiveButton("Yes");
        // This action string becomes the value that both listeners receive on the positive tap, as
        // the assertions after the tap show.
        builder.setPositiveAction("wordstreak://yes", true);
        builder.setNegativeButton("No");
        WFNewAlertDialogFragment alert = builder.create();
        // The alert also gets an explicit listener besides the host, and the two assertions after
        // the tap show that each is called once with the same id and value.
        alert.setDialogListener(new DialogListener() {
            @Override
            public void onPositiveButtonClicked(int dialogId, String value) {
                heard.add("positive " + dialogId + " " + value);
            }

            @Override
            public void onNegativeButtonClicked(int dialogId, String value) {
                heard.add("negative " + dialogId + " " + value);
            }
        });
        View view = show(host, alert);
        assertEquals("Message", ((TextView) view.findViewById(R.id.gen_alertMessage)).getText().toString());
        // No neutral button was set on the builder, so its view is expected to be gone.
        assertEquals(View.GONE, view.findViewById(R.id.dialogNeutral).getVisibility());

        tap(view, R.id.dialogOkay);
        assertEquals("[positive 141 wordstreak://yes]", heard.toString());
        assertEquals("[positive 141 wordstreak://yes]", host.mHeard.toString());
        // The host no longer finds dialog 141, so the tap also dismissed it.
        assertNull(host.getDialog(141));

        // This dialog comes from a factory and sets no positive action, so its positive value is
        // null, which string concatenation records as "null".
        WFNewAlertDialogFragment second = WFNewAlertDialogFragment.createGeneralOkayDialog(host.getContext(), 69, "Build", "1.0");
        tap(show(host, second), R.id.dialogOkay);
        // Index 1 is used because entry 0 is still the tap on dialog 141 from earlier in this
        // test.
        assertEquals("positive 69 null", host.mHeard.get(1));
    }

    /** The alert's message is drawn whole: on a phone, with text measured as a device does, its lines fit the view. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void alertDrawsEveryLineOfItsMessage() {
        HostFragment host = host();
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(host.getContext(), 68);
        builder.setTitle(R.string.game_start_notif_title);
        builder.setMessage(host.getString(R.string.game_start_notif_prompt_opponent, "wordsmith"));
        builder.setPositiveButton(R.string.ok);
        TextView message = (TextView) show(host, builder.create()).findViewById(R.id.gen_alertMessage);
        // The layout's height covers all laid-out lines of the message. It must not exceed the
        // view's height minus its top and bottom padding, or the last lines would be cut off.
        assertTrue(message.getLayout().getHeight() <= message.getHeight() - message.getTotalPaddingTop() - message.getTotalPaddingBottom());
    }

    @Test
    public void formReportsOnlyValidInput() {
        HostFragment host = host();
        EditTextDialogFragment$Builder builder = new EditTextDialogFragment$Builder(host.getContext(), 200);
        builder.setTitle("Your email");
        builder.setFirstField(0, "email", false);
        // The validator returns an error message for empty text and null to accept. A non-null
        // result is shown in the form, and the form stays open.
        builder.setFirstFieldValidator(text -> TextUtils.isEmpty(text) ? "Enter your email" : null);
        builder.setPositiveButton(R.string.ok);
        builder.setNegativeButton(R.string.uibases_back);
        EditTextDialogFragment form = EditTextDialogFragment.newInstance(builder);
        View view = show(host, form);

        // With the field empty, the validator fails. No callback reaches the host, the error text
        // appears in alert_message, and dialog 200 is still shown.
        tap(view, R.id.alert_right_button);
        assertEquals("[]", host.mHeard.toString());
        assertEquals("Enter your email", ((TextView) view.findViewById(R.id.alert_message)).getText().toString());
        assertNotNull(host.getDialog(200));

        ((TextView) view.findViewById(R.id.alert_first_text_field)).setText("bob@example.com");
        // With text entered, the same button reports positive with the field text as its value.
        // encodeFormValues returns that same text for this one-field form, and the form then
        // closes.
        tap(view, R.id.alert_right_button);
        assertEquals("[positive 200 bob@example.com]", host.mHeard.toString());
        assertEquals("bob@example.com", form.encodeFormValues());
        assertNull(host.getDialog(200));
    }
}
