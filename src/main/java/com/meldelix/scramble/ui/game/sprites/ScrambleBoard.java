package com.meldelix.scramble.ui.game.sprites;

import com.meldelix.scramble.game.GameBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter board of a round on the game screen, over the round's {@link GameBoard}: how it is
 * turned (the Spin boost turns it a quarter) and the path the player is tracing on it.
 */
public class ScrambleBoard {
    private final GameBoard mGameBoard;
    /** Quarter turns clockwise, 0 to 3. */
    private int mRotation;
    private final List<Integer> mPath = new ArrayList<Integer>();

    public ScrambleBoard(GameBoard gameBoard, BoardType boardType) {
        mGameBoard = gameBoard;
    }

    public GameBoard getGameBoard() {
        return mGameBoard;
    }

    public int getSize() {
        return mGameBoard.mSize;
    }

    /**
     * The tile shown at a row and column of the screen, the board being turned mRotation times.
     * Unturned, tile 0 is at the bottom left, as on the round results' SmallBoardView.
     */
    public int getTileIndexAt(int row, int column) {
        final int last = getSize() - 1;
        int r = row;
        int c = column;
        for (int i = 0; i < mRotation; i++) {
            // undo one clockwise quarter turn: screen (r, c) shows the tile of (last - c, r)
            final int previousRow = last - c;
            c = r;
            r = previousRow;
        }
        return (last - r) * getSize() + c;
    }

    /**
     * Turns the board a quarter clockwise; tiles keep their indices, so words stay the same.
     */
    public void rotate() {
        mRotation = (mRotation + 1) % 4;
    }

    public static boolean areAdjacent(int size, int first, int second) {
        final int rowDistance = Math.abs(first / size - second / size);
        final int columnDistance = Math.abs(first % size - second % size);
        return first != second && rowDistance <= 1 && columnDistance <= 1;
    }

    /**
     * Adds a tile to the traced path: the first tile, or one next to the last that the path
     * doesn't hold yet. Going back onto the tile before the last takes the last one off.
     *
     * @return whether the path changed.
     */
    public boolean addToPath(int tileIndex) {
        final int count = mPath.size();
        if (count == 0) {
            mPath.add(tileIndex);
            return true;
        }
        if (count > 1 && mPath.get(count - 2) == tileIndex) {
            mPath.remove(count - 1);
            return true;
        }
        if (mPath.contains(tileIndex) || !areAdjacent(getSize(), mPath.get(count - 1), tileIndex)) {
            return false;
        }
        mPath.add(tileIndex);
        return true;
    }

    public List<Integer> getPath() {
        return mPath;
    }

    /**
     * Ends the trace.
     *
     * @return a copy of the traced path; the board's own path is empty again.
     */
    public List<Integer> finishPath() {
        final List<Integer> path = new ArrayList<Integer>(mPath);
        mPath.clear();
        return path;
    }
}
