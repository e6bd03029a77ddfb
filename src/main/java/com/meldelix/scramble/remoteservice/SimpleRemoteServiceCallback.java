package com.meldelix.scramble.remoteservice;

import android.content.Context;

import com.meldelix.scramble.ScrambleApplication;
import com.meldelix.scramble.appmodel.WFCallback;
import com.meldelix.scramble.appmodel.WFDefaultRemoteServiceCallback;

/**
 * For requests whose answer carries nothing the caller reads: success calls onComplete(). Errors
 * go to the WFCallback as WFDefaultRemoteServiceCallback maps them; with no context and no
 * callback they are dropped.
 */
public class SimpleRemoteServiceCallback extends WFDefaultRemoteServiceCallback<Object, Object>
{
    public SimpleRemoteServiceCallback(Context context, WFCallback<Object> callback) {
        super(context, callback);
    }

    public void onComplete() {
    }

    @Override
    public final void onComplete(int remoteServiceId, Object result) {
        onComplete();
    }

    @Override
    public void onPostExecute(int remoteServiceId, Object result) {
    }

    @Override
    public void onError(int remoteServiceId, WFRemoteServiceErrorCode errorCode, String errorMessage) {
        if (mContext == null && mCallback != null) {
            // the error texts are read through a context
            mContext = ScrambleApplication.getInstance();
        }
        if (mContext != null) {
            super.onError(remoteServiceId, errorCode, errorMessage);
        }
    }
}
