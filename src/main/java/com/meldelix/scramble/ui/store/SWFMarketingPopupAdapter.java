/*
 * Builds each row of the marketing popup list on top of SWFStoreAdapter, which holds the row data
 * and supplies the price, ticket count and bonus helpers. getView reuses a recycled row through
 * its view holder, fills the new quantity and the struck-through old quantity with a label picked
 * by product identifier, sets the price and a cached image, and shows a bonus line only when a
 * bonus percent is found. Ticket packages get their bonus by comparison with the small ticket
 * package; other packages use their own bonus field.
 */
package com.meldelix.scramble.ui.store;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.StorePackage;

public class SWFMarketingPopupAdapter extends SWFStoreAdapter
{
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Fresh rows are inflated once and their child views cached in a holder on the row's tag;
        // recycled rows skip the lookups.
        if (convertView == null)
        {
            // Inflate the view for this row
            LayoutInflater inflater = LayoutInflater.from(mApplicationContext);
            convertView = inflater.inflate(R.layout.store_marketing_row, parent, false);
            
            // Create/bind a holder for the row
            SWFMarketingPopupAdapter$ViewHolder mpViewHolder = new SWFMarketingPopupAdapter$ViewHolder();
            mpViewHolder.mCurrentQuantity = (TextView) convertView.findViewById(R.id.store_marketing_row_item_quantity);
            mpViewHolder.mOldQuantity     = (TextView) convertView.findViewById(R.id.store_marketing_row_item_quantity_marketing);
            // The strike-through is added only when the row is created, and it stays on the view
            // when the row is recycled.
            mpViewHolder.mOldQuantity.setPaintFlags(mpViewHolder.mOldQuantity.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mpViewHolder.mPrice           = (TextView) convertView.findViewById(R.id.store_marketing_row_price);
            mpViewHolder.mElementIcon     = (ImageView) convertView.findViewById(R.id.store_marketing_row_item_image);
            mpViewHolder.mGetMoreText     = (TextView) convertView.findViewById(R.id.store_marketing_row_get_more_text);
            mpViewHolder.mGetMoreIcon     = (ImageView) convertView.findViewById(R.id.store_marketing_row_get_more_image);
            
            convertView.setTag(mpViewHolder);
        }
        
        // Get the viewHolder and storeRowData
        SWFMarketingPopupAdapter$ViewHolder viewHolder = (SWFMarketingPopupAdapter$ViewHolder) convertView.getTag();
        StorePackageRowData rowData = getItem(position);
        
        Resources res           = mApplicationContext.getResources();
        RewardItem rewardItem   = rowData.mStorePackage.getRewardItem();
        // A package without a reward item shows 0 for both quantities.
        int currentQuantity     = rewardItem == null ? 0 : getCurrentTicketQuantity(rowData.mStorePackage);
        int oldQuantity         = rewardItem == null ? 0 : rewardItem.quantity;
        
        //Get the Element Image
        String imageUrl                = rowData.mStorePackage.imageFilename;
        // Stays null when there is no file name or the bitmap is not cached, so the icon is
        // cleared and a recycled row does not show an old image.
        BitmapDrawable elementDrawable = null;
        
        if (imageUrl != null)
        {            
            Bitmap bitmap = AnalyticsTracker.getImageCache().getBitmap(imageUrl);
            
            if (bitmap != null)
            {
                elementDrawable = (new BitmapDrawable(res,bitmap));
            }
        }
        
        // Ticket Text
        if (rowData.mStorePackage.productIdentifier.contains("megainspire"))
        {
            viewHolder.mCurrentQuantity.setText(res.getString(R.string.powerup_store_picker_item_megainspire_text, currentQuantity));
            viewHolder.mOldQuantity.setText(res.getString(R.string.powerup_store_picker_item_megainspire_text, oldQuantity));
        }
        else if (rowData.mStorePackage.productIdentifier.contains("megafreeze"))
        {
            viewHolder.mCurrentQuantity.setText(res.getString(R.string.powerup_store_picker_item_megafreeze_text, currentQuantity));
            viewHolder.mOldQuantity.setText(res.getString(R.string.powerup_store_picker_item_megafreeze_text, oldQuantity));
        }
        else if(rowData.mStorePackage.productIdentifier.contains("ticketpack"))
        {
            viewHolder.mCurrentQuantity.setText(res.getString(R.string.marketing_ticket_tickets_text,currentQuantity));
            viewHolder.mOldQuantity.setText(res.getString(R.string.marketing_ticket_tickets_text,oldQuantity));
        }
        else
        {
            viewHolder.mCurrentQuantity.setText(res.getString(R.string.marketing_ticket_coins_text,currentQuantity));
            viewHolder.mOldQuantity.setText(res.getString(R.string.marketing_ticket_coins_text,oldQuantity));
        }
        
        // Buy Text
        setPriceText(viewHolder.mPrice,rowData.mStorePackage);
        
        // Element image
        viewHolder.mElementIcon.setImageDrawable(elementDrawable);
        
        String getMoreText = null;
        // -1 means no bonus; it is replaced only when a bonus can be found.
        int bonusPercent = -1;
        
        if (SWFStoreAdapter.isTicketPackage(rowData.mStorePackage.productIdentifier))
        {
            // The small ticket package is the baseline that getBonusPercent compares this package
            // against.
            StorePackage baseTicketPackage = getStorePackage(SWFStoreAdapter.getTicketTypeFilterString("small"));
            bonusPercent = getBonusPercent(rowData.mStorePackage, baseTicketPackage);
        }
        else if (rowData.mStorePackage.bonusPercent > 0)
        {
            bonusPercent = rowData.mStorePackage.bonusPercent;
        }

        if (bonusPercent != -1)
        {
            String bonusTicketString = res.getString(R.string.bonus);
            getMoreText = res.getString(R.string.marketing_ticket_get_more_text, bonusPercent, bonusTicketString);

            viewHolder.mGetMoreText.setText(getMoreText);
        }

        // Visibility is set on every call, so a recycled row that had a bonus line hides it when
        // the new package has none.
        viewHolder.mGetMoreText.setVisibility(getMoreText == null ? View.GONE : View.VISIBLE);
        viewHolder.mGetMoreIcon.setVisibility(getMoreText == null ? View.GONE : View.VISIBLE);

        return convertView;
    }
}
