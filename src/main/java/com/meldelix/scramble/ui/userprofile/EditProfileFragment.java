/*
 * Shows a profile form filled from the fragment's arguments and saves it onto the signed-in user
 * through the user remote service. Picking or taking a photo is started on the hosting activity.
 * Its result must reach notifyPhotoUploadResult, which reads the image bytes, uploads them, stores
 * the returned URL and then saves. Both the upload and the save show a non-cancelable progress
 * dialog under one dialog id, and show an error dialog on failure.
 */
package com.meldelix.scramble.ui.userprofile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.scramble.R;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.common.PlayerTileView;
import com.meldelix.scramble.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.scramble.ui.widget.Button;
import com.meldelix.scramble.ui.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Edits my full name, email and phone and my picture; saving sends the current user to the server.
 * A picture comes from the gallery (request 36524) or the camera (36525).
 */
public class EditProfileFragment extends BaseFragment
{
  /**
   * Used with the activity's startActivityForResult and told apart again in readPhoto.
   */
  public static final int REQUEST_CODE_PICK_PHOTO = 36524;
  public static final int REQUEST_CODE_TAKE_PHOTO = 36525;
  /**
   * A single id is shared by the upload and save progress dialogs, so removeDialog on it closes
   * whichever is showing.
   */
  private static final int DIALOG_ID_SAVING = 36526;
  private static final int DIALOG_ID_SAVE_ERROR = 36527;
  private EditText mNameText;
  private EditText mEmailText;
  private EditText mPhoneText;
  private PlayerTileView mPicture;
  /**
   * The picture URL being edited: it comes from the arguments, is replaced by an upload's result
   * and is written to the user on save.
   */
  private String mImageUrl;

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.edit_profile_fragment, container, false);
    // An empty bundle stands in for missing arguments, so every field below reads null.
    Bundle args = getArguments() != null ? getArguments() : new Bundle();
    mNameText = (EditText)view.findViewById(R.id.edit_profile_name);
    mEmailText = (EditText)view.findViewById(R.id.edit_profile_email);
    mPhoneText = (EditText)view.findViewById(R.id.edit_profile_phone);
    mPicture = (PlayerTileView)view.findViewById(R.id.edit_profile_picture);
    String firstName = args.getString("first_name");
    String lastName = args.getString("last_name");
    // With first "Ann" and last "Lee" this shows "Ann Lee". With no last name it shows the first
    // name alone, and with a null first name and last "Lee" it shows " Lee", which save trims.
    mNameText.setText(TextUtils.isEmpty(lastName) ? firstName : (firstName == null ? "" : firstName) + " " + lastName);
    mEmailText.setText(args.getString("email"));
    mPhoneText.setText(args.getString("phone_number"));
    mImageUrl = args.getString("gwf_image_url");
    showPicture();
    view.findViewById(R.id.edit_profile_pick_photo).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Started on the activity, not the fragment, so the result is delivered to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
      }
    });
    view.findViewById(R.id.edit_profile_take_photo).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // No output file is given, so the camera returns only a small bitmap in the "data" extra,
        // which readPhoto reads.
        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO);
      }
    });
    ((Button)view.findViewById(R.id.edit_profile_save)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        save();
      }
    });
    return view;
  }

  private void showPicture()
  {
    WFUser user = ScrambleServices.getUserCenter().getCurrentUserSafe();
    // A temporary user carrying only the id, name and edited URL, so the tile shows the pending
    // picture without changing the real user; -1 is used when no one is signed in.
    WFUser shown = new WFUser(user != null ? user.getUserId() : -1L, user != null ? user.getName() : null);
    shown.setGwfImageUrl(mImageUrl);
    mPicture.setupForUser(shown);
  }

  /**
   * The picked or taken picture is uploaded; the URL the server gives it becomes my picture and
   * is saved at once.
   */
  public void notifyPhotoUploadResult(int requestCode, int resultCode, Intent data)
  {
    // A cancelled pick or capture leaves everything as it was.
    if ((resultCode != Activity.RESULT_OK) || (data == null))
      return;
    byte[] image = readPhoto(requestCode, data);
    if (image == null)
      return;
    showDialog(new WFNewAlertDialogFragment.Builder(getContext(), DIALOG_ID_SAVING)
        .setMessage(R.string.edit_profile_saving).setProgressBarVisible(true).setCancelable(false).create());
    ScrambleServices.getUserRemoteService().uploadProfilePhoto(getContext(), image, new RemoteServiceCallback<String>()
    {
      public void onComplete(int requestId, String imageUrl)
      {
        // The dialog is closed before the liveness check so it does not stay up after the fragment
        // is gone.
        removeDialog(DIALOG_ID_SAVING);
        if (!isFragmentLive())
          return;
        mImageUrl = imageUrl;
        showPicture();
        // Saving at once makes the new URL part of the user on the server; save shows its own
        // progress dialog.
        save();
      }

      public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage)
      {
        removeDialog(DIALOG_ID_SAVING);
        if (isFragmentLive())
          showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_ID_SAVE_ERROR,
              getSafeString(R.string.edit_profile_save_failed), errorMessage));
      }

      public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
          boolean gameDbResetRequested, String result)
      {
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }

  /**
   * The camera's picture (its thumbnail) as a JPEG, the gallery's as its file; null when none.
   */
  private byte[] readPhoto(int requestCode, Intent data)
  {
    // Collects the image bytes for either source.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try
    {
      if (requestCode == REQUEST_CODE_TAKE_PHOTO)
      {
        Bitmap bitmap = data.getExtras() != null ? (Bitmap)data.getExtras().get("data") : null;
        if (bitmap == null)
          return null;
        // The camera bitmap is re-encoded as JPEG at quality 90.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
      }
      InputStream in = data.getData() != null ? getContext().getContentResolver().openInputStream(data.getData()) : null;
      if (in == null)
        return null;
      // The gallery file is copied as-is in 8 KB chunks until read returns -1.
      byte[] buffer = new byte[8192];
      try
      {
        for (int read = in.read(buffer); read != -1; read = in.read(buffer))
          out.write(buffer, 0, read);
      }
      finally
      {
        // The stream is closed even when a read fails; the failure still reaches the catch below.
        in.close();
      }
      return out.toByteArray();
    }
    catch (IOException e)
    {
      // A read failure shows the save-failed dialog, and the null return stops the upload.
      showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_ID_SAVE_ERROR,
          getSafeString(R.string.edit_profile_save_failed), e.getMessage()));
      return null;
    }
  }

  private void save()
  {
    // The user center's current user is changed in place, before the request is sent.
    final WFUser user = ScrambleServices.getUserCenter().getCurrentUserSafe();
    if (user == null)
      return;
    // The full name, split at its first space as the server's user is read back.
    String name = mNameText.getText().toString().trim();
    // Example: "Ann Marie Lee" gives first name "Ann" and last name "Marie Lee", while "Ann" alone
    // gives last name null.
    int space = name.indexOf(' ');
    user.setFirstName(space < 0 ? name : name.substring(0, space));
    // With no space the last name becomes null rather than an empty string, and an empty field
    // gives first name "".
    user.setLastName(space < 0 ? null : name.substring(space + 1));
    user.setEmailAddress(mEmailText.getText().toString().trim());
    user.setPhoneNumber(mPhoneText.getText().toString().trim());
    user.setGwfImageUrl(mImageUrl);
    showDialog(new WFNewAlertDialogFragment.Builder(getContext(), DIALOG_ID_SAVING)
        .setMessage(R.string.edit_profile_saving).setProgressBarVisible(true).setCancelable(false).create());
    ScrambleServices.getUserRemoteService().updateUser(getContext(), new RemoteServiceCallback<WFUser>()
    {
      public void onComplete(int requestId, WFUser result)
      {
        removeDialog(DIALOG_ID_SAVING);
        // The server's returned user is preferred; if it is null, the locally edited user is
        // synced instead.
        ScrambleServices.getUserCenter().updateCurrentUserFromSync(result != null ? result : user);
      }

      public void onError(int requestId, WFRemoteServiceErrorCode errorCode, String errorMessage)
      {
        removeDialog(DIALOG_ID_SAVING);
        if (isFragmentLive())
          showDialog(WFNewAlertDialogFragment.createGeneralOkayDialog(getContext(), DIALOG_ID_SAVE_ERROR,
              getSafeString(R.string.edit_profile_save_failed), errorMessage));
      }

      public void onPostExecute(int requestId, int minClientVersion, int serverVersion, boolean dbResetRequested,
          boolean gameDbResetRequested, WFUser result)
      {
      }
    }, ThreadMode.BackgroundThreadCallbackToUI);
  }
}
