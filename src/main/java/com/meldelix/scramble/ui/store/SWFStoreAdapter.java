/*
 * Fills a list of store tiles from StorePackageRowData rows handed in through setRowData. getView
 * inflates or recycles a tile and then takes one of two paths. A watch-to-earn tile is built from
 * fixed strings. A package tile gets its quantity, free-token split, bonus badge and sale price
 * from the package, from two feature flags read when the adapter is created, and from the
 * ticket-reprice experiment. The static helpers classify product identifiers and build tag
 * filters, and getBonusPercent compares a ticket pack against the small pack that getStorePackage
 * finds.
 */
package com.meldelix.scramble.ui.store;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.scramble.R;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.ScrambleAppConfig;
import com.meldelix.scramble.StoreFilterConfig;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.EosExperimentVariables;
import com.meldelix.scramble.StorePackage;
import com.meldelix.scramble.RewardItem;
import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SWFStoreAdapter extends BaseAdapter
{

    public static final String PRODUCT_IDENTIFIER_TOKENS = "tokenpack";
    public static final String PRODUCT_IDENTIFIER_TICKETS = "ticketpack";
    public static final String PRODUCT_IDENTIFIER_MEGA_INSPIRE = "megainspire";
    public static final String PRODUCT_IDENTIFIER_MEGA_FREEZE = "megafreeze";

    public static final String TICKET_IDENTIFIER_SMALL = "small";
    public static final String TICKET_IDENTIFIER_MEDIUM = "medium";
    public static final String TICKET_IDENTIFIER_LARGE = "large";
    public static final String TICKET_IDENTIFIER_XLARGE = "x_large";
    public static final String TICKET_IDENTIFIER_DELUXE = "deluxe";
    public static final String TICKET_IDENTIFIER_ULTRA_DELUXE = "ultra_deluxe";

    /**
     * Matches an identifier with at least one character, a dot, "ticketpack", a dot, then a last
     * segment with no dots. So "a.ticketpack.small" matches, while "ticketpack.small" and
     * "a.ticketpack.small.x" do not.
     */
    private static final Pattern DEFAULT_TICKET_PACKAGE_REGEX = Pattern.compile(".+" + "\\." + PRODUCT_IDENTIFIER_TICKETS + "\\." + "[^\\.]+");
    protected Context mApplicationContext = ScrambleApplication.getContext();
    private ArrayList<StorePackageRowData> mRowData;
    /**
     * Both flags are read once, when the adapter is constructed, so a later change in the tracker
     * only reaches a new adapter.
     */
    private boolean mFeatureTokensOnSale = AnalyticsTracker.getInstance().isFeatureEnabled("swf-token-price-on-sale");
    private boolean mFeatureShowFreeTokens = AnalyticsTracker.getInstance().isFeatureEnabled("show-free-tokens-in-store");

    public void setRowData(ArrayList<StorePackageRowData> storeRowData)
    {
        // The list is held as given rather than copied, so later changes the caller makes to it
        // show through getCount and getItem.
        mRowData = storeRowData;
    }

    @Override
    public int getCount()
    {
        // A null list reads as empty, so the list view asks for no rows until setRowData has
        // supplied some.
        return mRowData == null ? 0 : mRowData.size();
    }

    @Override
    public StorePackageRowData getItem(int position)
    {
        return mRowData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    public StorePackageRowData findItemByStorePackageSku(String sku)
    {
        // A null or empty sku returns null without scanning. The scan runs from the last row back,
        // so when two rows share a sku the later row is returned. Watch-to-earn rows are skipped
        // because they hold no package.
        if (sku == null || sku.length() == 0)
        {
            return null;
        }

        // lookup in reverse order
        for (int i = getCount() - 1; i >= 0; i--)
        {
            StorePackageRowData taggedItem = mRowData.get(i);

            // watch-to-earn rows have no store package
            if (taggedItem.mStorePackage != null && TextUtils.equals(taggedItem.mStorePackage.getItemSku(), sku))
            {
                return taggedItem;
            }
        }

        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            // A tile is inflated only when there is no recycled view, and the holder keeps its
            // child lookups so later binds skip findViewById.
            view = LayoutInflater.from(mApplicationContext).inflate(R.layout.scramble_store_tile, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.mText = (TextView) view.findViewById(R.id.store_tiles_text);
            holder.mPrice = (TextView) view.findViewById(R.id.store_tiles_price);
            holder.mFree = (TextView) view.findViewById(R.id.store_tiles_free);
            holder.mDescription = (TextView) view.findViewById(R.id.store_tiles_description);
            holder.mTotal = (TextView) view.findViewById(R.id.store_tiles_total);
            holder.mTokenIcon = (ImageView) view.findViewById(R.id.store_tiles_token_icon);
            holder.mGetMoreText = (TextView) view.findViewById(R.id.store_tiles_getmore_text);
            holder.mGetMoreIcon = (ImageView) view.findViewById(R.id.get_more_gold);
            holder.mCrossedPrice = (TextView) view.findViewById(R.id.crossedPrice);
            holder.mStrikeout = (ImageView) view.findViewById(R.id.strikeout);


            view.setTag(holder);
        }

        // Both branches below set the text and visibility of every view they touch, because a
        // recycled tile still carries the previous row's state. A row that is neither
        // watch-to-earn nor backed by a package is returned exactly as the recycled tile left it.
        ViewHolder holder = (ViewHolder) view.getTag();
        StorePackageRowData item = getItem(position);
        Resources resources = mApplicationContext.getResources();

        if (item.mIsWatchToEarn)
        {
            holder.mDescription.setText(resources.getString(R.string.watch_to_earn_tile_description_label));
            // A null reward text falls back to the generic watch-to-earn label.
            if (item.mWatchReward == null)
                holder.mText.setText(resources.getString(R.string.watch_to_earn_tile_text_label));
            else
                holder.mText.setText(item.mWatchReward);
            holder.mPrice.setText(resources.getString(R.string.watch_to_earn_tile_price_label));
            holder.mTokenIcon.setImageResource(R.drawable.toolsbox_video_img);

            holder.mFree.setVisibility(View.GONE);
            holder.mTotal.setVisibility(View.GONE);
            holder.mGetMoreText.setVisibility(View.GONE);
            holder.mGetMoreIcon.setVisibility(View.GONE);

            holder.mCrossedPrice.setVisibility(View.GONE);
            holder.mStrikeout.setVisibility(View.GONE);
        }
        else if (item.mStorePackage != null)
        {
            RewardItem reward = item.mStorePackage.getRewardItem();
            int cash = 0;
            // Ticket packs show the experiment's repriced count instead of the reward quantity. A
            // missing reward gives 0 on either branch, which also keeps getCurrentTicketQuantity
            // from reading a null reward.
            if (isTicketPackage(item.mStorePackage.productIdentifier))
            {
                cash = reward == null ? 0 : getCurrentTicketQuantity(item.mStorePackage);
            }
            else
            {
                cash = reward == null ? 0 : reward.quantity;
            }

            int freeTokens = 0;
            // With the on-sale flag enabled, free tokens are forced to 0 even when the
            // show-free-tokens flag is on, so a tile never shows both the sale price and the free
            // and total lines.
            if (mFeatureTokensOnSale)
            {
                freeTokens = 0;
            }
            else if (mFeatureShowFreeTokens)
            {
                freeTokens = item.mStorePackage.freeTokens;
            }

            // Splits the package into paid and free parts. For example, cash 120 with 20 free
            // tokens gives netCash 100 for the main label, 20 on the free line and 120 on the
            // total line. Clamping at 0 keeps the label from going negative when free tokens
            // exceed cash.
            int netCash = Math.max(0, cash - freeTokens);

            BitmapDrawable drawable = null;
            String imageUrl = item.mStorePackage.imageFilename;

            if (imageUrl != null)
            {
                Bitmap bitmap = AnalyticsTracker.getImageCache().getBitmap(imageUrl);

                if (bitmap != null)
                {
                    drawable = new BitmapDrawable(resources, bitmap);
                }
            }

            final String adRemovalProductId = ScrambleAppConfig.getAdRemovalProductId();
            // The label is chosen by substring, and the first match in this order wins. The ticket
            // label tests contains rather than the isTicketPackage pattern. An identifier that
            // contains "ticketpack" but fails the pattern is therefore labelled as plays while its
            // count comes from the reward quantity.
            if (item.mStorePackage.productIdentifier.contains(PRODUCT_IDENTIFIER_MEGA_INSPIRE))
            {
                holder.mText.setText(resources.getString(R.string.scramble_mega_inspire_tiles_text, netCash));
            }
            else if (item.mStorePackage.productIdentifier.contains(PRODUCT_IDENTIFIER_MEGA_FREEZE))
            {
                holder.mText.setText(resources.getString(R.string.scramble_mega_freeze_tiles_text, netCash));
            }
            else if (item.mStorePackage.productIdentifier.contains(PRODUCT_IDENTIFIER_TICKETS))
            {
                holder.mText.setText(resources.getString(R.string.scramble_extra_plays_tiles_text, netCash));
            }
            else if (item.mStorePackage.productIdentifier.contains(adRemovalProductId))
            {
                holder.mText.setText(resources.getString(R.string.tours_no_ads));
            }
            else
            {
                holder.mText.setText(resources.getString(R.string.scramble_tokens_tiles_text, netCash));
            }

            // The ad-removal test is repeated here so the description follows the same choice as
            // the label above.
            if (item.mStorePackage.productIdentifier.contains(adRemovalProductId))
            {
                holder.mDescription.setText(resources.getString(R.string.tours_remove_ads));
            }
            else
            {
                // Server descriptions are shown upper-cased, and a missing description falls back
                // to a generic line.
                if (item.mStorePackage.description != null)
                    holder.mDescription.setText(item.mStorePackage.description.toUpperCase());
                else
                    holder.mDescription.setText(resources.getString(R.string.do_more_with_your_tokens));
            }

            setPriceText(holder.mPrice, item.mStorePackage);
            holder.mTokenIcon.setImageDrawable(drawable);
            // The free and total lines appear only when freeTokens is positive. Otherwise they are
            // hidden and blanked so a recycled tile shows no stale numbers.
            boolean showFreeTokens = freeTokens > 0;
            holder.mFree.setVisibility(showFreeTokens ? View.VISIBLE : View.GONE);
            holder.mFree.setText(showFreeTokens ? resources.getString(R.string.scramble_free_tokens_tiles_text, freeTokens)
                                : "");

            holder.mTotal.setVisibility(showFreeTokens ? View.VISIBLE : View.GONE);
            holder.mTotal.setText(showFreeTokens ? resources.getString(R.string.scramble_get_tokens_tiles_text, cash)
                                 : "");

            // A sale needs both the package's onSale mark and the on-sale feature flag. A tile on
            // sale never shows the bonus badge.
            boolean isOnSale = item.mStorePackage.onSale && mFeatureTokensOnSale;
            boolean showGetMore = false;
            if (!isOnSale)
            {
                // -1 means no bonus badge.
                int percent = -1;
                if (isTicketPackage(item.mStorePackage.productIdentifier))
                {
                    // Ticket bonuses are measured against the pack tagged "ticketpack.small". If
                    // no such pack is in the store, the badge is hidden.
                    StorePackage baseStorePackage = getStorePackage(getTicketTypeFilterString(TICKET_IDENTIFIER_SMALL));
                    percent = baseStorePackage == null ? -1 : getBonusPercent(item.mStorePackage, baseStorePackage);
                }
                else
                {
                    // Other packages use the server's bonusPercent, but only when it is above 0.
                    percent = item.mStorePackage.bonusPercent > 0 ? item.mStorePackage.bonusPercent : -1;
                }

                if (percent != -1)
                {
                    String tokenString = resources.getString(R.string.coin_string_plural);
                    String bonusString = resources.getString(R.string.scramble_get_more_tiles_text, percent, tokenString);

                    SpannableString formattedString = new SpannableString(bonusString);
                    AbsoluteSizeSpan units= new AbsoluteSizeSpan(17, true);
                    // The 17dip size span runs from the start of the text up to the first
                    // occurrence of the coin word, so the percentage part is sized and the coin
                    // word keeps the view's own size.
                    formattedString.setSpan(units, 0, bonusString.indexOf(tokenString), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.mGetMoreText.setText(formattedString, TextView.BufferType.SPANNABLE);
                    showGetMore = true;
                }
            }

            holder.mGetMoreText.setVisibility((showGetMore) ? View.VISIBLE : View.GONE);
            holder.mGetMoreIcon.setVisibility((showGetMore) ? View.VISIBLE : View.GONE);

            // On sale, the original price fills the crossed-price view and the strikeout image is
            // shown over it. Otherwise both are hidden and the text is blanked.
            String formattedTotal = isOnSale ? mApplicationContext.getString(R.string.scramble_store_dollars_string, item.mStorePackage.originalPrice) : "";
            holder.mCrossedPrice.setText(formattedTotal);
            holder.mCrossedPrice.setVisibility(isOnSale ? View.VISIBLE : View.GONE);
            holder.mStrikeout.setVisibility(isOnSale ? View.VISIBLE : View.GONE);
        }

        return view;
    }
    /**
     * @param priceTextView The textbox in the store tile.
     * @param storePackage The store package represented by that store tile.
     */
    protected void setPriceText(TextView priceTextView, StorePackage storePackage) {
        // When the package has no formatted price string (null or empty), the raw price is
        // formatted with the dollars template instead.
        final String formattedPrice = storePackage.getPriceString();
        priceTextView.setText(TextUtils.isEmpty(formattedPrice) ? mApplicationContext.getString(R.string.scramble_store_dollars_string, storePackage.price) : formattedPrice);
    }

    public static String getTicketTypeFilterString(String ticketType) {
        return PRODUCT_IDENTIFIER_TICKETS + "." + ticketType;
    }

    public static String getTokenFilterString() {
        // The token filter is the configured token prefix followed by "tokenpack".
        return StoreFilterConfig.config.getTokenFilter() + PRODUCT_IDENTIFIER_TOKENS;
    }

    public static String getMegaInspireFilterString() {
        return "scramble.android." + PRODUCT_IDENTIFIER_MEGA_INSPIRE;
    }

    public static String getMegaFreezeFilterString() {
        return "scramble.android." + PRODUCT_IDENTIFIER_MEGA_FREEZE;
    }

    public static boolean isTicketPackage(String productIdentifier) {
        // Uses matches, so the whole identifier must fit DEFAULT_TICKET_PACKAGE_REGEX and not just
        // a part of it.
        return DEFAULT_TICKET_PACKAGE_REGEX.matcher(productIdentifier).matches();
    }

    public static String getTicketTypeIdentifier(String productIdentifier) {
        // Returns the text after the last dot, so "a.ticketpack.x_large" gives "x_large". An
        // identifier without dots is returned whole.
        String[] productIdentifierParts = productIdentifier.split("\\.");

        return productIdentifierParts[productIdentifierParts.length - 1];
    }

    public static int getCurrentTicketQuantity(StorePackage storePackage) {
        int displayedTickets, increasedTickets;

        // The reward quantity is read without a null check, so callers must make sure the reward
        // exists, as getView does. That quantity is returned only when the experiment is absent.
        displayedTickets = storePackage.getRewardItem().quantity;
        EosExperimentVariables eosExperimentVariables = (EosExperimentVariables) ScrambleAppConfig.getEOSExperimentVariables("wswf_ticket_reprice");
        if (eosExperimentVariables != null) {
            // The experiment value is keyed by the ticket type at the end of the identifier, such
            // as "small" or "deluxe".
            increasedTickets = eosExperimentVariables.getValue(getTicketTypeIdentifier(storePackage.productIdentifier));
        } else {
            increasedTickets = displayedTickets;
        }

        return increasedTickets;
    }

    protected StorePackage getStorePackage(String filter) {
        List<StorePackage> storePackages = ScrambleServices.getStoreService().getStorePackages();
        if (!CollectionUtils.isEmpty(storePackages)) {
            for (StorePackage pkg : storePackages) {
                // Returns the first package in store order whose tags contain the filter, or null
                // when the list is null or empty or nothing matches.
                if (pkg.getTags().contains(filter)) {
                    return pkg;
                }
            }
        }
        return null;
    }

    protected int getBonusPercent(StorePackage storePackage, StorePackage baseStorePackage) {
        String storePackageProductId = storePackage.productIdentifier;
        String baseStorePackageProductId = baseStorePackage.productIdentifier;

        // calculate the % bonus of the resource-ticket package selected compared to the base package
        // found packages are the same
        if (storePackageProductId.equals(baseStorePackageProductId)) {
            return -1;
        }

        int percent = -1;
        EosExperimentVariables eosExperimentVariables = (EosExperimentVariables) ScrambleAppConfig.getEOSExperimentVariables("wswf_ticket_reprice");
        if (eosExperimentVariables != null) {
            // Both counts come from the reprice experiment, keyed by each identifier's last
            // segment. Without the experiment the result stays -1 and no badge is shown.
            int numTickets = eosExperimentVariables.getValue(getTicketTypeIdentifier(storePackageProductId));
            int basePackageNumTickets = eosExperimentVariables.getValue(getTicketTypeIdentifier(baseStorePackageProductId));

            // The small pack sets the price of one ticket, and the package's price then gives how
            // many tickets it would buy at that rate. For example, a base pack of 10 tickets
            // priced 10 gives 1 per ticket. A package priced 50 would then buy 50 tickets, so 60
            // tickets gives (60 - 50) / 50 * 100 = 20 percent.
            double averagePricePerTicket = baseStorePackage.getPriceValue() / basePackageNumTickets;
            double requiredPackageCount = storePackage.getPriceValue() / averagePricePerTicket;
            // Math.floor rounds any fractional percentage down before the cast, so 19.9 shows as
            // 19.
            percent = (int) Math.floor((numTickets - requiredPackageCount) / (double) requiredPackageCount * 100);
        }

        return percent;
    }

    /** The views of one store tile, looked up once when the tile is inflated. */
    static class ViewHolder
    {
        TextView mText;
        TextView mPrice;
        TextView mFree;
        TextView mDescription;
        TextView mTotal;
        ImageView mTokenIcon;
        TextView mGetMoreText;
        ImageView mGetMoreIcon;
        TextView mCrossedPrice;
        ImageView mStrikeout;
    }
}
