/*
 * Caches the child views of one game-list row so they can be bound without repeated lookups. The
 * constructor finds each view once by id in the given row view, and every field is final, so each
 * holder stays tied to one inflated row.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.scramble.ui.widget.TextView;

public class GameListAdapter$LegalViewHolder
{
  public final ImageView facebook;
  final GameListAdapter gameListAdapter;
  public final TextView help;
  public final TextView settings;
  public final TextView trademark;
  public final ImageView twitter;
  public final ImageView meldelix;
  public final TextView tutorial;
  public final TextView build;
  public final View tutorialContainer;

  /**
   * The given view must be the inflated row holding every id used here. An absent id leaves its
   * field null, and a view of the wrong type throws ClassCastException during construction.
   */
  public GameListAdapter$LegalViewHolder(GameListAdapter adapter, View view)
  {
    this.gameListAdapter = adapter;
    this.meldelix = ((ImageView)view.findViewById(2131821149));
    this.trademark = ((TextView)view.findViewById(2131821154));
    this.build = ((TextView)view.findViewById(2131821155));
    this.facebook = ((ImageView)view.findViewById(2131821156));
    this.twitter = ((ImageView)view.findViewById(2131821157));
    this.settings = ((TextView)view.findViewById(2131821150));
    this.help = ((TextView)view.findViewById(2131821151));
    this.tutorialContainer = view.findViewById(2131821152);
    this.tutorial = ((TextView)view.findViewById(2131821153));
  }
}
