/*
 * Draws the board and turns touches into tile paths. The tile side comes from the smaller view
 * edge divided by the board size. onDraw paints each cell with a fill colour chosen by its state
 * and its letter, and adds a blue frame on bonus tiles. onTouchEvent maps points to tile indices
 * through findTileAt and feeds them to the board's path through onTileTouched and onTraceEnded,
 * which notify the listener. The path itself lives in the ScrambleBoard, while the view keeps the
 * hint tiles and the enabled flag.
 */
package com.meldelix.scramble.ui.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meldelix.scramble.game.BoardTile;
import com.meldelix.scramble.ui.game.sprites.ScrambleBoard;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws the {@link ScrambleBoard} as a square grid of letter tiles and turns the finger's trace
 * into tile paths: down starts a word, moving over a tile's inner part adds it, up ends the word.
 */
public class ScrambleBoardView extends View {

    /**
     * Hears of each word traced on the board.
     */
    public interface OnWordTracedListener {
        void onWordTraced(List<Integer> path);

        void onPathChanged(List<Integer> path);
    }

    /** Only the middle of a tile takes a moving finger, so diagonals can be traced. */
    private static final float INNER_PART = 0.7f;
    private static final int COLOR_TILE = Color.rgb(250, 240, 215);
    private static final int COLOR_TILE_TRACED = Color.rgb(255, 200, 60);
    private static final int COLOR_TILE_HINT = Color.rgb(140, 210, 140);
    private static final int COLOR_BONUS = Color.rgb(60, 120, 200);

    private ScrambleBoard mBoard;
    private OnWordTracedListener mListener;
    private final Set<Integer> mHintTiles = new HashSet<Integer>();
    private boolean mEnabled = true;
    private final Paint mTilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScrambleBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBoard(ScrambleBoard board, OnWordTracedListener listener) {
        mBoard = board;
        mListener = listener;
        invalidate();
    }

    public void setTracingEnabled(boolean enabled) {
        mEnabled = enabled;
        // Disabling also clears any path under way, so a trace cut off when tracing stops never
        // reaches onWordTraced.
        if (!enabled && mBoard != null) {
            mBoard.finishPath();
        }
        invalidate();
    }

    /** Tiles a boost shows to the player (Inspiration, Vision). */
    public void showHintTiles(Collection<Integer> tiles) {
        // The set is replaced, not added to, so an empty collection clears all hints.
        mHintTiles.clear();
        mHintTiles.addAll(tiles);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is square. With an exact 1080 by 1500 space the side is 1080, and with an
        // unspecified or zero height it takes the width alone.
        final int side = (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float getTileSide() {
        // The smaller edge is divided by the board size: 800 pixels over 4 tiles gives 200. A
        // board must already be set.
        return (float) Math.min(getWidth(), getHeight()) / mBoard.getSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBoard == null) {
            return;
        }
        final int size = mBoard.getSize();
        final float side = getTileSide();
        // Each tile is inset by 5% of its side, so a bonus tile's blue square shows as a frame
        // around its fill.
        final float gap = side * 0.05f;
        final List<Integer> path = mBoard.getPath();
        mTextPaint.setTextSize(side * 0.45f);
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                final int index = mBoard.getTileIndexAt(row, column);
                final BoardTile tile = mBoard.getGameBoard().mTiles[index];
                final float left = column * side;
                final float top = row * side;
                if (tile.mBonus != BoardTile.Bonus.None) {
                    mTilePaint.setColor(COLOR_BONUS);
                    canvas.drawRect(left, top, left + side, top + side, mTilePaint);
                }
                // The traced colour takes precedence over the hint colour, and the hint colour
                // over the plain tile colour.
                mTilePaint.setColor(path.contains(index) ? COLOR_TILE_TRACED : mHintTiles.contains(index) ? COLOR_TILE_HINT : COLOR_TILE);
                canvas.drawRect(left + gap, top + gap, left + side - gap, top + side - gap, mTilePaint);
                // Subtracting half of ascent plus descent from the centre puts the letter's visual
                // middle on the tile's middle; ascent is negative, so this moves the baseline
                // down.
                canvas.drawText(tile.mScrambleLetter.mLetter, left + side / 2, top + side / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            }
        }
    }

    /**
     * The tile under a point, or -1; with innerOnly, only a tile's middle part counts.
     */
    int findTileAt(float x, float y, boolean innerOnly) {
        final float side = getTileSide();
        final int column = (int) (x / side);
        final int row = (int) (y / side);
        // Negative coordinates are checked directly because the int cast truncates toward zero,
        // which would otherwise put x = -0.5 in column 0.
        if (x < 0 || y < 0 || column >= mBoard.getSize() || row >= mBoard.getSize()) {
            return -1;
        }
        if (innerOnly) {
            // With a side of 200, the margin is 30, so only points between 30 and 170 pixels into
            // a tile count. For example, x 430 and y 250 give column 2 and row 1, with the point
            // 30 in and 50 down, so the tile is kept.
            final float margin = side * (1f - INNER_PART) / 2f;
            final float inX = x - column * side;
            final float inY = y - row * side;
            if (inX < margin || inY < margin || inX > side - margin || inY > side - margin) {
                return -1;
            }
        }
        return mBoard.getTileIndexAt(row, column);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a board, or with tracing off, the event is not consumed.
        if (mBoard == null || !mEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch first clears any earlier path. The first tile counts wherever it is
                // hit, while moves must reach a tile's middle.
                mBoard.finishPath();
                onTileTouched(findTileAt(event.getX(), event.getY(), false));
                return true;
            case MotionEvent.ACTION_MOVE:
                onTileTouched(findTileAt(event.getX(), event.getY(), true));
                return true;
            case MotionEvent.ACTION_UP:
                onTraceEnded();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the path without reporting a word.
                mBoard.finishPath();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The finger is over the tile (-1: over none). */
    public void onTileTouched(int tileIndex) {
        // The view redraws and reports only when the board accepts the tile; when addToPath
        // returns false, nothing further happens.
        if (tileIndex >= 0 && mEnabled && mBoard.addToPath(tileIndex)) {
            invalidate();
            if (mListener != null) {
                mListener.onPathChanged(mBoard.getPath());
            }
        }
    }

    /** The finger is lifted: the traced path becomes a word. */
    public void onTraceEnded() {
        final List<Integer> path = mBoard.finishPath();
        invalidate();
        // An empty path, such as one from a touch that started outside every tile, is not reported
        // as a word.
        if (!path.isEmpty() && mListener != null) {
            mListener.onWordTraced(path);
        }
    }
}
