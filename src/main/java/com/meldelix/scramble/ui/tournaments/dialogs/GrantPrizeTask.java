/*
 * Credits a won spinner prize in doInBackground. prizeType chooses the service and prizeAmount is
 * passed on: 0 adjusts the ticket balance under the Spinner transaction type, 1 grants mega
 * freezes and 2 grants mega inspires.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import com.meldelix.scramble.appmodel.economy.TicketTransactionType;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.PooledAsyncTask;

class GrantPrizeTask extends PooledAsyncTask<Void, Void>
{
    final TournamentDialogSpinner spinner;
    final int prizeType;
    final int prizeAmount;

    GrantPrizeTask(TournamentDialogSpinner spinner, int prizeType, int prizeAmount)
    {
        super();
        this.spinner = spinner;
        this.prizeType = prizeType;
        this.prizeAmount = prizeAmount;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Any other prizeType grants nothing. The spinner starts this task only for a known type
        // and sends an unknown one (-1) elsewhere.
        if (this.prizeType == 0) {
            // Tickets
            ScrambleServices.getTicketManager().adjustTicketBalance(TicketTransactionType.Spinner, this.prizeAmount);
        }
        else if (this.prizeType == 1) {
            // Mega freeze
            ScrambleServices.getInventoryManager().grantMegaFreeze(this.prizeAmount);
        }
        else if (this.prizeType == 2) {
            // Mega inspire
            ScrambleServices.getInventoryManager().grantMegaInspire(this.prizeAmount);
        }

        return null;
    }
}
