/*
 * Lays out its children inside a square, rounded tile frame that it draws itself. The outline is
 * stroked with a width equal to the left padding, and the inner fill is inset by that same
 * padding. The outline color is chosen at every draw from the current-player flag and the
 * letter-tile flag. The setters only store their flags, so a change shows up on the next redraw.
 */
package com.meldelix.scramble.ui.tournaments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TournamentBracketPlayerContainer extends RelativeLayout
{
  private int mCornerRadius;
  private Paint mCurPlayerOutsidePaint = new Paint();
  private RectF mInsideRect = new RectF();
  private Paint mInsidePaint = new Paint();
  private boolean mIsCurrentPlayer = false;
  private boolean mIsUsingLetterTile;
  private RectF mOutsideRect = new RectF();
  private Paint mOutsidePaint = new Paint();

  public TournamentBracketPlayerContainer(Context context)
  {
    super(context);
    setup();
  }

  public TournamentBracketPlayerContainer(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    setup();
  }

  public TournamentBracketPlayerContainer(Context context, AttributeSet attributeSet, int defStyle)
  {
    super(context, attributeSet, defStyle);
    setup();
  }

  public void setIsCurrentPlayer(boolean isCurrentPlayer)
  {
    this.mIsCurrentPlayer = isCurrentPlayer;
  }

  public void setIsUsingLetterTile(boolean isUsingLetterTile)
  {
    this.mIsUsingLetterTile = isUsingLetterTile;
  }

  private void setup()
  {
    // ViewGroups skip onDraw by default. Without this call the frame would never be painted.
    setWillNotDraw(false);
    this.mCornerRadius = ((int)getResources().getDimension(2131427835));
    this.mOutsidePaint.setAntiAlias(true);
    this.mOutsidePaint.setStyle(Paint.Style.STROKE);
    this.mOutsidePaint.setColor(getResources().getColor(2131689797));
    this.mCurPlayerOutsidePaint.setAntiAlias(true);
    this.mCurPlayerOutsidePaint.setStyle(Paint.Style.STROKE);
    this.mCurPlayerOutsidePaint.setColor(getResources().getColor(2131689763));
    this.mInsidePaint.setAntiAlias(true);
    this.mInsidePaint.setStyle(Paint.Style.FILL);
    this.mInsidePaint.setColor(getResources().getColor(2131689778));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Forces the width to equal the measured height, so the tile is always square whatever width
    // the parent offered.
    setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int paddingLeft = getPaddingLeft();
    int width = getWidth();
    int height = getHeight();
    // A stroke is centred on the rectangle edge, so insetting by half the stroke keeps it inside
    // the view. For example, padding 6 and width 60 give an outside rect from 3 to 57, and the
    // stroke covers 0 to 60.
    this.mOutsideRect.top = (paddingLeft * 0.5F);
    this.mOutsideRect.left = (paddingLeft * 0.5F);
    this.mOutsideRect.right = (width - paddingLeft * 0.5F);
    this.mOutsideRect.bottom = (height - paddingLeft * 0.5F);
    this.mOutsidePaint.setStrokeWidth(paddingLeft);
    this.mCurPlayerOutsidePaint.setStrokeWidth(paddingLeft);
    this.mCurPlayerOutsidePaint.setColor(getResources().getColor(this.mIsUsingLetterTile ? 2131689822 : 2131689763));
    canvas.drawRoundRect(this.mOutsideRect, this.mCornerRadius, this.mCornerRadius,
        this.mIsCurrentPlayer ? this.mCurPlayerOutsidePaint : this.mOutsidePaint);
    // The inner fill starts where the outline stroke ends, so in the example it spans 6 to 54.
    this.mInsideRect.top = paddingLeft;
    this.mInsideRect.left = paddingLeft;
    this.mInsideRect.right = (width - paddingLeft);
    this.mInsideRect.bottom = (height - paddingLeft);
    canvas.drawRoundRect(this.mInsideRect, this.mCornerRadius, this.mCornerRadius, this.mInsidePaint);
  }

  public void clearBackground()
  {
    // Switches the inner fill to the outline color, so the interior merges with the frame. There
    // is no invalidate here, so the change appears on the next draw.
    this.mInsidePaint.setColor(getResources().getColor(2131689797));
  }
}
