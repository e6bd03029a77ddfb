/*
 * Registers the Grant Reward Leanplum action, whose pkgId argument defaults to swf_test_pkg. When
 * it fires with a non-empty pkgId, a retrying GrantRequest asks for that package, with the app's
 * package name as the throttle id. An empty id is skipped, but the callback still returns true.
 */
package com.meldelix.scramble.appmodel.leanplum;

import android.text.TextUtils;

import com.leanplum.ActionArgs;
import com.leanplum.ActionContext;
import com.leanplum.Leanplum;
import com.leanplum.callbacks.ActionCallback;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.grants.GrantRequest;

class GrantPackage {

    public static void register() {
        Leanplum.defineAction(LeanplumManager.LPMT_GRANT_REWARD_ACTION, Leanplum.ACTION_KIND_ACTION, new ActionArgs().with("pkgId", "swf_test_pkg"), new ActionCallback() {
            @Override
            public boolean onResponse(final ActionContext context) {
                String pkgId = context.stringNamed("pkgId");
                if (!TextUtils.isEmpty(pkgId)) {
                    GrantRequest grantRequest = new GrantRequest().withRetry(true);
                    grantRequest.grantReward(pkgId, ScrambleApplication.getInstance().getClientInfoProvider().getPackageName());
                }
                return true;
            }
        });
    }

}
