/*
 * Shows a progress dialog whose layout holds an animated wait image, with the window behind dimmed
 * to 0.3. The overridden dismiss reaches the platform only when the context is a SiActivity or
 * SiFragmentActivity that still reports isLive. This keeps an activity that has begun onDestroy
 * from having its dialog dismissed.
 */
package com.neusoft.si.base.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.base.ui.activity.v4.SiFragmentActivity;

/**
 * @Description: 线程等待显示框;避免部分设备Activity finish退出，调用dismiss后出现闪退报错
 */
public class CustomPD extends ProgressDialog {

    private static CustomPD customProgressDialog = null;

    private Context context = null;

    public CustomPD(Context context) {
        super(context);
        this.context = context;
        // Only this constructor turns off cancel on outside touch; the themed constructor keeps
        // the platform default.
        this.setCanceledOnTouchOutside(false);
    }

    public CustomPD(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_wait_pd);
        setDimBehind();
        // The animation starts on show, once the layout is inflated. The image's background must
        // be an AnimationDrawable, or the cast throws.
        this.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                ImageView imageView = findViewById(R.id.img);
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                animationDrawable.start();
            }
        });

    }

    private void setDimBehind() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // On a scale where 0 means no dimming and 1 means fully dark, 0.3 leaves the content
        // behind the dialog mostly visible.
        mParams.dimAmount = 0.3f;
    }

    @Override
    public void dismiss() {
        // A context of any other type matches neither branch, and the dialog is left showing.
        if (context instanceof SiActivity) {
            if (((SiActivity) context).isLive()) {
                super.dismiss();
            }
        } else if (context instanceof SiFragmentActivity) {
            if (((SiFragmentActivity) context).isLive()) {
                super.dismiss();
            }
        }
    }
}
