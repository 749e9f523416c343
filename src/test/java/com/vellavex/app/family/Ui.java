/*
 * Helpers the family tests use to read and drive a Robolectric screen. texts and find walk the
 * view tree depth-first and skip any view that is not VISIBLE, along with everything under it.
 * tap, click, row and scrollTo act on what they find. dialogView, popupView, pickDate and confirm
 * reach the latest dialog or popup window Robolectric recorded. Each helper that acts ends with
 * StandIn.settle().
 */
package com.vellavex.app.family;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.StandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Taps for the FAMILY tests: texts on screen, rows, dialogs, date pickers and popups. */
final class Ui {

    private Ui() {
    }

    /** The shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first search for the first visible TextView whose text matches exactly. Returns null
     * when nothing matches, including when root itself is not visible.
     */
    static TextView find(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view that listens for clicks, then settles. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            // The error lists the visible texts under root, to show what the screen held instead.
            throw new AssertionError("no \"" + text + "\" among " + texts(root));
        }
        // Climbs from the matched text to the nearest ancestor that has a click listener. If none
        // has one, the climb stops at the top view, and that view gets the click.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        StandIn.settle();
    }

    static void click(View view) {
        view.performClick();
        StandIn.settle();
    }

    /** The row of a list that shows this text. */
    static View row(View list, String text) {
        // Looks only at the direct children of list, so in a RecyclerView only rows that are
        // currently laid out can be found.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            if (find(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row \"" + text + "\" among " + texts(list));
    }

    /** Scrolls the first list under root to the row at position, as a user would before tapping it. */
    static void scrollTo(View root, int position) {
        RecyclerView list = list(root);
        list.scrollToPosition(position);
        StandIn.settle();
    }

    private static RecyclerView list(View view) {
        // Depth-first search; root itself counts when it is a RecyclerView.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static View popupView() {
        // Robolectric records popup windows on the application's shadow, and this takes the latest
        // one.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** Picks a day (month 1-12) in the latest date picker and confirms. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so pickDate(2025, 5, 20) sets month 4.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
    }

    /** Confirms the latest alert dialog. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
    }
}
