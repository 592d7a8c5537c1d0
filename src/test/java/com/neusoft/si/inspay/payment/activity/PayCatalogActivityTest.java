/*
 * Covers the payment catalogue, which has two lists, lv_yanglao and lv_yiliao. It checks the rules
 * for selecting a row and choosing a grade, and the confirm page's subtotals and total. It also
 * checks the order page text, an account with a single section, refusal once the token is cleared,
 * malformed intent parameters, and the period text formatter.
 */
package com.neusoft.si.inspay.payment.activity;

import static com.neusoft.si.inspay.payment.activity.PayFlowTest.open;
import static com.neusoft.si.inspay.payment.activity.PayFlowTest.text;
import static com.neusoft.si.inspay.payment.activity.PayFlowTest.toast;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.bean.NewPayInfo;
import com.neusoft.si.inspay.bean.PayMoneyDTO;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.util.TimeUtils;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayCatalogActivityTest extends AppTestBase {

    /**
     * Runs both before and after each test: it grants permissions, clears the stored token and
     * resets the Singleton, so every test starts logged out.
     */
    @Before
    @After
    public void reset() {
        grantAll();
        AuthTokenHelper.clearAuthToken(app());
        Singleton.resetSingleton();
    }

    static NewPayInfo item(ListView l, int i) {
        return (NewPayInfo) l.getItemAtPosition(i);
    }

    static void tap(ListView l, int i) {
        // Uses child index i as the adapter position, which holds only while every row is on
        // screen from position 0 with no header.
        l.performItemClick(l.getChildAt(i), i, i);
        idle();
    }

    /** Opens the row's grade dialog, picks grade g and confirms. */
    static void grade(ListView l, int i, int g) {
        l.getChildAt(i).findViewById(R.id.btn_pay_grade).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Picks grade g in the dialog's single-choice list and presses the positive button; idle()
        // then runs the UI updates it posted.
        d.getListView().performItemClick(null, g, g);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void catalogConfirmOrder() throws Exception {
        login(IDNO);
        PayCatalogActivity a = open(PayCatalogActivity.class);
        ListView yl = a.findViewById(R.id.lv_yanglao), yi = a.findViewById(R.id.lv_yiliao);
        // The lists fill asynchronously, with two lv_yanglao rows and one lv_yiliao row for this
        // account.
        waitFor(() -> yl.getCount() == 2 && yi.getCount() == 1);
        idle();
        assertEquals("2025年01月至2025年12月", ((TextView) yl.getChildAt(0).findViewById(R.id.tv_pay_dis)).getText().toString());
        View confirm = a.findViewById(R.id.btn_catalog_confirm_pay);
        confirm.performClick();
        assertEquals("请选择缴费项目", toast());
        tap(yl, 0);
        tap(yi, 0);
        // Tapping row 0 of lv_yanglao does not select it, while tapping row 0 of lv_yiliao does.
        assertFalse(item(yl, 0).isSelected());
        assertTrue(item(yi, 0).isSelected());
        grade(yi, 0, 1);
        assertEquals("690.00", item(yi, 0).getSelectedPayGradeInfoDTO().getValue());
        // Tapping a selected row again deselects it and drops its chosen grade.
        tap(yi, 0);
        assertFalse(item(yi, 0).isSelected());
        assertNull(item(yi, 0).getSelectedPayGradeInfoDTO());
        tap(yl, 1);
        screenshot(a, "pay_catalog");
        // A selected row without a grade makes confirm refuse.
        confirm.performClick();
        assertEquals("请选择缴费档次", toast());
        grade(yl, 1, 1);
        confirm.performClick();
        PayCatalogConfirmActivity c = follow(PayCatalogConfirmActivity.class);
        TextView total = c.findViewById(R.id.tv_total);
        waitFor(() -> total.length() > 0);
        idle();
        screenshot(c, "pay_catalog_confirm");
        BigDecimal sum = BigDecimal.ZERO;
        // Each pair holds a list id and the id of the subtotal text for that section.
        int[][] ids = {{R.id.lv_yanglao, R.id.tv_yanglao_subtotal}, {R.id.lv_yiliao, R.id.tv_yiliao_subtotal}};
        for (int[] id : ids) {
            ListView l = c.findViewById(id[0]);
            BigDecimal s = BigDecimal.ZERO;
            for (int i = 0; i < l.getCount(); i++) {
                PayMoneyDTO m = item(l, i).getPayMoneyDTO();
                // Each row shows its period, then the three labelled amounts; only the first
                // lv_yanglao row is for 2025.
                assertEquals(Arrays.asList(i == 0 && id[0] == R.id.lv_yanglao ? "2025年01月至2025年12月" : "2026年01月至2026年12月",
                        "本金", m.getPrincipal(), "利息", m.getInterest(), "滞纳金", m.getLatefee()), texts(l.getChildAt(i)));
                // BigDecimal keeps the largest scale of its operands, so two-decimal strings sum
                // to a two-decimal string (for example, 3600.00 + 0.00 + 0.00 = 3600.00), matching
                // the displayed text exactly.
                s = s.add(new BigDecimal(m.getPrincipal())).add(new BigDecimal(m.getInterest())).add(new BigDecimal(m.getLatefee()));
            }
            assertEquals(s.toPlainString(), text(c, id[1]));
            sum = sum.add(s);
        }
        assertEquals(sum.toPlainString(), total.getText().toString());
        assertEquals("3600.00", item(c.findViewById(R.id.lv_yanglao), 0).getPayMoneyDTO().getPrincipal());
        c.findViewById(R.id.btn_confirm).performClick();
        PayOrderActivity o = follow(PayOrderActivity.class);
        screenshot(o, "pay_order_param");
        // The order page shows only the graded 2026 lv_yanglao item at grade 80%, for 4800.00.
        assertEquals("养老保险 2026年01月至2026年12月 80%", text(o, R.id.tv_pay_items));
        assertEquals("4800.00元", text(o, R.id.tv_pay_money));
    }

    @Test
    public void emptySectionAndRefusals() throws Exception {
        // This ID has one lv_yanglao item and no lv_yiliao items, so the second section's title
        // and list are hidden.
        login("330424195807210247");
        PayCatalogActivity a = open(PayCatalogActivity.class);
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_yanglao)).getCount() == 1);
        screenshot(a, "pay_catalog_one");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_yanglao).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_yilao).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lv_yiliao).getVisibility());
        // With the token cleared, loading the catalogue again ends in the auth-failed toast.
        AuthTokenHelper.clearAuthToken(app());
        open(PayCatalogActivity.class);
        String refused = app().getString(R.string.msg_error_iscallback_auth_failed);
        waitFor(() -> refused.equals(toast()));
        // A missing parameter and an unparsable one both stop the confirm page with "param
        // missing"; "{}" parses, so that page goes on to its request and is refused.
        for (String p : new String[] {null, "{bad"}) {
            Robolectric.buildActivity(PayCatalogConfirmActivity.class,
                    new Intent().putExtra(PayCatalogConfirmActivity.PAY_CATALOG_CONFIRM_INTENT_PARAM, p)).setup();
            assertEquals("param missing", toast());
        }
        Robolectric.buildActivity(PayCatalogConfirmActivity.class,
                new Intent().putExtra(PayCatalogConfirmActivity.PAY_CATALOG_CONFIRM_INTENT_PARAM, "{}")).setup();
        waitFor(() -> refused.equals(toast()));
        // An unparsable parameter on the order page leaves the pay button disabled.
        PayOrderActivity o = Robolectric.buildActivity(PayOrderActivity.class, new Intent().putExtra(PayOrderActivity.PARAM, "{bad")).setup().get();
        assertEquals("param missing", toast());
        assertFalse(o.findViewById(R.id.btn_pay).isEnabled());
    }

    @Test
    public void periodText() {
        // Each date is reformatted as 年/月/日 and joined by the separator; a null separator joins
        // with nothing, and a start that does not match the pattern ("上半年") is kept as it is.
        assertEquals("2026年01月05日-2026年02月01日", TimeUtils.getDisByType("20260105", "20260201", "yyyyMMdd", "-"));
        assertEquals("2025年2026年", TimeUtils.getDisByType("2025", "2026", "yyyy", null));
        assertEquals("上半年至2026年06月", TimeUtils.getDisByType("上半年", "202606", "yyyyMM", "至"));
    }
}
