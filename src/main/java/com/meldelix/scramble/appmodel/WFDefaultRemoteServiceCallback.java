/*
 * Base class for remote-service callbacks that pass results on to a WFCallback. Each remote error
 * code is turned into a WFAppModelErrorCode with a localized message before the WFCallback's
 * onError runs. The six-argument onPostExecute first copies server-supplied flags into the
 * analytics config manager, then calls the two-argument onPostExecute that subclasses implement
 * along with onComplete.
 */
package com.meldelix.scramble.appmodel;

import android.content.Context;

import com.meldelix.scramble.AnalyticsTracker;
import com.meldelix.scramble.R;
import com.meldelix.scramble.RemoteServiceCallback;
import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.remoteservice.WFRemoteServiceErrorCode;

public abstract class WFDefaultRemoteServiceCallback<ServiceResult, AppModelResult> extends RemoteServiceCallback<ServiceResult> {
    public WFCallback<AppModelResult> mCallback;
    protected Context mContext;

    public WFDefaultRemoteServiceCallback(Context context, WFCallback<AppModelResult> callback) {
        mCallback = callback;
        mContext = context;
    }

    /**
     * The message is looked up through mContext, so this overload needs a non-null context.
     */
    protected void notifyCallbackOnError(WFAppModelErrorCode errorCode, int strId) {
        notifyCallbackOnError(errorCode, mContext.getString(strId));
    }

    protected void notifyCallbackOnError(WFAppModelErrorCode errorCode, String errorMessage) {
        // With no callback set, the error is dropped.
        if (mCallback != null)
            mCallback.onError(errorCode, errorMessage);
    }

    @Override
    public void onError(int remoteServiceId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
        // Each known remote error gets a fixed app-model code and a string resource;
        // InternalClientError and all unlisted codes map to UnexpectedFailure.
        switch (errorCode) {
            case NoConnection:
                // The connection-failure text is a format string filled with the current server
                // name.
                notifyCallbackOnError(WFAppModelErrorCode.NoConnection, String.format(mContext.getString(R.string.scrambleSiteDeadText), ScrambleApplication.getInstance().getServerName()));
                break;
            case InternalServerError:
                notifyCallbackOnError(WFAppModelErrorCode.UnknownServerFailure, R.string.scrambleUnknownServerErrorText);
                break;
            case Timeout:
                notifyCallbackOnError(WFAppModelErrorCode.Timeout, R.string.scrambleServiceTimeoutErrorText);
                break;
            case InternalClientError:
                notifyCallbackOnError(WFAppModelErrorCode.UnexpectedFailure, R.string.scrambleUnknownErrorText);
                break;
            case UnauthorizedAccess:
                notifyCallbackOnError(WFAppModelErrorCode.UnauthorizedAccess, R.string.scrambleUnauthorizedAccessErrorText);
                break;
            case AccountMergeInProgress:
                notifyCallbackOnError(WFAppModelErrorCode.AccountMergeInProgress, R.string.scrambleAccountMergeInProgressErrorText);
                break;
            case UsernameAlreadyExists:
                notifyCallbackOnError(WFAppModelErrorCode.UsernameAlreadyExists, R.string.scrambleUsernameTakenDialogText);
                break;
            default:
                // Only the default branch uses the server's own message, and it falls back to the
                // generic unknown-error text when that message is null.
                notifyCallbackOnError(WFAppModelErrorCode.UnexpectedFailure, errorMessage == null ? mContext.getString(R.string.scrambleUnknownErrorText) : errorMessage);
                break;
        }
    }

    @Override
    public void onPostExecute(int remoteServiceId, int dbVersion, int clientApplicationVersion, boolean accountBinRequested, boolean serviceCallback, ServiceResult result) {
        // Only a positive version is stored, so a 0 leaves any earlier minimum in place.
        if (dbVersion > 0)
            AnalyticsTracker.getConfigManager().setInt("MinimumClientVersion", dbVersion);
        // Both reset flags are only ever set to true here and are never cleared by this class.
        if (accountBinRequested)
            AnalyticsTracker.getConfigManager().setBoolean("DbReset", true);
        if (serviceCallback)
            AnalyticsTracker.getConfigManager().setBoolean("GameDbReset", true);

        // The subclass hook runs after the config writes, so it already sees the updated flags.
        onPostExecute(remoteServiceId, result);
    }

    @Override
    public abstract void onComplete(int remoteServiceId, ServiceResult result);

    public abstract void onPostExecute(int remoteServiceId, ServiceResult result);
}
