/*
 * Runs the main pay flow against TestData's order: the info page, the history tabs, the order
 * detail with its share panel and a pinch-zoomed policy image, ordering through to simulated
 * payment and result, and the certificate page. The static open, text and toast helpers are also
 * used by the other tests in this package. The reset runs around every test and puts a known payer
 * on the Singleton.
 */
package com.neusoft.si.inspay.payment.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.inspay.bean.SimpleOrderDTO;
import com.neusoft.si.inspay.global.Constants;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.module.test.TestData;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayFlowTest extends AppTestBase {
    /**
     * The payer line shown on several pages: name, two U+3000 ideographic spaces, then the masked
     * ID.
     */
    static final String PAYER = "王建华\u3000\u3000330***********314";

    @Before
    @After
    public void reset() {
        grantAll();
        // Clears TestData's static testData field so state such as the paid flag set in one test
        // does not carry into the next.
        ReflectionHelpers.setStaticField(TestData.class, "testData", null);
        Singleton.resetSingleton();
        Singleton.getInstance().setName("王建华");
        Singleton.getInstance().setIdcard(IDNO);
    }

    static <T extends Activity> T open(Class<T> c) {
        // setup() runs the activity through create, start and resume, so its views are ready when
        // this returns.
        return Robolectric.buildActivity(c).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String year() {
        // The order's instime is the year shown in several labels.
        return TestData.getInstance().getOrderDTO().getInstime();
    }

    @Test
    public void payInfo() throws Exception {
        ActivityController<PayInfoActivity> c = Robolectric.buildActivity(PayInfoActivity.class).setup();
        PayInfoActivity a = c.get();
        screenshot(a, "pay_info");
        // Reads every text in the content view in layout order.
        assertEquals(Arrays.asList("王建华，您好！", "参保险种：城乡居民养老保险", "缴费状态：" + year() + "年度 已缴费",
                PAYER, "添加缴费人", "去缴费"), texts(a.findViewById(android.R.id.content)));
        View badge = a.findViewById(R.id.imageViewPayStatus);
        assertEquals(View.GONE, badge.getVisibility());
        a.findViewById(R.id.btn_confirm_start_pay).performClick();
        assertNull(follow(PayOrderActivity.class).getIntent().getExtras());
        shadowOf(a).clickMenuItem(R.id.action_pay_history);
        follow(PayHistoryActivity.class);
        // Marks the order paid; pausing and resuming lets the page re-read that state and show the
        // badge.
        TestData.getInstance().setPayed();
        c.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        a.findViewById(R.id.btn_confirm_start_pay).performClick();
        assertEquals("您已完成缴费!", toast());
        // Once paid, the start button only shows a toast and opens nothing.
        assertNull(nextStarted());
    }

    @Test
    public void payHistory() throws Exception {
        PayHistoryActivity a = open(PayHistoryActivity.class);
        screenshot(a, "pay_history");
        ViewPager vp = a.findViewById(R.id.viewPagerMain);
        RadioGroup tabs = a.findViewById(R.id.radioGroupTab);
        FragmentPagerAdapter ad = (FragmentPagerAdapter) vp.getAdapter();
        // Fragment 0 lists all orders and fragment 1 the unpaid ones; each fragment's root view is
        // the list.
        ListView all = (ListView) ad.getItem(0).getView(), unpay = (ListView) ad.getItem(1).getView();
        assertEquals(6, all.getCount());
        assertEquals(1, unpay.getCount());
        SimpleOrderDTO o = (SimpleOrderDTO) unpay.getItemAtPosition(0);
        View row = unpay.getAdapter().getView(0, null, unpay);
        // %tF formats the create date as yyyy-MM-dd.
        assertEquals(Arrays.asList("缴费人：王建华", String.format("缴费日期：%tF", o.getCreateDate()), "待付款"), texts(row));
        assertEquals(a.getColor(R.color.color_order_status_unpay), ((TextView) row.findViewById(R.id.tv_pay_status)).getCurrentTextColor());
        assertNotEquals(a.getColor(R.color.color_order_status_unpay), a.getColor(R.color.color_order_status_paid));
        // Checking a tab moves the pager, and moving the pager checks the matching tab, so the
        // sync works both ways.
        tabs.check(R.id.radioButtonOrderUnpay);
        assertEquals(1, vp.getCurrentItem());
        // Skips the radio buttons' state animations so the screenshot shows their final look.
        tabs.jumpDrawablesToCurrentState();
        idle();
        screenshot(a, "pay_history_unpay");
        vp.setCurrentItem(0);
        assertEquals(R.id.radioButtonOrderAll, tabs.getCheckedRadioButtonId());
        unpay.performItemClick(null, 0, 0);
        assertNull(follow(PayOrderActivity.class).getIntent().getExtras());
        all.performItemClick(null, 3, 3);
        Intent i = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), i.getComponent().getClassName());
        // assertSame holds because the intent is passed within the same process here, so the extra
        // is the very object from the list.
        assertSame(all.getItemAtPosition(3), i.getSerializableExtra("OrderItem"));
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        assertEquals(((SimpleOrderDTO) all.getItemAtPosition(3)).getInstime() + "年", text(d, R.id.textViewTime));
    }

    @Test
    public void orderDetailAndPolicy() throws Exception {
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("OrderItem", TestData.getInstance().getOrderDTO())).setup().get();
        assertEquals(Arrays.asList("431546754358439", "王建华", IDNO, "城乡居民养老保险", year() + "年", "550.35元"),
                Arrays.asList(text(a, R.id.textViewOrderid), text(a, R.id.textViewName), text(a, R.id.textViewIdno),
                        text(a, R.id.textViewType), text(a, R.id.textViewTime), text(a, R.id.textViewMoney)));
        View shadow = a.findViewById(R.id.viewShadow), share = a.findViewById(R.id.viewShare);
        // Share shows both the dim shadow and the share panel; tapping the shadow hides both.
        a.findViewById(R.id.btn_share).performClick();
        idle();
        screenshot(a, "order_detail_share");
        assertEquals(View.VISIBLE, shadow.getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());
        shadow.performClick();
        assertEquals(View.GONE, shadow.getVisibility());
        assertEquals(View.GONE, share.getVisibility());
        a.findViewById(R.id.textViewDownloadPDF).performClick();
        ElectronicPolicyActivity e = follow(ElectronicPolicyActivity.class);
        screenshot(e, "electronic_policy");
        ImageView iv = e.findViewById(R.id.common_imageview_imageControl1);
        assertNotNull(iv.getDrawable());
        // Reads the horizontal scale before the pinch.
        float before = scale(iv);
        pinch(iv, MotionEvent.ACTION_DOWN, 1, 40, 0);
        // The pointer index 1 is shifted left by 8 bits into the action, so this reports that the
        // second finger went down.
        pinch(iv, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 2, 40, 10);
        for (int t = 1; t <= 8; t++) {
            // Over eight moves, d grows from 60 to 200, so the gap between the fingers (2d) widens
            // from 80 to 400; the test asks only for more than 1.5 times the starting scale.
            pinch(iv, MotionEvent.ACTION_MOVE, 2, 40 + 20 * t, 10 + 20 * t);
        }
        assertTrue(scale(iv) > before * 1.5);
        shadowOf(e).clickMenuItem(R.id.action_pay_done);
        assertTrue(e.isFinishing());
    }

    static float scale(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // m[0] is the X-scale entry of the 3x3 image matrix.
        return m[0];
    }

    /**
     * Both pointer slots are always filled, but only the first n are used; the fingers sit at x =
     * 160 - d and 160 + d on y = 200, with pointer ids 0 and 1, and t is the event time.
     */
    static void pinch(View v, int action, int n, float d, long t) {
        PointerProperties[] p = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] c = {new PointerCoords(), new PointerCoords()};
        p[1].id = 1;
        c[0].x = 160 - d;
        c[1].x = 160 + d;
        c[0].y = c[1].y = 200;
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void payOrderPayResult() throws Exception {
        ActivityController<PayInfoActivity> c = Robolectric.buildActivity(PayInfoActivity.class).setup();
        c.get().findViewById(R.id.btn_confirm_start_pay).performClick();
        PayOrderActivity o = follow(PayOrderActivity.class);
        screenshot(o, "pay_order");
        assertEquals(Arrays.asList(PAYER, year() + "年度 城乡居民养老保险", "550.35元"),
                Arrays.asList(text(o, R.id.tv_pay_name), text(o, R.id.tv_pay_items), text(o, R.id.tv_pay_money)));
        o.findViewById(R.id.btn_pay).performClick();
        // The pay button starts the payment page for a result; the test then builds that page from
        // the recorded intent.
        IntentForResult r = shadowOf(o).getNextStartedActivityForResult();
        assertEquals(Constants.PayOrder2PayActive, r.requestCode);
        ActivePayTestActivity p = Robolectric.buildActivity(ActivePayTestActivity.class, r.intent).setup().get();
        screenshot(p, "active_pay");
        assertEquals("XX支付平台", ((TextView) p.getActionBar().getCustomView().findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("550.35元", text(p, R.id.textViewMoney));
        // Paying marks TestData paid, finishes the payment page and opens the result page.
        p.findViewById(R.id.btn_real_pay).performClick();
        assertTrue(TestData.getInstance().isPayed());
        assertTrue(p.isFinishing());
        PayResultActivity res = follow(PayResultActivity.class);
        // Even a cancelled result delivered back to the order page makes it finish.
        shadowOf(o).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertTrue(o.isFinishing());
        screenshot(res, "pay_result");
        assertEquals(Arrays.asList("已缴费", PAYER, year() + "年 城乡居民养老保险", "550.35元", "铁岭市养老保险事业管理局"),
                Arrays.asList(text(res, R.id.tv_result_status), text(res, R.id.tv_result_name), text(res, R.id.tv_result_item),
                        text(res, R.id.tv_result_money), text(res, R.id.tv_result_org)));
        shadowOf(res).clickMenuItem(R.id.action_pay_done);
        assertTrue(res.isFinishing());
        // Back on the info page, resuming shows the paid badge.
        c.pause().resume();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.imageViewPayStatus).getVisibility());
        idle();
        screenshot(c.get(), "pay_info_paid");
    }

    @Test
    public void payCertificate() throws Exception {
        PayCertificateActivity a = open(PayCertificateActivity.class);
        screenshot(a, "pay_certificate");
        a.findViewById(R.id.btn_pay_certificate_share).performClick();
        // Sharing the certificate only shows a placeholder toast.
        assertEquals("开发中...敬请期待", toast());
        shadowOf(a).clickMenuItem(R.id.action_pay_done);
        assertTrue(a.isFinishing());
    }
}
