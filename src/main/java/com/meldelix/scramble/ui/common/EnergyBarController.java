/*
 * Keeps an EnergyBarView in step with the token manager as a game-center energy observer,
 * registered from construction until tearDown. An energy update redraws the whole bar through
 * refreshUI. Each energy tick rewrites only the timer, and only when the remaining regeneration
 * time differs from the cached one.
 */
package com.meldelix.scramble.ui.common;

import com.meldelix.scramble.appmodel.ScrambleGameCenter;
import com.meldelix.scramble.appmodel.economy.TokenManager;
import com.meldelix.scramble.ScrambleServices;

public class EnergyBarController implements ScrambleGameCenter.EnergyObserver
{
    private EnergyBarView mEnergyBarView;
    /**
     * Last regeneration time shown, compared on each tick to skip unchanged rewrites.
     */
    private long mEnergyRegenTimeRemaining;
    
    public EnergyBarController(final EnergyBarView mEnergyBarView) {
        this.mEnergyBarView = mEnergyBarView;
        ScrambleServices.getGameCenter().addEnergyObserver(this);
    }
    
    /**
     * Detaches the delegate before dropping the view; afterwards refreshUI does nothing and
     * setDelegate must not be called.
     */
    public void tearDown() {
        this.mEnergyBarView.setDelegate(null);
        this.mEnergyBarView = null;
        ScrambleServices.getGameCenter().removeEnergyObserver(this);
    }
    
    public void refreshUI() {
        if (this.mEnergyBarView != null) {
            final TokenManager tokenManager = ScrambleServices.getTokenManager();
            // Caching here means the next tick rewrites the timer only once the time has moved on.
            this.mEnergyRegenTimeRemaining = tokenManager.getRegenerationTimeRemaining();
            this.mEnergyBarView.updateSessionMBadge();
            this.mEnergyBarView.setup(tokenManager.getAvailableTokens(), this.mEnergyRegenTimeRemaining, tokenManager.shouldShowTokenBadge());
        }
    }
    
    public void setDelegate(final EnergyBarView$EnergyBarDelegate delegate) {
        this.mEnergyBarView.setDelegate(delegate);
    }
    
    @Override
    public void onTicketUpdated() {
    }
    
    @Override
    public void onEnergyTick() {
        final long regenerationTimeRemaining = ScrambleServices.getTokenManager().getRegenerationTimeRemaining();
        if (regenerationTimeRemaining != this.mEnergyRegenTimeRemaining) {
            this.mEnergyRegenTimeRemaining = regenerationTimeRemaining;
            this.mEnergyBarView.setTimerValue(this.mEnergyRegenTimeRemaining, ScrambleServices.getTokenManager().shouldShowTokenBadge());
        }
    }
    
    @Override
    public void onEnergyUpdated() {
        this.refreshUI();
    }
    
    @Override
    public void onMegaFreezeUpdated() {
    }
    
    @Override
    public void onMegaInspireUpdated() {
    }
}
