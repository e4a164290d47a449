package com.daltatro.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import x.Studio.Ali.R;

/**
 * 提示对话框: title (0 = none), message and an OK button that closes the dialog and then runs
 * the listener when one is given.
 */
public class xToastDialog {

    public static Dialog createDialog(Context context, int msgId) {
        return createDialog(context, 0, msgId, null);
    }

    public static Dialog createDialog(Context context, int titleId, int msgId) {
        return createDialog(context, titleId, msgId, null);
    }

    public static Dialog createDialog(Context context, int titleId, int msgId,
                                      final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.toast_dialog);
        dialog.setContentView(R.layout.context_dialog);
        setTitle(dialog, titleId);
        ((TextView) dialog.findViewById(R.id.dialogMsg)).setText(msgId);
        dialog.findViewById(R.id.dialogBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows the title, or hides its view when titleId is 0. Shared by the three dialogs.
     */
    static void setTitle(Dialog dialog, int titleId) {
        TextView title = (TextView) dialog.findViewById(R.id.dialogTitle);
        if (titleId == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleId);
        }
    }
}
