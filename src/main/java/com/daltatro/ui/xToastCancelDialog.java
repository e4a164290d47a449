package com.daltatro.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import x.Studio.Ali.R;

/**
 * 确认对话框: message with OK, which runs the listener (the caller dismisses), and Cancel, which
 * closes the dialog.
 */
public class xToastCancelDialog {

    public Dialog createDialog(Context context, int msgId, View.OnClickListener listener) {
        return createDialog(context, 0, msgId, listener);
    }

    public Dialog createDialog(Context context, int titleId, int msgId,
                               View.OnClickListener listener) {
        Dialog dialog = create(context, R.layout.context_cancel_dialog, titleId, listener);
        ((TextView) dialog.findViewById(R.id.dialogMsg)).setText(msgId);
        return dialog;
    }

    /** The layout with its title, OK running the listener and Cancel closing; xToastEditDialog's too. */
    static Dialog create(Context context, int layoutId, int titleId, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.toast_dialog);
        dialog.setContentView(layoutId);
        xToastDialog.setTitle(dialog, titleId);
        dialog.findViewById(R.id.okBtn).setOnClickListener(listener);
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
