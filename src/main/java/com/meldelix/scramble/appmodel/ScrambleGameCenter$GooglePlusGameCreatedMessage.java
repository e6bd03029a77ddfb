/*
 * Runnable that shows a Google+ message matching how a game was created. run picks one string
 * resource for each handled creation type, and SuggestedFriend and Facebook share one. It then
 * shows that string through the application's GooglePlusSession.
 */
package com.meldelix.scramble.appmodel;

import com.meldelix.scramble.GooglePlusSession;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.datamodel.WFGame$WFGameCreationType;

class ScrambleGameCenter$GooglePlusGameCreatedMessage implements Runnable {
  final ScrambleGameCenter gameCenter;
  
  final WFGame$WFGameCreationType creationType;
  
  ScrambleGameCenter$GooglePlusGameCreatedMessage(ScrambleGameCenter gameCenter, WFGame$WFGameCreationType creationType) {
    this.gameCenter = gameCenter;
    this.creationType = creationType;
  }
  
  @Override
  public void run() {
    // -1 marks a creation type with no message, and such types show nothing.
    int i = -1;
    if (WFGame$WFGameCreationType.SuggestedFriend == this.creationType || WFGame$WFGameCreationType.Facebook == this.creationType) {
      i = 2131296882;
    } else if (WFGame$WFGameCreationType.Random == this.creationType) {
      i = 2131296883;
    } else if (WFGame$WFGameCreationType.DailyChallenge == this.creationType) {
      i = 2131296881;
    } else if (WFGame$WFGameCreationType.Rematch == this.creationType) {
      i = 2131296885;
    } else if (WFGame$WFGameCreationType.RecentOpponent == this.creationType) {
      i = 2131296884;
    } 
    if (i != -1) {
      GooglePlusSession googlePlusSession = ScrambleApplication.getInstance().getGooglePlusSession();
      // No message is shown when the application has no Google+ session.
      if (googlePlusSession != null)
        googlePlusSession.showMessage(this.gameCenter.getContext().getString(i)); 
    } 
  }
}
