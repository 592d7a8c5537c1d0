/*
 * Builds a full-width, content-high, focusable popup from the to-do layout and wires its one go
 * button either to the caller's listener or to closing the popup.
 */
package com.neusoft.si.inspay.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.neusoft.ihrss.R;

/**
 * 待办事项弹出框: btn_go calls the given listener, or only closes the popup when there is none; a
 * touch outside closes it.
 */
public class SelectTodoPopupWindow extends PopupWindow {

    public SelectTodoPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_select_todo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the outside-touch setting dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is given, the popup stays open, so that listener has to call
                // dismiss itself.
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
