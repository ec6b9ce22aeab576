package com.lansario.job.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.lansario.job.R;
import com.lansario.job.util.Utility;

public class CustomerLoadingDialog extends Dialog {
    private Context context = null;

    public CustomerLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomerLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomerLoadingDialog createDialog(Context context) {
        CustomerLoadingDialog customProgressDialog = new CustomerLoadingDialog(context,
                R.style.Custom_Progress);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setContentView(R.layout.activity_loading);

        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Does nothing if this dialog has no loading image, e.g. createDialog was not used.
        if (findViewById(R.id.ivLoading) == null) {
            return;
        }

        // Reads the image from this dialog. The animation restarts on every focus change, whether
        // focus is gained or lost.
        ImageView iv = (ImageView) findViewById(R.id.ivLoading);

        Utility.setLoading(iv);
    }
}
