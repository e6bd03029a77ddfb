/*
 * Button that keeps DrawableButton's behaviour but sets mLayout to the tournament play-again
 * scroll item before the base class inflates, so the base inflation uses that layout.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import android.content.Context;
import android.util.AttributeSet;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ui.widget.DrawableButton;

public class TournamentPlayAgainExperimentButton extends DrawableButton {
  public TournamentPlayAgainExperimentButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TournamentPlayAgainExperimentButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TournamentPlayAgainExperimentButton(Context context) {
    super(context);
  }

  @Override
  protected void inflateView() {
    mLayout = R.layout.tournament_play_again_scroll_item;
    super.inflateView();
  }
}
