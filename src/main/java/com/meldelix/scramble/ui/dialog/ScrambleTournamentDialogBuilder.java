package com.meldelix.scramble.ui.dialog;

import android.content.Context;

import com.meldelix.scramble.R;

/**
 * Builds the paused-tournament alert: the standard alert with a countdown of the pause time of
 * the given tournament (or lightning round session).
 */
public class ScrambleTournamentDialogBuilder extends WFNewAlertDialogFragment.Builder
{
  final long mTournamentId;

  public ScrambleTournamentDialogBuilder(Context context, int dialogId, long tournamentId)
  {
    super(context, dialogId);
    mTournamentId = tournamentId;
    setLayout(R.layout.scramble_tournament_dialog);
  }

  @Override
  public ScrambleTournamentDialogFragment create()
  {
    return new ScrambleTournamentDialogFragment(this);
  }
}
