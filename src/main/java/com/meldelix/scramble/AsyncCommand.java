package com.meldelix.scramble;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.meldelix.toybox.assets.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL: preExecute on the calling thread, execute and postExecuteOnCurrentThread on
 * a background thread, postExecuteOnCallbackThread on the thread that wants the answer (by
 * default it tells the listener). A given save file name is written under the app's files folder.
 * Redirects are not followed: an HTTP error or redirect leaves its status in mErrorCode, a
 * connection failure -1; success leaves 0.
 */
public class AsyncCommand {

    protected final Context mContext;
    protected final String _saveFilename;
    protected final String _url;
    protected final String _id;
    protected final AdImageDownloadListener mListener;
    protected int mErrorCode;
    protected String mErrorMessage;
    protected byte[] mData;

    public AsyncCommand(Context context, String saveFilename, String url, String id, AdImageDownloadListener listener) {
        mContext = context;
        _saveFilename = saveFilename;
        _url = url;
        _id = id;
        mListener = listener;
    }

    public void preExecute() {
        mErrorCode = 0;
        mErrorMessage = null;
        mData = null;
    }

    public void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(_url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                mErrorCode = status;
                mErrorMessage = connection.getResponseMessage();
                return;
            }
            mData = NetworkUtils.readAll(connection.getInputStream());
            if (_saveFilename != null) {
                File file = new File(mContext.getFilesDir(), _saveFilename);
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(mData);
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            mErrorCode = -1;
            mErrorMessage = e.getMessage();
            mData = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void postExecuteOnCurrentThread() {
    }

    public void postExecuteOnCallbackThread() {
        if (mListener != null) {
            mListener.downloadCompleted(_url, mData, mErrorCode == 0 && mData != null ? DownloadStatus.Downloaded : DownloadStatus.Failed);
            mListener.onAdImageDownloadResult(this);
        }
    }

    /**
     * The downloaded image, or null when the download failed or is not an image.
     */
    public Object getAttachment() {
        return mData != null ? BitmapFactory.decodeByteArray(mData, 0, mData.length) : null;
    }
}
