/*
 * Asks the remote service to grant a reward package and, on success, refreshes the user's token
 * count from the server in the background. Failures are retried by calling grantReward again on
 * the same instance. Because of that, mRetryCount carries over between attempts and sets both the
 * stop point and the growing delay. A PreconditionFailed error ends the retries at once, without
 * counting.
 */
package com.meldelix.scramble.appmodel.grants;

import com.crashlytics.android.Crashlytics;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.ScrambleServices;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.remoteservice.ThreadMode;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

public class GrantRequest
{
   private static final long RETRY_DELAY_MS = 3000L;
   private static final int RETRY_COUNT = 3;

   boolean mRetry = true;
   int mRetryCount = 0;

   public GrantRequest withRetry(boolean retry) {
      mRetry = retry;
      return this;
   }

   public void grantReward(final String packageId, final String throttleId) {
      RemoteServiceCallback<String> callback = new RemoteServiceCallback<String>() {
         @Override
         public void onComplete(int services_tag, String returnVal) {
            ScrambleServices.getUserService().refreshTokenCountFromServer(null, ThreadMode.BackgroundThread, true);
         }

         @Override
         public void onError(int i, WFRemoteServiceErrorCode wfRemoteServiceErrorCode, String s) {
            boolean retry = mRetry;
            if (WFRemoteServiceErrorCode.PreconditionFailed == wfRemoteServiceErrorCode) {
               retry = false;
               Crashlytics.log("GrantRequest failed to meet precondition: " + s);
            } else if (mRetry && ++mRetryCount >= GrantRequest.RETRY_COUNT) {
               retry = false;
               Crashlytics.log("GrantRequest reached retry limit: " + s);
            }
            if (retry) {
               grantReward(packageId, throttleId);
            }
         }

         @Override
         public void onPostExecute(int requestId, int i1, int i2, boolean b, boolean b2, String returnVal) {

         }

      };

      // Exponential backoff between retries
      long delay = 0L;
      if (mRetry && mRetryCount > 0) {
         // The delay doubles per retry: count 1 gives 3000 ms and count 2 gives 6000 ms. The first
         // request goes out with no delay.
         delay = RETRY_DELAY_MS * (1 << (mRetryCount - 1));
      }
      ScrambleServices.getRemoteService().sendRequest(ScrambleApplication.getInstance(), callback, delay, ThreadMode.BackgroundThreadCallbackToUI, packageId, throttleId);
   }
}
