/*
 * Draws the bracket line that joins two matches, a top row and a bottom row, into the next round.
 * The horizontal lines from the two rows meet vertical segments at a joint 66% across the view,
 * and a shared line runs from the middle to the right edge. The full path is drawn first in the
 * base paint. Then, for each match, a prefix of its path is overdrawn in the completion paint, in
 * proportion to that match's animation state from 0 to 1. setMatches sets the states directly.
 * Match events arriving on the EventBus while the view is attached start a Runnable that steps a
 * state toward 1 and redraws.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meldelix.scramble.EventBus;
import com.meldelix.scramble.appmodel.tournaments.TournamentMatch;
import com.meldelix.scramble.events.tournaments.TournamentMatchFinishedEvent;
import com.meldelix.scramble.events.tournaments.TournamentMatchUpdatedEvent;

public class TournamentBracketConnector extends View
{
  /**
   * The state grows by ANIMATION_STEP every ANIMATION_DELAY ms, so 0 to 1 takes 20 steps, at least
   * about 300 ms.
   */
  private static final int ANIMATION_DELAY = 15;
  private static final float ANIMATION_STEP = 0.05F;
  private int mLineWidth;
  private Paint mLinePaint = new Paint();
  private TournamentMatch mMatchOne;
  float mMatchOneAnimationState = 0.0F;
  private TournamentMatch mMatchTwo;
  float mMatchTwoAnimationState = 0.0F;
  private int mPlayerViewHeight;
  private Paint mCompleteLinePaint = new Paint();
  // Advances the completed-line animation of the first match step by step
  private Runnable roundOneAnimator = new Runnable()
  {
    @Override
    public void run()
    {
      mMatchOneAnimationState += ANIMATION_STEP;
      if (mMatchOneAnimationState < 1.0F)
        postDelayed(this, ANIMATION_DELAY);
      else
        mMatchOneAnimationState = 1.0F;
      invalidate();
    }
  };
  // Advances the completed-line animation of the second match step by step
  private Runnable roundTwoAnimator = new Runnable()
  {
    @Override
    public void run()
    {
      mMatchTwoAnimationState += ANIMATION_STEP;
      if (mMatchTwoAnimationState < 1.0F)
        postDelayed(this, ANIMATION_DELAY);
      else
        mMatchTwoAnimationState = 1.0F;
      invalidate();
    }
  };

  public TournamentBracketConnector(Context context)
  {
    super(context);
    setup();
  }

  public TournamentBracketConnector(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    setup();
  }

  public TournamentBracketConnector(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    setup();
  }

  private void setup()
  {
    this.mLineWidth = ((int)getContext().getResources().getDimension(2131427822));
    this.mLinePaint.setColor(getResources().getColor(2131689764));
    this.mLinePaint.setStrokeWidth(this.mLineWidth);
    this.mCompleteLinePaint.setColor(getResources().getColor(2131689765));
    this.mCompleteLinePaint.setStrokeWidth(this.mLineWidth);
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    EventBus.getDefault().unregister(this);
    super.onDetachedFromWindow();
  }

  public void setMatches(TournamentMatch matchOne, TournamentMatch matchTwo)
  {
    this.mMatchOne = matchOne;
    this.mMatchTwo = matchTwo;
    // For both matches the state becomes 1 only when the match is non-null and already complete,
    // so finished matches appear filled without animating. Any other match starts at 0.
    this.mMatchOneAnimationState = (this.mMatchOne != null) && (this.mMatchOne.isMatchComplete()) ? 1.0F : 0.0F;
    this.mMatchTwoAnimationState = (this.mMatchTwo == null) || (!this.mMatchTwo.isMatchComplete()) ? 0.0F : 1.0F;
  }

  /**
   * Lets the top and bottom lines sit at the vertical centre of the first and last player rows.
   */
  public void setPlayerViewHeight(int playerViewHeight)
  {
    this.mPlayerViewHeight = playerViewHeight;
  }

  public void onEventMainThread(TournamentMatchUpdatedEvent event)
  {
    // Update events animate only once the match is complete, whereas finished events always
    // trigger the animation.
    if (event.mMatch.isMatchComplete())
      updateForMatch(event.mMatch);
  }

  public void onEventMainThread(TournamentMatchFinishedEvent event)
  {
    updateForMatch(event.mTournamentMatch);
  }

  private void updateForMatch(TournamentMatch match)
  {
    // Matches involving the current user animate only after their results have been displayed.
    // Matches are identified by reference, not by equality, against the two stored matches.
    if ((!match.containsCurrentUser()) || (match.mHasDisplayedResults))
    {
      if (match == this.mMatchOne)
        this.roundOneAnimator.run();
      else if (match == this.mMatchTwo)
        this.roundTwoAnimator.run();
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Worked example: width 300, height 200, line width 4 and player height 40 give jointX 198,
    // middleY 100, topY 20 and bottomY 180. horizontalLength is 200, verticalLength is 82 and
    // totalLength is 200 + 82 + 100 = 382.
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    int height = getHeight() - getPaddingTop() - getPaddingBottom();
    int jointX = (int)(0.66F * width);
    int middleY = height / 2;
    int topY = this.mPlayerViewHeight / 2;
    int bottomY = height - this.mPlayerViewHeight / 2;
    // Extending by half the line width makes the horizontal stroke cover the vertical stroke at
    // the joint, so the corner looks square.
    float horizontalLength = (float)(jointX + 0.5D * this.mLineWidth);
    float verticalLength = (float)(middleY - topY + 0.5D * this.mLineWidth);
    float totalLength = horizontalLength + verticalLength + (float)(width - (jointX + 0.5D * this.mLineWidth));
    canvas.drawLine(0.0F, topY, horizontalLength, topY, this.mLinePaint);
    canvas.drawLine(0.0F, bottomY, horizontalLength, bottomY, this.mLinePaint);
    canvas.drawLine(jointX, topY + 0.5F * this.mLineWidth, jointX, middleY, this.mLinePaint);
    canvas.drawLine(jointX, bottomY - 0.5F * this.mLineWidth, jointX, middleY, this.mLinePaint);
    canvas.drawLine((float)(jointX + 0.5D * this.mLineWidth), middleY, width, middleY, this.mLinePaint);
    // With a state of 0.6 in the example, progress is 229.2. The horizontal line is full, and 29.2
    // px of the vertical segment is filled down from topY.
    float progressOne = this.mMatchOneAnimationState * totalLength;
    float progressTwo = this.mMatchTwoAnimationState * totalLength;
    if (this.mMatchOneAnimationState > 0.0F)
    {
      canvas.drawLine(0.0F, topY, progressOne > horizontalLength ? horizontalLength : progressOne, topY, this.mCompleteLinePaint);
      if (progressOne > horizontalLength)
      {
        float verticalProgress = Math.min(progressOne - horizontalLength, verticalLength);
        canvas.drawLine(jointX, topY + 0.5F * this.mLineWidth, jointX, topY + verticalProgress, this.mCompleteLinePaint);
      }
    }
    if (this.mMatchTwoAnimationState > 0.0F)
    {
      canvas.drawLine(0.0F, bottomY, progressTwo > horizontalLength ? horizontalLength : progressTwo, bottomY, this.mCompleteLinePaint);
      if (progressTwo > horizontalLength)
      {
        float verticalProgress = Math.min(progressTwo - horizontalLength, verticalLength);
        canvas.drawLine(jointX, bottomY - 0.5F * this.mLineWidth, jointX, bottomY - verticalProgress, this.mCompleteLinePaint);
      }
    }
    // The shared tail follows whichever match has progressed further. In the example a state of 1
    // leaves 100 px, so endX reaches 300, the right edge.
    float remainingProgress = Math.max(progressOne, progressTwo) - horizontalLength - verticalLength;
    if (remainingProgress > 0.0F)
    {
      float endX = (float)(remainingProgress + (jointX + 0.5D * this.mLineWidth));
      canvas.drawLine((float)(jointX + 0.5D * this.mLineWidth), middleY, endX, middleY, this.mCompleteLinePaint);
    }
  }
}
