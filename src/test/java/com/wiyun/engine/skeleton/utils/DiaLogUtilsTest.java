package com.wiyun.engine.skeleton.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DiaLogUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static boolean shown(AlertDialog dialog, int button) {
        return dialog.getButton(button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void confirmHasBothButtonsAndAlertHasOne() {
        AlertDialog confirm = (AlertDialog) DiaLogUtils.createConfirmDialog(activity, "Title", "Sure?", "Yes", "No",
                null, null, DiaLogUtils.NO_ICON);
        confirm.show();
        assertEquals("Yes", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("No", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertFalse(shadowOf(confirm).isCancelable());

        AlertDialog alert = (AlertDialog) DiaLogUtils.createAlertDialog(activity, "Title", "Done", "OK", null,
                DiaLogUtils.NO_ICON);
        alert.show();
        assertFalse(shown(alert, DialogInterface.BUTTON_POSITIVE));
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertFalse(shadowOf(alert).isCancelable());
    }

    @Test
    public void baseDialogIsShowingWithOnlyThePartsGiven() {
        AlertDialog dialog = (AlertDialog) DiaLogUtils.showBaseDialog(activity, null, "Message", null, "OK", null,
                null, null);
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Message", shadow.getMessage());
        assertEquals("", String.valueOf(shadow.getTitle()));
        assertTrue(shown(dialog, DialogInterface.BUTTON_POSITIVE));
        assertFalse(shown(dialog, DialogInterface.BUTTON_NEGATIVE));
    }
}
