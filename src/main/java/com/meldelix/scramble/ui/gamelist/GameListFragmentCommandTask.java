/*
 * Runs an AsyncCommand as a pooled task. execute and then postExecuteOnCurrentThread run in
 * doInBackground, after which postExecuteOnCallbackThread runs in onPostExecute.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.AsyncCommand;
import com.meldelix.scramble.PooledAsyncTask;

class GameListFragmentCommandTask extends PooledAsyncTask<Void, byte[]> {
    final GameListFragment fragment;
    final AsyncCommand command;

    GameListFragmentCommandTask(GameListFragment fragment, AsyncCommand command) {
        this.fragment = fragment;
        this.command = command;
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        command.execute();
        command.postExecuteOnCurrentThread();
        return null;
    }

    @Override
    protected void onPostExecute(byte[] result) {
        command.postExecuteOnCallbackThread();
    }

}
