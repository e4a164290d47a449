package com.daltatro.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import x.Studio.Ali.R;

/**
 * 加载对话框: a modal progress dialog (context_progress_dialog) with an optional text under the
 * spinner.
 */
public class xLoadingDialog {

    /**
     * With the default text "loading".
     */
    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, context.getString(R.string.loading));
    }

    /**
     * With the text given; null shows the spinner alone.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.context_progress_dialog);
        dialog.setCancelable(false);
        TextView tv = (TextView) dialog.findViewById(R.id.loading_progress_tv);
        if (msg == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(msg);
        }
        return dialog;
    }

    /**
     * With the text of msgId, or msg when msgId is 0.
     */
    public static Dialog createLoadingDialog(Context context, int msgId, String msg) {
        return createLoadingDialog(context, msgId == 0 ? msg : context.getString(msgId));
    }
}
