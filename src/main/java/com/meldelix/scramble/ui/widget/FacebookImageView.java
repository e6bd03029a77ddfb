package com.meldelix.scramble.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.appmodel.ScrambleUtilityCenter;
import com.meldelix.scramble.datamodel.WFUser;

/**
 * A player picture fetched from a url (the user's own image or the Facebook profile picture),
 * drawn with rounded corners. The image cache downloads in the background, so the view asks it
 * again a few times until the picture is there.
 */
public class FacebookImageView extends ImageView
{
  private static final long RETRY_MILLIS = 500L;
  private static final int MAX_RETRIES = 20;

  private final Path mClip = new Path();
  private final RectF mBounds = new RectF();
  private int mRoundingRadius;
  private boolean mShouldRound = true;
  private int mDesiredSize;
  private String mUrl;
  private int mRetries;

  private final Runnable mLoader = new Runnable()
  {
    @Override
    public void run()
    {
      loadImage();
    }
  };

  public FacebookImageView(Context context)
  {
    this(context, null);
  }

  public FacebookImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    mDesiredSize = ScrambleUtilityCenter.getPlayerTileDefaultDesiredSize(context);
    mRoundingRadius = ScrambleUtilityCenter.getPlayerTileDefaultRoundingRadius(context);
  }

  public void setRoundingRadius(int radius)
  {
    mRoundingRadius = radius;
    invalidate();
  }

  public void setShouldRound(boolean shouldRound)
  {
    mShouldRound = shouldRound;
    invalidate();
  }

  /** Size in pixels the picture is asked for. */
  public void setDesiredSize(int size)
  {
    mDesiredSize = size;
  }

  public void setupForFacebookId(String facebookId)
  {
    setupForFacebookId(facebookId, null);
  }

  /** Shows the Facebook picture at url, or the profile picture of facebookId when url is null. */
  public void setupForFacebookId(String facebookId, String url)
  {
    if ( url == null && facebookId != null )
    {
      url = ScrambleUtilityCenter.FACEBOOK_IMAGE_DOMAIN + ".com/" + facebookId + "/picture?width=" + mDesiredSize + "&height=" + mDesiredSize;
    }
    setUrl(url);
  }

  /** Shows the user's own picture; false (and nothing changes) when the user has none to fetch. */
  public boolean setupForGwfUserImage(WFUser user)
  {
    return user != null && setupForGwfUserImage(user.getUserId(), user.getGwfImageUrl());
  }

  /** Shows the picture at the user's own image url; false when there is none (or it is Facebook's). */
  public boolean setupForGwfUserImage(long userId, String imageUrl)
  {
    if ( TextUtils.isEmpty(imageUrl) || imageUrl.contains(ScrambleUtilityCenter.FACEBOOK_IMAGE_DOMAIN) )
    {
      return false;
    }
    setUrl(imageUrl);
    return true;
  }

  private void setUrl(String url)
  {
    removeCallbacks(mLoader);
    mUrl = url;
    mRetries = 0;
    setImageBitmap(null);
    if ( url != null )
    {
      loadImage();
    }
  }

  private void loadImage()
  {
    Bitmap bitmap = AnalyticsTracker.getImageCache().getBitmap(mUrl);
    if ( bitmap != null )
    {
      setImageBitmap(bitmap);
    }
    else if ( mRetries++ < MAX_RETRIES )
    {
      postDelayed(mLoader, RETRY_MILLIS);
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    removeCallbacks(mLoader);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    if ( mShouldRound && mRoundingRadius > 0 )
    {
      mBounds.set(0, 0, getWidth(), getHeight());
      mClip.reset();
      mClip.addRoundRect(mBounds, mRoundingRadius, mRoundingRadius, Path.Direction.CW);
      canvas.clipPath(mClip);
    }
    super.onDraw(canvas);
  }
}
