/*
 * Shows a 4x4 board of SmallBoardTiles with connector images between neighbours, used to trace a
 * word. setupBoard places the letters and builds a map from each pair of tile indices to the
 * connector that joins them. setCurrentWord then hides every connector, shows those between
 * consecutive tiles of the word and colours its tiles. Both steps convert indices with
 * reverseCoord, which flips the row order, so word coordinates and letter positions line up with
 * the displayed rows.
 */
package com.meldelix.scramble.ui.roundresults;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldelix.scramble.R;

import java.util.ArrayList;
import java.util.List;

public class SmallBoardView extends RelativeLayout {
  /**
   * Typed arrays of view ids read in initialize: the row layouts, the column slots inside a row,
   * and the connector rows between tile rows.
   */
  private TypedArray rowNames;
  private TypedArray colNames;
  private TypedArray connectorRowNames;

  private List<String> mLetters;
  private List<SmallBoardTile> mTiles;
  /**
   * Connector views keyed by makeKey of the two display indices they join. The map is rebuilt by
   * each initTilesAndConnectors call.
   */
  private SparseArray<ImageView> mSparseArray;

  private static final int NUMBER_OF_COLUMNS = 4;
  private static final int NUMBER_OF_ROWS = 4;

  /**
   * Packs the larger index into the high 16 bits and the smaller into the low bits, so the key is
   * the same in either order: tiles 5 and 1 give (5 << 16) | 1 = 327681.
   */
  private static int makeKey(int tileIndex1, int tileIndex2) {
    return (Math.max(tileIndex1, tileIndex2) << 16) |
        Math.min(tileIndex1, tileIndex2);
  }

  /**
   * Keeps the column and mirrors the row: index 1 (row 0, col 1) becomes 3*4+1 = 13, and 13 maps
   * back to 1, so applying it twice returns the input.
   */
  private static int reverseCoord(int tileIndexBeforeReversal) {
    int row = (tileIndexBeforeReversal / NUMBER_OF_ROWS);
    int col = tileIndexBeforeReversal - (row * NUMBER_OF_COLUMNS);

    return (NUMBER_OF_ROWS - row - 1) * NUMBER_OF_COLUMNS + col;
  }

