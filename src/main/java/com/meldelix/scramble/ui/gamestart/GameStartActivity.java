/*
 * Hosts the game start screen: onCreate sets the activity layout and then loads the initial
 * fragment, and newFragment builds a GameStartFragment whose arguments always ask for animation
 * and carry over the launching intent's MOTD flag. On pause it stops observing energy in the game
 * store and, when config enables SessionM, reports the pause to SessionM.
 */
package com.meldelix.scramble.ui.gamestart;

import android.os.Bundle;

import com.sessionm.api.SessionM;
import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.ui.base.BaseFragment;
import com.meldelix.scramble.ui.base.GameVersusActivity;

public class GameStartActivity extends GameVersusActivity
{   
    @Override
    protected void onCreate(Bundle savedState)
    {           
        super.onCreate(savedState);
       
        setContentView(getActivityLayoutId()); 
        
        loadInitialFragment();
    }
    
    @Override
    public String getActionBarTitle()
    {
        return getResources().getString(R.string.actionbar_title_challenge);
    }  
    
    @Override
    protected BaseFragment newFragment()
    {
        GameStartFragment fragment = new GameStartFragment();
        
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARGS_SHOULD_ANIMATE_KEY", true);
        // An intent without the ARGS_IS_MOTD extra yields false, so a plain launch is not treated
        // as MOTD.
        bundle.putBoolean("ARGS_IS_MOTD", getIntent().getBooleanExtra("ARGS_IS_MOTD", false));
        fragment.setArguments(bundle);
        
        return fragment;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Detaches this activity from energy updates while it is paused.
        ScrambleServices.gameStore().removeEnergyObserver(this);
        
        // for sessionm
        if (ScrambleAppConfig.isSessionMActive())
        {
            SessionM.getInstance().onActivityPause(this);
        }
    }
    
    @Override
    protected boolean shouldShowTokensInActionBar()
    {
        return false;
    }
}
