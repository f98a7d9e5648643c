/*
 * Builds modal AlertDialogs that the back button cannot dismiss, since every path calls
 * setCancelable(false). The two create methods return the dialog unshown for the caller to show,
 * and skip the icon when given NO_ICON. showBaseDialog leaves out any part passed as null, shows
 * the dialog itself and returns it.
 */
package com.wiyun.engine.skeleton.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DiaLogUtils {

	/**
	 * Sentinel compared against the icon argument; any other value goes to setIcon as a drawable
	 * resource id.
	 */
	public static final int NO_ICON = -1;

	/**
	 * Adds both a positive and a negative button; title, message and button texts go to the
	 * builder as given, with no null checks.
	 */
	public static Dialog createConfirmDialog(Context context, String title,
			String msg, String positiveBtn, String negativeBtn,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (icon != NO_ICON) {
			builder.setIcon(icon);
		}
		builder.setTitle(title);
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveBtn, positiveListener);
		builder.setNegativeButton(negativeBtn, negativeListener);
		return builder.create();
	}

	/**
	 * Like createConfirmDialog but with only a negative button, so that button is the one way to
	 * close the dialog.
	 */
	public static Dialog createAlertDialog(Context context, String title,
			String msg, String negativeBtn,
			DialogInterface.OnClickListener negativeListener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (icon != NO_ICON) {
			builder.setIcon(icon);
		}
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setNegativeButton(negativeBtn, negativeListener);
		return builder.create();
	}
	
	/**
	 * Title, message, view and each button text are applied only when non-null, so a null button
	 * text leaves that button out entirely.
	 */
	public static Dialog showBaseDialog(Context context,
            String title,
            String message,
            View view,
            String positiveString,
            android.content.DialogInterface.OnClickListener positiveListener,
            String negativeString,
            android.content.DialogInterface.OnClickListener negativeListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        if(title != null)
            builder.setTitle(title);
        if(message != null)
            builder.setMessage(message);
        if(view != null)
        	builder.setView(view);
        // A null listener still adds the button, and AlertDialog buttons dismiss the dialog after
        // a click, so such a button just closes it. Together the paired checks set the button
        // whenever its text is non-null.
        if(positiveString != null && positiveListener == null)
        	builder.setPositiveButton(positiveString, null);
        if(positiveString != null && positiveListener != null){
            builder.setPositiveButton(positiveString, positiveListener);
        }
        if(negativeString != null && negativeListener == null){
        	builder.setNegativeButton(negativeString, null);
        }
        if(negativeString != null && negativeListener != null){
        	builder.setNegativeButton(negativeString, negativeListener);
        }
        AlertDialog alertDialog = builder.create();
        // Shown here before returning, unlike the two create methods.
        alertDialog.show();
        return alertDialog;
    }
}
