package com.meldelix.scramble.ui.base;

/**
 * What every BaseFragment may ask of its host activity. Each screen's own listener interface
 * extends this one; BaseActivity implements it.
 */
public interface WFBaseFragmentListener
{
}
