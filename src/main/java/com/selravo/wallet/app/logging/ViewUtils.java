/*
 * Collects Android UI and device helpers: dp-to-pixel conversion with a cached display density,
 * showing and hiding the soft keyboard, a connectivity check, a non-cancelable spinning progress
 * dialog, and an MD5 hex digest of a string. showProgress returns the dialog that closeProgress
 * later dismisses. The only state shared between calls is the cached density.
 */
package com.selravo.wallet.app.logging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.selravo.wallet.app.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utils for View.
 */
public class ViewUtils {
    /**
     * Zero means not yet read. The first dpToPx call caches the display density, and later calls
     * reuse it even when given a different Context.
     */
    private static float density = 0;

    public static int dpToPx(Context context, int dp) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        // Multiplies by the cached density and rounds to the nearest int. With density 1.5, 10 dp
        // gives 15 px, and 3 dp gives 4.5, which rounds to 5.
        float px = dp * density;
        return Math.round(px);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        if (inputManager != null) {
            // Nothing happens when no view has focus, because hiding the keyboard needs that
            // view's window token. Focus is cleared before the hide request.
            View v = activity.getCurrentFocus();
            if (v != null) {
                v.clearFocus();
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A null editText or a missing input service makes this call do nothing.
        if (inputManager != null && editText != null) {
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isOnline(Context context) {
        // A null context yields false. Otherwise the result is true when an active network exists
        // and is connected or connecting. The result goes straight to Logcat, not through Logger.
        boolean isOnline = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            isOnline = (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
        }
        Log.d("Utils", "isOnline: " + isOnline);
        return isOnline;
    }

    /**
     * Builds a title-less dialog with a transparent window around the progress layout and starts
     * the rotate animation on its progress image. Because it is not cancelable, callers close it
     * with closeProgress. If the activity is finishing, the dialog is returned unshown, and
     * closeProgress then skips it because isShowing is false.
     */
    public static Dialog showProgress(Activity activity) {
        Dialog progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.progress, null);
        progressDialog.setContentView(v);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.progress_rotate);
        ImageView loading = (ImageView) v.findViewById(R.id.progress);
        loading.startAnimation(rotation);
        progressDialog.setCancelable(false);
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Dismisses only a dialog that is non-null and showing. Any exception from the check or the
     * dismissal is swallowed, so a repeat call or a failed dismissal never reaches the caller.
     */
    public static void closeProgress(Dialog progressDialog) {
        Logger.debug("Utils", "closeProgress: " + progressDialog);
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (java.lang.IllegalArgumentException illegalErr) {

        } catch (java.lang.Exception commonErr) {

        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the 16-byte digest as
     * 32 lowercase hex characters. A null s throws NullPointerException, and a missing MD5
     * provider returns an empty string.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0-255 before hex conversion, so -1
                // becomes ff instead of ffffffff. The loop below pads single digits, so 0x0A
                // becomes 0a.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2) {
                    h.insert(0, "0");
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
