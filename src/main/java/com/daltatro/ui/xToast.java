/*
 * Builds a short toast without showing it, using a custom layout that carries the message. The
 * resource overload resolves the string and hands it to the text overload.
 */
package com.daltatro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import x.Studio.Ali.R;

/**
 * 短提示: a short Toast whose view is context_toast with the text in tvMsg.
 */
public class xToast {

    public static Toast makeText(Context context, int resId) {
        return makeText(context, context.getString(resId));
    }

    public static Toast makeText(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(context).inflate(R.layout.context_toast, null);
        ((TextView) view.findViewById(R.id.tvMsg)).setText(text);
        // The custom view replaces the stock toast view, so the text shows through tvMsg; callers
        // still call show() on the result.
        toast.setView(view);
        return toast;
    }
}
