package com.meldelix.scramble;

import com.meldelix.scramble.datamodel.WFAppConfig;

/**
 * How the store picks its packages out of the server's list by product id.
 */
public class StoreFilterConfig {
    public static final StoreFilterConfig config = new StoreFilterConfig();

    /**
     * The product id prefix of the token packs this build sells (config "store_token_filter").
     */
    public String getTokenFilter() {
        return WFAppConfig.getString("store_token_filter", "");
    }
}
