package com.vellavex.app.account;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.StandIn;

import org.robolectric.shadows.ShadowDialog;

/** Small helpers for the ACCOUNT tests: the SMS code the stand-in sent, dialog buttons, list rows. */
final class Account {

    private Account() {
    }

    /** The code the stand-in last sent to this phone for this SMS type (as the SMS would show it). */
    static String smsCode(String phone, String type) {
        return StandIn.server().store.smsCodes.get(phone + "/" + type);
    }

    /** Taps a button (by id) of the dialog shown last. */
    static void tapDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        StandIn.settle();
    }

    /** The row view at this position of a list, laid out as the screen shows it. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
