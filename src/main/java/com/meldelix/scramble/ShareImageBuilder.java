package com.meldelix.scramble;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.meldelix.scramble.appmodel.GameManager;
import com.meldelix.scramble.datamodel.WFUser;
import com.meldelix.scramble.share.WFIntentChooserDialog;
import com.meldelix.scramble.ui.base.BaseActivity;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.dialog.DialogIdDialogFragment;
import com.meldelix.scramble.ui.friendsnavigator.FriendsNavigatorFragment$OpponentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShareImageBuilder {
    /**
     * Masks a bitmap to rounded corners with a 10 px radius. A white rounded rectangle is drawn on
     * a transparent bitmap of the same size, then the source is drawn over it with SRC_IN, so only
     * pixels inside that shape survive and the corners stay transparent.
     */
    private static Bitmap toRoundedBitmap(Bitmap b) {
        int width = b.getWidth();
        int height = b.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Rect rrect = new Rect(0, 0, width, height);
        final RectF rrectf = new RectF(rrect);
        final Paint paint = new Paint();
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        int round = 10;

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rrectf, round, round, paint);

        // Without SRC_IN the whole square source would cover the rounded shape and the corners
        // would not be cut.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(b, rrect, rrect, paint);

        return output;
    }

    // inDefaultImageResource -- A default resource to be displayed if no Facebook picture could be loaded
    // inFBID -- The FBID for the image
    // inName -- The name whose initials are drawn when there is no image
    // inIsWinner -- If true, draw a star
    // inTargetX -- The X coordinate (top left) to draw the image
    // inTargetY -- The Y coordinate (top left) to draw the image
    // inTargetWH -- The size of the image to draw (e.g. a 64x64 pixel image)
    // inCanvas -- The Canvas to draw to
    // inResources -- Our application global Resource pointer
    // inPaint -- The pointer to our Paint object
    private static void drawProfileImage(int inDefaultImageResource, String inFBid, String inName, boolean inIsWinner, int inTargetX, int inTargetY, int inTargetWH, Canvas inCanvas, Resources inResources, Paint inPaint) {
        // Picks one of three images: the downloaded Facebook picture, rounded; else the default
        // drawable when its id is non-zero; else the border with the name's initials. The winner
        // star is drawn on top in every case.
        Bitmap cI = null;
        if (WFUser.isValidFacebookId(inFBid)) {
            // The picture is requested 20 px smaller than the target, e.g. 222 for a 242 target,
            // and then stretched to the full target bounds by setBounds.
            int pL = inTargetWH - 20;
            try {
                URL as = new URL(DisplayUtils.getProfilePictureUrl(inFBid, pL));
                // A blocking read on the calling thread. Any failure, including a stream that
                // doesn't decode, leaves cI null so that a fallback is drawn.
                cI = BitmapFactory.decodeStream(as.openConnection().getInputStream());
            } catch (Exception _e) {
            }
        }

        Rect targetRect = new Rect(inTargetX, inTargetY, inTargetX + inTargetWH, inTargetY + inTargetWH);

        if (cI != null) {
            Bitmap roundBitmap = toRoundedBitmap(cI);
            BitmapDrawable bd = new BitmapDrawable(roundBitmap);
            bd.setBounds(targetRect);
            bd.draw(inCanvas);
        }
        else if (inDefaultImageResource != 0) {
            Drawable d = ScrambleApplication.getInstance().getResources().getDrawable(inDefaultImageResource);
            d.setBounds(targetRect);
            d.draw(inCanvas);
        }
        else {
            NinePatchDrawable d = (NinePatchDrawable) inResources.getDrawable(R.drawable.profile_picture_border);
            d.setBounds(targetRect);
            d.draw(inCanvas);

            if (inName != null && inName.length() > 0) {
                String initials = DisplayUtils.getInitials(inName);
                inPaint.setColor(Color.rgb(162, 91, 33));
                // The text size is fixed at 140 whatever the target size.
                inPaint.setTextSize(140);
                Rect rect = new Rect();
                inPaint.getTextBounds(initials, 0, initials.length(), rect);

                // Centres the initials. For example, target x 70, size 242 and text width 100 give
                // tX = 70 + 71 = 141. The baseline is placed one text height below the vertically
                // centred top.
                int tX = inTargetX + (inTargetWH - rect.width()) / 2;
                int tY = inTargetY + rect.height() + (inTargetWH - rect.height()) / 2;

                inCanvas.drawText(initials, tX, tY, inPaint);
            }
        }

        if (inIsWinner) {
            Bitmap winnerStarBitmap = BitmapFactory.decodeResource(inResources, 2131230816);
            // The star is centred horizontally and straddles the bottom edge, with its middle 8 px
            // above it.
            int sY = inTargetY + inTargetWH - (winnerStarBitmap.getHeight() / 2) - 8;
            int sX = inTargetX + ((inTargetWH) - winnerStarBitmap.getWidth()) / 2;
            inCanvas.drawBitmap(winnerStarBitmap, sX, sY, inPaint);
        }
    }

    static File createVersusShareImage(WFUser myUser, String myScore, WFUser opponentUser, String opponentScore,
                                       String vsName, String vsID, boolean meAsWinner) {
        // Both users are required; a null one yields no image rather than an exception.
        if ((myUser == null) || (opponentUser == null)) {
            return null;
        }

        final int gap = 20;

        String myName = myUser.getShortDisplayName();
        String myFBID = myUser.getFacebookId();
        // mImageResId is unboxed into drawProfileImage's int parameter, so it must be non-null; 0
        // there means no default image.
        Integer myImageResID = myUser.mImageResId;

        String opponentName = opponentUser.getShortDisplayName();
        String opponentFBID = opponentUser.getFacebookId();
        Integer opponentImageResID = opponentUser.mImageResId;

        Resources r = ScrambleApplication.getInstance().getResources();
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(r, 2131230726);
        // getConfig may return null, and copy needs a real config, so ARGB_8888 is used in that
        // case.
        Bitmap.Config bitmapConfig = backgroundBitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // The copy is mutable, which Canvas requires; a bitmap decoded from a resource may not be.
        backgroundBitmap = backgroundBitmap.copy(bitmapConfig, true);
        Typeface f = FontLoader.loadFont(ScrambleApplication.getInstance(), "MuseoSansRounded-700.otf");

        Canvas canvas = new Canvas(backgroundBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(f);

        Rect rect = new Rect();

        // The profile images are square and placed symmetrically, one in each half of the image.
        final int kIconDim = backgroundBitmap.getWidth() / 2 - 128;
        final int kOffsetFromTop = 220;
        // With a 1200 px wide background, kIconDim is 472. The left image spans x 64 to 536 and
        // the right one 664 to 1136, leaving 64 px on both sides within each 600 px half, both 220
        // px from the top.
        drawProfileImage(myImageResID, myFBID, myName, meAsWinner, 64, kOffsetFromTop, kIconDim, canvas, r, paint);
        // The star goes to exactly one of the two players, chosen by meAsWinner.
        drawProfileImage(opponentImageResID, opponentFBID, opponentName, !meAsWinner, 64 + backgroundBitmap.getWidth() / 2,
                         kOffsetFromTop, kIconDim, canvas, r, paint);

        // Draw the names...
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTextSize(40);

        paint.getTextBounds(myName, 0, myName.length(), rect);
        // Centres each name in its half. For example, half width 600 and text width 200 give leftX
        // 200 on the left and 800 on the right. Both names share a baseline 440 px above the
        // bottom plus the text height.
        int leftX = (backgroundBitmap.getWidth() / 2 - rect.width()) / 2;
        int tY = backgroundBitmap.getHeight() - 440 + rect.height();
        canvas.drawText(myName, leftX, tY, paint);

        paint.getTextBounds(opponentName, 0, opponentName.length(), rect);
        leftX = backgroundBitmap.getWidth() / 2 + (backgroundBitmap.getWidth() / 2 - rect.width()) / 2;
        canvas.drawText(opponentName, leftX, tY, paint);

        // Draw the scores...
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTextSize(60);

        paint.getTextBounds(myScore, 0, myScore.length(), rect);
        leftX = (backgroundBitmap.getWidth() / 2 - rect.width()) / 2;
        // The score baseline sits one gap plus the score height below the name baseline, and both
        // scores share it.
        tY += gap + rect.height();
        canvas.drawText(myScore, leftX, tY, paint);

        paint.getTextBounds(opponentScore, 0, opponentScore.length(), rect);
        leftX = backgroundBitmap.getWidth() / 2 + (backgroundBitmap.getWidth() / 2 - rect.width()) / 2;
        canvas.drawText(opponentScore, leftX, tY, paint);

        // Draw the result line, if there is one
        tY = backgroundBitmap.getHeight() - 260;
        // The result line starts from a fixed 260 px above the bottom, independent of the names.
        // With no vsName nothing is drawn here and the message starts from that point. The colour
        // shows whether the sharing user won.
        if (vsName != null) {
            if (meAsWinner) {
                paint.setColor(Color.rgb(0, 121, 205));
            }
            else {
                paint.setColor(Color.rgb(168, 18, 23));
            }
            paint.setTextSize(50);
            paint.getTextBounds(vsName, 0, vsName.length(), rect);
            leftX = (backgroundBitmap.getWidth() - rect.width()) / 2;
            tY += rect.height();
            canvas.drawText(vsName, leftX, tY, paint);
        }

        // The message, if we have one, wrapped into centered lines
        if (vsID != null) {
            // The vsID text is wrapped greedily to lines no wider than the background minus 200
            // px, then each line is centred.
            paint.setColor(Color.rgb(102, 102, 102));
            paint.setTextSize(30);
            tY += 50; // Padding

            int maxWidth = backgroundBitmap.getWidth() - 200;

            String tempString = "";
            String[] message = vsID.split(" ");
            List<String> lines = new ArrayList<String>();
            int currentWidth = 0;
            // currentWidth sums the measured widths of the words on the line. For example, with
            // maxWidth 1000 and 950 used, a next word measuring 80 with its space doesn't fit, so
            // the line is stored and currentWidth restarts at 80.
            for (String s : message) {
                if (tempString != null && tempString.length() != 0) {
                    s = " " + s; // Words after the first on a line keep their leading space
                }
                paint.getTextBounds(s, 0, s.length(), rect);
                if (rect.width() + currentWidth <= maxWidth) {
                    s = tempString + s;
                    currentWidth += rect.width();
                }
                else {
                    // The word that overflowed becomes the start of the next line through the
                    // tempString assignment below.
                    lines.add(tempString);
                    currentWidth = rect.width();
                }
                tempString = s;
            }

            // The last line is never pushed inside the loop, so it is added here when non-empty.
            if (tempString != null && tempString.length() > 0) {
                lines.add(tempString);
            }

            final int kGap = 5; // Gap between lines
            for (String s : lines) {
                paint.getTextBounds(s, 0, s.length(), rect);
                leftX = (backgroundBitmap.getWidth() - rect.width()) / 2;
                canvas.drawText(s, leftX, tY, paint);
                // Each line moves the baseline down by its own measured height plus kGap, so the
                // spacing follows each line's height.
                tY += (kGap + rect.height());
            }
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (backgroundBitmap != null) {
            // PNG is lossless, so the quality argument 100 has no effect.
            backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        }

        Context context = ScrambleApplication.getInstance();
        // createTournamentShareImage uses the same fixed name, so the newest image overwrites any
        // earlier one.
        File imageFile = new File(NetworkUtils.getStorageDirectory(context, false) + File.separator + "social_share.png");
        FileOutputStream fos = null;
        try {
            // createNewFile returns false when the file already exists; the stream below truncates
            // the file either way.
            imageFile.createNewFile();

            fos = new FileOutputStream(imageFile);
            fos.write(bos.toByteArray());

        } catch (IOException ioE) {
            // Write failures are only logged; the File is returned anyway, so it may be absent or
            // partial.
            Crashlytics.logException(ioE);
        } finally {
            // fos stays null if opening the stream failed, in which case there is nothing to
            // close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return imageFile;
    }

    /**
     * Unlike the versus builder there is no null check: the names, ranks and centre texts are
     * measured directly, so each must be non-null. Both profiles use default resource 0, so a
     * missing picture always falls back to the border and initials.
     */
    static File createTournamentShareImage(String player1Name, String player1Rank, String player1FBId,
        String center1, String player2Name, String player2Rank, String player2FBId,
        String center2, boolean isVictory, String tourneyId) {

        final int gap = 20;
        final int versusSideMargin = 70;
        final int profileSize = 242;
        final int profileTop = 220;

        Resources r = ScrambleApplication.getInstance().getResources();
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(r, 2131230807);
        Bitmap.Config bitmapConfig = backgroundBitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        backgroundBitmap = backgroundBitmap.copy(bitmapConfig, true);
        Typeface f = FontLoader.loadFont(ScrambleApplication.getInstance(), "MuseoSansRounded-700.otf");

        Canvas canvas = new Canvas(backgroundBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(f);

        Rect rect = new Rect();

        // With a 1200 px background the second profile starts at 1200 - 70 - 242 = 888, mirroring
        // the first, which starts at 70.
        final int secondProfileLeft = backgroundBitmap.getWidth() - versusSideMargin - profileSize;

        // The profile images are square and sit at the same margin from either side of the image.
        drawProfileImage(0, player1FBId, player1Name, isVictory, versusSideMargin, profileTop, profileSize, canvas, r, paint);
        drawProfileImage(0, player2FBId, player2Name, !isVictory, secondProfileLeft, profileTop, profileSize, canvas, r, paint);

        Bitmap versus = BitmapFactory.decodeResource(r, 2131230806);
        // Each versus badge is centred on the profiles' top edge and on the right edge of its own
        // profile. For example, a 100 px badge gives versusLeft 70 + 242 - 50 = 262, with its top
        // at 220 minus half the badge height.
        int versusTop = profileTop - versus.getHeight()/2;
        int versusLeft = versusSideMargin + profileSize - (versus.getWidth()/2); 
        int secondVersusLeft = secondProfileLeft + profileSize - (versus.getWidth()/2);

        canvas.drawBitmap( versus, versusLeft,     versusTop, paint);
        canvas.drawBitmap( versus, secondVersusLeft, versusTop, paint);

        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTextSize(38);

        paint.getTextBounds(center1, 0, center1.length(), rect);
        int leftX = versusLeft + (versus.getWidth() - rect.width()) / 2;
        // Centres the text in its badge, with the baseline nudged 3 px lower.
        int tY = versusTop + (versus.getHeight() - rect.height()) / 2 + rect.height() + (3);
        canvas.drawText(center1, leftX, tY, paint);

        paint.getTextBounds(center2, 0, center2.length(), rect);
        leftX = secondVersusLeft + (versus.getWidth() - rect.width()) / 2;
        tY = versusTop + (versus.getHeight() - rect.height()) / 2 + rect.height() + (3);
        canvas.drawText(center2, leftX, tY, paint);

        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTextSize(40);

        // p1 name
        paint.getTextBounds(player1Name, 0, player1Name.length(), rect);
        // Names are centred under each profile, at x 70 + 121 = 191 on the left and width - 191 on
        // the right, one gap below the profiles' bottom edge.
        leftX = (versusSideMargin + (profileSize/2)) - (rect.width() / 2);
        tY = profileTop + profileSize + gap + rect.height();
        canvas.drawText(player1Name, leftX, tY, paint);

        // p2 name
        paint.getTextBounds(player2Name, 0, player2Name.length(), rect);
        int p2Left = backgroundBitmap.getWidth() - versusSideMargin - (profileSize/2);
        leftX = p2Left - (rect.width() / 2);
        canvas.drawText(player2Name, leftX, tY, paint);

        // Draw the scores...
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setTextSize(60);

        paint.getTextBounds(player1Rank, 0, player1Rank.length(), rect);
        leftX = (versusSideMargin + (profileSize/2)) - (rect.width() / 2);
        // The ranks sit one gap plus their height below the names' shared baseline.
        tY += gap + rect.height();
        canvas.drawText(player1Rank, leftX, tY, paint);

        paint.getTextBounds(player2Rank, 0, player2Rank.length(), rect);
        leftX = p2Left - (rect.width() / 2);
        canvas.drawText(player2Rank, leftX, tY, paint);


        // Draw the tourney trophy
        // Don't fail if tourneyId is invalid
        final int tourneyResId = r.getIdentifier("tournaments_trophy_" + tourneyId, "raw", 
                ScrambleApplication.getInstance().getPackageName());

        // getIdentifier returns 0 when no raw resource matches the tourneyId, so an unknown id
        // just leaves out the trophy.
        if(tourneyResId > 0){
            Bitmap tourneyImage = BitmapFactory.decodeResource(r, tourneyResId);
            final int trophyLeft = (backgroundBitmap.getWidth() - tourneyImage.getWidth())/2;
            // The trophy is centred horizontally, and its bottom sits 20 px above the image's
            // bottom edge.
            final int trophyTop = (backgroundBitmap.getHeight() - tourneyImage.getHeight()) - 20;
            canvas.drawBitmap(tourneyImage, trophyLeft, trophyTop, paint);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (backgroundBitmap != null) {
            backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        }

        Context context = ScrambleApplication.getInstance();
        // This is the same fixed file as the versus image, so whichever builder ran last decides
        // its contents.
        File imageFile = new File(NetworkUtils.getStorageDirectory(context, false) + File.separator + "social_share.png");
        FileOutputStream fos = null;
        try {
            imageFile.createNewFile();

            fos = new FileOutputStream(imageFile);
            fos.write(bos.toByteArray());

        } catch (IOException ioE) {
            // As in the versus builder, failures are only logged and the File is returned
            // regardless.
            Crashlytics.logException(ioE);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                }
            }
        }

        return imageFile;
    }

    /**
     * Writes the view to a fixed .jpg-named file next to the PNG share image. Unlike the PNG
     * builders, an IOException here returns null.
     */
    static File saveViewAsImage(View viewIn) {
        Context context = ScrambleApplication.getInstance();
        File file = new File(NetworkUtils.getStorageDirectory(context, false) + File.separator + "social_share.jpg");
        try {
            DisplayUtils.saveViewToFile(viewIn, file);
        } catch (IOException e) {
            Crashlytics.logException(e);
            file = null; // Return null so callers can handle a missing file
        }
        return file;
    }

    public static DialogIdDialogFragment createFriendsShareDialog(final BaseActivity activity, final BaseFragment fragment, final FriendsNavigatorFragment$OpponentType opponentType, final boolean useFacebook) {
        // Each dialog factory returns null without an activity, because the activity is needed for
        // the prompt string.
        if (activity == null) {
            return null;
        }

        final WFIntentChooserDialog wfIntentChooserDialog = new WFIntentChooserDialog();
        // Only the friends dialog excludes SMS apps.
        wfIntentChooserDialog.setExcludeSmsApps(true);
        wfIntentChooserDialog.setMessage(activity.getResources().getString(R.string.send_message_prompt));
        // The callback receives the dialog itself so that it can dismiss it once a target is
        // chosen.
        wfIntentChooserDialog.setIntentProvider(new ShareChooserCallback(activity, opponentType, useFacebook, fragment, wfIntentChooserDialog));
        return wfIntentChooserDialog;
    }

    public static DialogIdDialogFragment createGameShareDialog(final BaseActivity activity, final GameManager gameManager) {
        if (activity == null) {
            return null;
        }
        
        final WFIntentChooserDialog wfIntentChooserDialog = new WFIntentChooserDialog();
        wfIntentChooserDialog.setMessage(activity.getResources().getString(R.string.share_quot_alert_content));
        wfIntentChooserDialog.setIntentProvider(new GameShareCallback(activity, gameManager, wfIntentChooserDialog));
        return wfIntentChooserDialog;
    }

    public static DialogIdDialogFragment createTournamentShareDialog(final BaseActivity activity, final
            String player1Name, final int player1Rank, final String player1FBId, final long player1Score,
                                                    final String player2Name, final int player2Rank, final String player2FBId,
                                                    final long player2Score, final String tourneyId) {
        if (activity == null) {
            return null;
        }
        
        final WFIntentChooserDialog wfIntentChooserDialog = new WFIntentChooserDialog();
        wfIntentChooserDialog.setMessage(activity.getResources().getString(R.string.share_quot_alert_content));
        // The tournament callback receives every player field plus the dialog, with ranks and
        // scores still numeric at this point.
        wfIntentChooserDialog.setIntentProvider(new TournamentShareCallback(activity, player1Name, player1Rank, player1FBId, player1Score, player2Name, player2Rank, player2FBId, player2Score, tourneyId, wfIntentChooserDialog));
        return wfIntentChooserDialog;
    }

    public static DialogIdDialogFragment createImageShareDialog(final BaseActivity activity, final View view) {
        if (activity == null) {
            return null;
        }

        final WFIntentChooserDialog wfIntentChooserDialog = new WFIntentChooserDialog();
        wfIntentChooserDialog.setMessage(activity.getResources().getString(R.string.share_quot_alert_content));
        wfIntentChooserDialog.setIntentProvider(new ImageShareCallback(activity, view, wfIntentChooserDialog));
        return wfIntentChooserDialog;
    }

    /**
     * Hands the written image to the picked app as a readable content:// stream. Nothing is sent
     * when the image couldn't be written or the activity is gone; a failed start is swallowed.
     */
    static void shareImageFile(BaseActivity activity, Intent shareIntent, File imageFile) {
        if (imageFile == null || activity.wasActivityDestroyed()) {
            return;
        }
        try {
            shareIntent.putExtra(Intent.EXTRA_STREAM, getShareFileUri(imageFile));
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_quot_alert_content));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(shareIntent);
        }
        catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /** An image SEND intent, the one the share choosers match apps against. */
    static Intent createImageShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        return shareIntent;
    }

    /**
     * Get a content:// uri pointing to the given file
     */
    static Uri getShareFileUri(File share) {
        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared for the app. getUriForFile throws IllegalArgumentException when the file lies
        // outside that provider's configured paths.
        Context context = ScrambleApplication.getInstance().getApplicationContext();
        return FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                share);
    }
}
