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
        return xToastCancelDialog.create(context, R.layout.context_edit_dialog, titleId, listener);
    }
}
