/*
 * Registers the IAP Purchase Leanplum action with a pkgId argument defaulting to swf_test_pkg; its
 * callback does nothing with the argument and returns true.
 */
package com.meldelix.scramble.appmodel.leanplum;

import com.leanplum.ActionArgs;
import com.leanplum.ActionContext;
import com.leanplum.Leanplum;
import com.leanplum.callbacks.ActionCallback;

class PurchasePackage {

    public static void register() {
        Leanplum.defineAction(LeanplumManager.LPMT_IAP_PURCHASE_ACTION, Leanplum.ACTION_KIND_ACTION, new ActionArgs().with("pkgId", "swf_test_pkg"), new ActionCallback() {
            @Override
            public boolean onResponse(final ActionContext context) {
                return true;
            }
        });
    }

}
