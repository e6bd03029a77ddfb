/*
 * Runs the tournament prize spinner dialog end to end against GameServerStandIn. A freshly
 * signed-up user and a zero-price store package are set up, the dialog is shown over a host
 * activity, and once the spin result is in, the close button is clicked. The ticket balance is
 * then checked against whatever reward that result names.
 */
package com.meldelix.scramble.ui.tournaments.dialogs;

import static com.meldelix.scramble.remoteservice.OtherPlayer.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.remoteservice.OtherPlayer;
import com.meldelix.standin.GameServerStandIn;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "prize spinner": the spin is reported to the server, which picks a store package; collecting
 * shows it and grants its tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentSpinnerTest {

    @Test
    public void spinReportsAndGrantsThePrize() throws Exception {
        GameServerStandIn.start();
        OtherPlayer.signUpHere("s" + UUID.randomUUID().toString().substring(0, 8));
        GameServerStandIn.putStorePackage("{\"package_id\":\"spin_tickets_4\",\"code\":\"spin_tickets_4\",\"name\":\"4 tickets\",\"price\":0,\"items\":{\"tickets\":4}}");
        // The balance is read before the dialog opens so the final check measures the grant alone.
        final int tickets = ScrambleServices.getTicketManager().getTicketBalance();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment target = new Fragment();
        // The dialog takes a target fragment, so one is attached to the host with commitNow before
        // newInstance is called.
        host.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        final TournamentDialogSpinner spinner = (TournamentDialogSpinner) TournamentDialogSpinner.newInstance(target, 0);
        spinner.show(host.getSupportFragmentManager(), "spinner");
        waitFor(() -> spinner.mHasSpinResult);

        spinner.getView().findViewById(R.id.close_button).performClick();
        waitFor(() -> spinner.mSpinResult != null);
        // Only a reward item whose key is tickets changes the balance. For example, key tickets
        // with quantity 4 gives won = 4, so a starting balance of 10 must reach 14. Any other key
        // gives 0, and the balance must stay at 10.
        int won = "tickets".equals(spinner.mSpinResult.getRewardItem().key) ? spinner.mSpinResult.getRewardItem().quantity : 0;
        waitFor(() -> ScrambleServices.getTicketManager().getTicketBalance() == tickets + won);
        assertEquals(tickets + won, ScrambleServices.getTicketManager().getTicketBalance());
    }
}
