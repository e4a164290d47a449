package com.daltatro.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import x.Studio.Ali.R;

/**
 * 输入对话框: title, an EditText (id msg_edit, read by the caller through the dialog), OK runs the
 * listener and Cancel closes.
 */
public class xToastEditDialog {

    public static Dialog createDialog(Context context, int titleId, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.toast_dialog);
        dialog.setContentView(R.layout.context_edit_dialog);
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