  public SmallBoardView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    initialize();
  }

  public SmallBoardView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public SmallBoardView(final Context context) {
    super(context);
    initialize();
  }

  private void initialize() {
    final LayoutInflater inflater = (LayoutInflater) getContext().
        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    inflater.inflate(R.layout.small_board_view, this);

    rowNames = getResources().obtainTypedArray(R.array.small_board_tile_rows);
    colNames = getResources().obtainTypedArray(R.array.small_board_tile_cols);
    connectorRowNames = getResources().obtainTypedArray(R.array.small_board_connector_rows);
    mTiles = new ArrayList<SmallBoardTile>();
  }

  public void setupBoard(List<String> letters) {
    mLetters = letters;

    initTilesAndConnectors();
  }

  /**
   * The coordinates are indices into the letters list. Reversing them gives display indices,
   * matching setupBoard, where display index i shows letter reverseCoord(i).
   */
  public void setCurrentWord(List<Integer> coords) {
    List<Integer> reversedCoords = new ArrayList<Integer>();
    for (Integer coord : coords) {
      reversedCoords.add(reverseCoord(coord));
    }

    activateConnectors(reversedCoords);
    setTileStates(reversedCoords);
  }

  private void initTilesAndConnectors() {
    mSparseArray = new SparseArray<ImageView>();
    // A null letter list counts as empty, so no tile gets a letter or is added to mTiles, though
    // the connectors are still mapped.
    int sz = (mLetters == null) ? 0 : mLetters.size();

    for (int row = 0; row <  NUMBER_OF_ROWS; ++row) {
      LinearLayout rowlayout = (LinearLayout) findViewById(rowNames.getResourceId(row, 0));

      for (int col = 0; col < NUMBER_OF_COLUMNS; ++col) {
        SmallBoardTile t = (SmallBoardTile) rowlayout.findViewById(colNames.getResourceId(col, 0));
        if (t != null) {
          // Add the tile to a list so we can step through it later
          int idx = row * NUMBER_OF_ROWS + col;
          // Rows and columns both number 4, so idx is the row-major display index from 0 to 15.
          // Only indices below the letter count get a letter and are appended to mTiles, which is
          // not cleared here.
          if (idx < sz) {
            t.setText(mLetters.get(reverseCoord(idx)));
            mTiles.add(t);
          }

          // Add all the connectors in the tile (Down, Right) DR
          ImageView dr  = (ImageView) t.findViewById(R.id.down_right_connector);
          // Both connectors start hidden. activateConnectors later shows only the ones on the
          // word's path.
          ImageView d   = (ImageView) t.findViewById(R.id.down_connector);

          dr.setVisibility(View.INVISIBLE);
          d.setVisibility(View.INVISIBLE);

          // The tile's down_right_connector is keyed to the pair (idx, idx + 1) and its
          // down_connector to (idx, idx + 4). For the bottom row, idx + 4 is 16 or more and is not
          // mapped.
          int k1 = row * NUMBER_OF_ROWS + col;
          int k2 = row * NUMBER_OF_ROWS + col + 1;
          if (k1 < 16 && k1 >= 0 && k2 < 16 && k2 >= 0) {
            mSparseArray.put(makeKey(k1, k2), dr);
          }

          k1 = row * NUMBER_OF_ROWS + col;
          k2 = (row+1) * NUMBER_OF_ROWS + col;
          if (k1 < 16 && k1 >= 0 && k2 < 16 && k2 >= 0) {
            mSparseArray.put(makeKey(k1, k2), d);
          }
        }
      }
    }

    // Connector rows sit between tile rows, so there are 3 rows of 3 slots, and each slot holds
    // connectors for two diagonal pairs.
    for (int row = 0; row < NUMBER_OF_ROWS-1; ++row) {
      LinearLayout connectorRowlayout = (LinearLayout) findViewById(connectorRowNames.getResourceId(row, 0));

      for (int col = 0; col < NUMBER_OF_COLUMNS-1; ++col) {
        RelativeLayout conn = (RelativeLayout) connectorRowlayout.findViewById(colNames.getResourceId(col, 0));

        ImageView dl  = (ImageView) conn.findViewById(R.id.down_left_connector);
        ImageView d   = (ImageView) conn.findViewById(R.id.horizontal_connector);

        dl.setVisibility(View.INVISIBLE);
        d.setVisibility(View.INVISIBLE);

        // down_left_connector joins (row, col + 1) with (row + 1, col), for example tiles 1 and 4.
        // horizontal_connector joins (row, col) with (row + 1, col + 1), for example tiles 0 and
        // 5.
        int k1 = row * NUMBER_OF_ROWS + col + 1;
        int k2 = (row+1) * NUMBER_OF_ROWS + col;
        if (k1 < 16 && k1 >= 0 && k2 < 16 && k2 >= 0) {
          mSparseArray.put(makeKey(k1, k2), dl);
        }

        k1 = row * NUMBER_OF_ROWS + col;
        k2 = (row+1) * NUMBER_OF_ROWS + col + 1;
        if (k1 < 16 && k1 >= 0 && k2 < 16 && k2 >= 0) {
          mSparseArray.put(makeKey(k1, k2), d);
        }
      }
    }
  }

  private void activateConnectors(List<Integer> tileIndexList) {
    // first turn off all of the connectors
    for (int i = 0; i < mSparseArray.size(); ++i) {
      mSparseArray.get(mSparseArray.keyAt(i)).setVisibility(View.INVISIBLE);
    }

    // turn on the connectors we need based on the indices passsed in
    for (int i = 0; i < tileIndexList.size()-1; ++i) {
      // Each consecutive pair on the path selects its connector by key, and pairs with no mapped
      // connector are skipped. A path of one tile shows none.
      int tileIndex1 = tileIndexList.get(i);
      int tileIndex2 = tileIndexList.get(i+1);
      ImageView conn = mSparseArray.get(makeKey(tileIndex1, tileIndex2));
      if (conn != null) {
        conn.setVisibility(View.VISIBLE);
      }
    }
  }

  private void setTileStates(List<Integer> tileIndexList) {
    // first turn off all of the tiles
    for (int i = 0; i < mTiles.size(); ++i) {
      mTiles.get(i).setTileFontColor(false, false);
    }

    // Indices at or past mTiles.size() are skipped. The first index of the path is then redrawn
    // with isLastChar true, so it gets the highlight background.
    if (tileIndexList.size() > 0) {
      // turn on the tiles we need based on the indices passsed in
      for (Integer tileIndex : tileIndexList) {
        if (tileIndex.intValue() < mTiles.size()) {
          mTiles.get(tileIndex).setTileFontColor(true, false);
        }
      }

      mTiles.get(tileIndexList.get(0)).setTileFontColor(true, true);
    }
  }

  /**
   * A resource id of 0 or less leaves that part unchanged. The new values only appear once
   * setCurrentWord turns the tiles off again.
   */
  public void setAllTileOffStates(int tileOffDrawableResId, int tileOffFontColorResId) {
    if (mTiles != null) {
      int sz = mTiles.size();
      for (int i = 0; i < sz; ++i) {
        SmallBoardTile t = mTiles.get(i);
        if (tileOffDrawableResId > 0) {
          t.setTileOffDrawable(tileOffDrawableResId);
        }

        if (tileOffFontColorResId > 0) {
          t.setOffTextColor(tileOffFontColorResId);
        }
      }
    }
  }
}
