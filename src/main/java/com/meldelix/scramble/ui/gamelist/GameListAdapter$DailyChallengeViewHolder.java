/*
 * Groups the daily-challenge views of a cell: a container, a title, a countdown and five
 * achievement image slots. One constructor finds these views by id in an inflated view. The other
 * reuses the references already held by a GameListAdapter$QuickGameViewHolder, so both holders
 * then point at the same views.
 */
package com.meldelix.scramble.ui.gamelist;

import android.view.View;
import android.widget.ImageView;

import com.meldelix.scramble.ui.widget.TextView;

public class GameListAdapter$DailyChallengeViewHolder
{
    final GameListAdapter this$0;
    public final View dcContainer;
    public final TextView title;
    public final ImageView[] achievementList;
    public final TextView countDown;

    public GameListAdapter$DailyChallengeViewHolder(final GameListAdapter this$0, final View view) {
        super();
        this.this$0 = this$0;
        // Slot order follows the order of the five lookups below.
        this.achievementList = new ImageView[5];
        this.dcContainer = view.findViewById(2131821104);
        this.title = (TextView)view.findViewById(2131821106);
        this.countDown = (TextView)view.findViewById(2131821113);
        this.achievementList[0] = (ImageView)view.findViewById(2131821108);
        this.achievementList[1] = (ImageView)view.findViewById(2131821109);
        this.achievementList[2] = (ImageView)view.findViewById(2131821110);
        this.achievementList[3] = (ImageView)view.findViewById(2131821111);
        this.achievementList[4] = (ImageView)view.findViewById(2131821112);
    }

    public GameListAdapter$DailyChallengeViewHolder(final GameListAdapter this$0, final GameListAdapter$QuickGameViewHolder holder) {
        super();
        this.this$0 = this$0;
        this.achievementList = new ImageView[5];
        this.dcContainer = holder.dcContainer;
        this.title = holder.title;
        this.countDown = holder.countDown;
        // Copies references, not views. The source holder's array must have at least five entries,
        // or this loop throws.
        for (int i = 0; i < this.achievementList.length; ++i) {
            this.achievementList[i] = holder.achievementList[i];
        }
    }
}
