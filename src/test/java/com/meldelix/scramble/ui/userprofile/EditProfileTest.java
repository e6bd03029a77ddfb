/*
 * Checks the profile editing screen against GameServerStandIn. Text typed into the name, email and
 * phone fields is saved with the save button and read back from the server's copy of the user and
 * from the signed-in user. Then a picked photo delivered through onActivityResult must end up as a
 * URL that is the same on both sides.
 */
package com.meldelix.scramble.ui.userprofile;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import java.io.ByteArrayInputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job "edit my profile": a new name, email and phone are saved to the game server; a picture picked
 * with request code 36524 is uploaded and its URL becomes my picture.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Test
    public void savesNameEmailAndPickedPhoto() throws Exception {
        GameServerStandIn.start();
        // The random eight-character suffix keeps the name distinct from other users on the
        // server. The edited values prefix it with n so they differ from the signed-up name.
        String name = "e" + UUID.randomUUID().toString().substring(0, 8);
        WFUser me = OtherPlayer.signUpHere(name);
        Intent intent = EditProfileActivity.newIntent(RuntimeEnvironment.getApplication(), me);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        ((EditText)activity.findViewById(R.id.edit_profile_name)).setText("n" + name);
        ((EditText)activity.findViewById(R.id.edit_profile_email)).setText("n" + name + "@example.com");
        ((EditText)activity.findViewById(R.id.edit_profile_phone)).setText("555 0100");
        activity.findViewById(R.id.edit_profile_save).performClick();
        final long userId = me.getUserId();
        // Saving runs asynchronously, so the server's first name is polled before anything is
        // asserted. The email is then read from the local current user and the phone from the
        // server.
        waitFor(() -> ("n" + name).equals(ScrambleServices.getUserRemoteService().fetchUser(RuntimeEnvironment.getApplication(), userId).getFirstName()));
        assertEquals("n" + name + "@example.com", ScrambleServices.getUserCenter().getCurrentUserSafe().getEmailAddress());
        assertEquals("555 0100", ScrambleServices.getUserRemoteService().fetchUser(RuntimeEnvironment.getApplication(), userId).getPhoneNumber());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Robolectric's content resolver shadow is given a short byte stream for this URI so that
        // opening the picked photo can succeed. onActivityResult is then called directly with the
        // pick request code and RESULT_OK.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {(byte)0xFF, (byte)0xD8, 1, 2}));
        activity.onActivityResult(EditProfileFragment.REQUEST_CODE_PICK_PHOTO, Activity.RESULT_OK, new Intent().setData(photo));
        // String.valueOf turns a still-null URL into the text null, so the poll does not throw
        // before the upload ends. The URL must contain /photos/ followed by the user id.
        waitFor(() -> String.valueOf(ScrambleServices.getUserCenter().getCurrentUserSafe().getGwfImageUrl()).contains("/photos/" + userId));
        String url = ScrambleServices.getUserCenter().getCurrentUserSafe().getGwfImageUrl();
        assertEquals(url, ScrambleServices.getUserRemoteService().fetchUser(RuntimeEnvironment.getApplication(), userId).getGwfImageUrl());
    }
}
