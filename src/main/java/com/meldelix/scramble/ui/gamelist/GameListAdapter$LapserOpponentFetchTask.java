/*
 * Loads the opponent user for a lapser game row off the main thread and hands the result back to
 * GameListAdapter. The row data and its view are captured when the task is created, so the result
 * reaches the row that asked for it.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;

import com.meldelix.scramble.PooledAsyncTask;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.datamodel.WFUser;

class GameListAdapter$LapserOpponentFetchTask extends PooledAsyncTask<Long, WFUser> {
    final GameListAdapter this$0;
    final GameListBuilder$GameRowDataGame val$pGameRowData;
    final View val$pView;
    
    GameListAdapter$LapserOpponentFetchTask(final GameListAdapter this$0, final GameListBuilder$GameRowDataGame val$pGameRowData, final View val$pView) {
        super();
        this.this$0 = this$0;
        this.val$pGameRowData = val$pGameRowData;
        this.val$pView = val$pView;
    }
    
    @Override
    protected WFUser doInBackground(final Long... userIds) {
        // Reads only the first id, so execute must be given at least one argument.
        return ScrambleServices.getUserService().fetchGWFUser(userIds[0], true);
    }
    
    @Override
    protected void onPostExecute(final WFUser mOpponent) {
        // On success, the user is stored on the row before the adapter is notified. A null result
        // instead hands the same row and view to retrieveNewLapserOpponent.
        if (mOpponent != null) {
            this.val$pGameRowData.mOpponent = mOpponent;
            this.this$0.onLapserOpponentRetrieved(this.val$pGameRowData, this.val$pView);
        }
        else {
            this.this$0.retrieveNewLapserOpponent(this.val$pGameRowData, this.val$pView);
        }
    }
}
