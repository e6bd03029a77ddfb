/*
 * Shows user messages as a Snackbar anchored to a view, or as a Toast on the app context when no
 * view is given. Error codes and error-type constants are mapped to localized strings first. The
 * most recent Snackbar shown for each view is tracked, so dismissSnackbar can hide it later. When
 * both the view and the app context are null, nothing is shown.
 */
package com.meldelix.scramble;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.helpshift.R;
import com.helpshift.common.exception.NetworkException;
import com.helpshift.common.exception.PlatformException;

import java.util.WeakHashMap;

public class SnackbarUtils {

    /**
     * Keys are held weakly, so a tracked view can still be collected. put replaces the earlier
     * entry, so only the latest Snackbar per view is remembered.
     */
    private static WeakHashMap<View, Snackbar> snackbarsByView = new WeakHashMap<View, Snackbar>();

    public static void showSnackbar(View view, String text, int duration) {
        if (view != null) {
            // The duration is passed to the Snackbar unchanged, so it uses Snackbar duration
            // codes.
            Snackbar snackbar = SnackbarFactory.make(view, text, duration);
            snackbar.show();
            snackbarsByView.put(view, snackbar);
        } else {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                // Snackbar.LENGTH_SHORT is -1, so only that maps to a short Toast. Any other
                // value, such as LENGTH_LONG (0) or LENGTH_INDEFINITE (-2), becomes a long Toast.
                int length = duration == -1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
                ToastFactory.make(context, text, length).show();
            }
        }
    }

    /**
     * Same flow as showSnackbar, but the text is a string resource id resolved by the factory.
     */
    public static void showSnackbarForResource(View view, int text, int duration) {
        if (view != null) {
            Snackbar snackbar = SnackbarFactory.make(view, text, duration);
            snackbar.show();
            snackbarsByView.put(view, snackbar);
        } else {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                int length = duration == -1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
                ToastFactory.make(context, text, length).show();
            }
        }
    }

    public static void showErrorSnackbar(int errorType, View view) {
        // An errorType of -1 shows nothing at all.
        if (errorType != -1) {
            Context context = AppContextHolder.getContext();
            if (view != null || context != null) {
                if (view != null) {
                    // Resources are resolved through the view's own context when a view is given,
                    // and the app context is used only for the Toast fallback.
                    Snackbar snackbar = SnackbarFactory.make(view, getErrorMessage(errorType, view.getContext()), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    snackbarsByView.put(view, snackbar);
                } else {
                    ToastFactory.make(context, getErrorMessage(errorType, context), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The branches are tested in order and the first equal code wins. Any code not listed, for
     * example a new error code, falls back to the generic network error message.
     */
    private static String getErrorMessage(int errorType, Context context) {
        String errorMsg;
        if (errorType == NetworkErrorCodes.NETWORK_UNAVAILABLE) {
            errorMsg = context.getResources().getString(R.string.hs__network_unavailable_msg);
        } else if (errorType == NetworkErrorCodes.CONTENT_NOT_FOUND) {
            errorMsg = context.getResources().getString(R.string.hs__data_not_found_msg);
        } else if (errorType == NetworkErrorCodes.SCREENSHOT_UPLOAD_ERROR) {
            errorMsg = context.getResources().getString(R.string.hs__screenshot_upload_error_msg);
        } else if (errorType == NetworkErrorCodes.UNKNOWN_HOST) {
            errorMsg = context.getResources().getString(R.string.hs__could_not_reach_support_msg);
        } else if (errorType == 100) {
            errorMsg = context.getResources().getString(R.string.hs__could_not_open_attachment_msg);
        } else if (errorType == 101) {
            errorMsg = context.getResources().getString(R.string.hs__file_not_found_msg);
        } else if (errorType == NetworkErrorCodes.SSL_PEER_UNVERIFIED) {
            errorMsg = context.getResources().getString(R.string.hs__ssl_peer_unverified_error);
        } else if (errorType == NetworkErrorCodes.SSL_HANDSHAKE) {
            errorMsg = context.getResources().getString(R.string.hs__ssl_handshake_error);
        } else if (errorType == 102) {
            errorMsg = context.getResources().getString(R.string.hs__invalid_faq_publish_id_error);
        } else if (errorType == 103) {
            errorMsg = context.getResources().getString(R.string.hs__invalid_section_publish_id_error);
        } else {
            errorMsg = context.getResources().getString(R.string.hs__network_error_msg);
        }
        return errorMsg;
    }

    public static void showExceptionSnackbar(ErrorType exception, View view) {
        Context context = AppContextHolder.getContext();
        if (view != null || context != null) {
            if (view != null) {
                Snackbar snackbar = SnackbarFactory.make(view, getExceptionMessage(exception, view.getContext()), Snackbar.LENGTH_SHORT);
                snackbar.show();
                snackbarsByView.put(view, snackbar);
            } else {
                ToastFactory.make(context, getExceptionMessage(exception, context), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Matching uses reference equality, so only these exact constant instances get a specific
     * message. Any other ErrorType gets the generic network error text.
     */
    private static String getExceptionMessage(ErrorType exception, Context context) {
        String errorMsg;
        if (exception == NetworkException.NO_CONNECTION) {
            errorMsg = context.getResources().getString(R.string.hs__network_unavailable_msg);
        } else if (exception == NetworkException.UNKNOWN_HOST) {
            errorMsg = context.getResources().getString(R.string.hs__could_not_reach_support_msg);
        } else if (exception == NetworkException.SSL_PEER_UNVERIFIED) {
            errorMsg = context.getResources().getString(R.string.hs__ssl_peer_unverified_error);
        } else if (exception == NetworkException.SSL_HANDSHAKE) {
            errorMsg = context.getResources().getString(R.string.hs__ssl_handshake_error);
        } else if (exception == NetworkException.CONTENT_NOT_FOUND) {
            errorMsg = context.getResources().getString(R.string.hs__data_not_found_msg);
        } else if (exception == NetworkException.SCREENSHOT_UPLOAD_ERROR) {
            errorMsg = context.getResources().getString(R.string.hs__screenshot_upload_error_msg);
        } else if (exception == PlatformException.NO_APPS_FOR_OPENING_ATTACHMENT) {
            errorMsg = context.getResources().getString(R.string.hs__could_not_open_attachment_msg);
        } else if (exception == PlatformException.FILE_NOT_FOUND) {
            errorMsg = context.getResources().getString(R.string.hs__file_not_found_msg);
        } else {
            errorMsg = context.getResources().getString(R.string.hs__network_error_msg);
        }
        return errorMsg;
    }

    public static void dismissSnackbar(View view) {
        if (view != null && snackbarsByView.containsKey(view)) {
            Snackbar snackbar = snackbarsByView.get(view);
            // The isShown check skips Snackbars that have already timed out or been dismissed.
            if (snackbar != null && snackbar.isShown()) {
                snackbar.dismiss();
            }
            // The entry is removed even when nothing was shown, so a repeated call for the same
            // view does nothing.
            snackbarsByView.remove(view);
        }
    }
}
