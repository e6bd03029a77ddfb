package com.meldelix.scramble.ui.base;

import com.meldelix.scramble.Animator;
import com.meldelix.scramble.AnimatorListener;

/**
 * Runs the solo mode tutorial check after the bot tip has faded in.
 */
class GameVersusFragment$11 implements AnimatorListener
{
  final GameVersusFragment mFragment;

  GameVersusFragment$11(GameVersusFragment fragment)
  {
    mFragment = fragment;
  }

  @Override
  public void onAnimationCancel(Animator animator)
  {
  }

  @Override
  public void onAnimationEnd(Animator animator)
  {
    // Only the end callback acts. The tutorial check itself guards against a dead fragment.
    mFragment.checkAndShowSoloModeFTUE();
  }

  @Override
  public void onAnimationRepeat(Animator animator)
  {
  }

  @Override
  public void onAnimationStart(Animator animator)
  {
  }
}
