/*
 * Shows one player's picture at full size with their name, and closes when the view is tapped.
 * newInstance copies the id, name, image URL and Facebook id into the arguments, and onCreateView
 * rebuilds a WFUser from them. The dialog therefore depends only on its arguments, which the
 * framework keeps when it recreates fragments.
 */
package com.meldelix.scramble.ui.userprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.widget.TextView;

/**
 * A player's picture shown large with their name; a tap anywhere closes it.
 */
public class UserProfilePictureDialog extends DialogIdDialogFragment
{
  /**
   * Only these four fields carry over; first and last names and the account id are not passed to
   * the dialog.
   */
  public static UserProfilePictureDialog newInstance(WFUser user)
  {
    Bundle args = new Bundle();
    args.putLong("user_id", user.getUserId());
    args.putString("name", user.getName());
    args.putString("gwf_image_url", user.getGwfImageUrl());
    args.putString("fbid", user.getFacebookId());
    UserProfilePictureDialog dialog = new UserProfilePictureDialog();
    dialog.setArguments(args);
    return dialog;
  }

  public int getDialogId()
  {
    // A fixed id, the same for every instance of this dialog.
    return 324224;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.user_profile_picture_dialog, container, false);
    Bundle args = getArguments();
    // A missing "user_id" reads as 0 here, since this getLong call has no explicit default.
    WFUser user = new WFUser(args.getLong("user_id"), args.getString("name"));
    user.setGwfImageUrl(args.getString("gwf_image_url"));
    user.setFacebookId(args.getString("fbid"));
    ((PlayerTileView)view.findViewById(R.id.user_profile_picture)).setupForUser(user);
    ((TextView)view.findViewById(R.id.user_profile_picture_name)).setText(user.getName());
    // The listener is on the root view, so a tap anywhere on the dialog's content closes it.
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Unlike dismiss, this does not throw when it runs after the fragment's state has been
        // saved.
        dismissAllowingStateLoss();
      }
    });
    return view;
  }
}
