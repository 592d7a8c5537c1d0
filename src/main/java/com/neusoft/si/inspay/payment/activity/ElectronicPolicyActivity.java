/*
 * Shows a bundled policy image in a zoomable view and offers a done action in the menu. onCreate
 * looks up the ZoomImageView. initData then decodes the mipmap resource into a Bitmap and hands it
 * to that view, while initEvent does nothing. The menu is inflated from menu_pay_result: its done
 * item finishes the screen, and the home item goes back.
 */
package com.neusoft.si.inspay.payment.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.inspay.global.ZoomImageView;

public class ElectronicPolicyActivity extends SiActivity {

    ZoomImageView imgControl;
    /** 电子保单 **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_policy);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        imgControl = (ZoomImageView) findViewById(R.id.common_imageview_imageControl1);
    }

    @Override
    public void initData() {
        // The bitmap is decoded from the app's resources, so the view must already be found in
        // initView, which onCreate calls first.
        Bitmap bmt = BitmapFactory.decodeResource(getResources(), R.mipmap.electronic_policy);
        imgControl.setImage(bmt);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pay_result, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that the home and done items report the event as consumed. Any other
        // item gets whatever the superclass returns.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_pay_done:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
