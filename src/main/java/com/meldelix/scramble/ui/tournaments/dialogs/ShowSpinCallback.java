/*
 * Links the store package load started by resumeSpin to the spinner. A successful load, whose list
 * is ignored, triggers reportSpinResults, and any load error shows the spinner's error state.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import com.meldelix.scramble.appmodel.WFAppModelErrorCode;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.StorePackage;

import java.util.List;

class ShowSpinCallback implements WFCallback<List<StorePackage>>
{
    final TournamentDialogSpinner spinner;

    ShowSpinCallback(TournamentDialogSpinner spinner)
    {
        this.spinner = spinner;
    }

    @Override
    public void onError(WFAppModelErrorCode error, String errorMessage) {
        this.spinner.showError();
    }

    @Override
    public void onComplete(List<StorePackage> result) {
        this.spinner.reportSpinResults();
    }
}
