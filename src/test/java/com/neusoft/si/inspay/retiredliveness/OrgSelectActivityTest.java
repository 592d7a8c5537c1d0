/*
 * Tests the organisation picker. A region spinner lists eight regions, and choosing each one loads
 * its two organisations into a pull-to-refresh list. Tapping a row finishes the picker with
 * RESULT_OK and the organisation's name and code. A region that does not match the insured
 * person's region shows the failure panel with a toast, and retrying after fixing the region loads
 * the list.
 */
package com.neusoft.si.inspay.retiredliveness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.AppTestBase;
import com.neusoft.si.base.ui.view.pull2fresh.PullToRefreshListView;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.retiredliveness.activity.OrgSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrgSelectActivityTest extends AppTestBase {

    static ListView list(Activity a) {
        // The pull-to-refresh wrapper holds the real ListView, which is returned here.
        return ((PullToRefreshListView) a.findViewById(R.id.listViewChar)).getRefreshableView();
    }

    /** Organisation names listed (the header row left out). */
    static List<String> orgs(Activity a) {
        List<String> out = new ArrayList<>();
        ListView l = list(a);
        // The list's adapter count includes the header, so positions start at 1; each row is built
        // fresh with no convertView, so off-screen rows are read too.
        for (int i = 1; i < l.getAdapter().getCount(); i++) {
            out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.tv_org)).getText().toString());
        }
        return out;
    }

    @Test
    public void regionsLoadTheirOrganisationsAndTapReturnsOne() throws Exception {
        login(IDNO);
        OrgSelectActivity a = Robolectric.buildActivity(OrgSelectActivity.class, new Intent()).setup().get();
        Spinner sp = a.findViewById(R.id.spinnerForQuery);
        String[] names = {"辽阳市", "白塔区", "文圣区", "宏伟区", "弓长岭区", "太子河区", "辽阳县", "灯塔市"};
        assertEquals(names.length, sp.getCount());
        // Goes in reverse because the spinner starts at index 0 and only a changed selection fires
        // its listener; ending at index 0 also leaves 辽阳市 loaded for the tap below.
        for (int i = names.length - 1; i >= 0; i--) {
            assertEquals(names[i], sp.getItemAtPosition(i));
            sp.setSelection(i);
            String first = names[i] + "第一社区";
            // Expects "<region>第一社区" then "<region>第二社区"; replace changes every 一, and none of the
            // region names contains one.
            waitFor(() -> orgs(a).equals(List.of(first, first.replace("一", "二"))));
        }
        screenshot(a, "org_select");
        // ListView position 2 is the second organisation, since the header takes position 0.
        list(a).performItemClick(null, 2, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("辽阳市第二社区", shadowOf(a).getResultIntent().getStringExtra("org"));
        assertEquals("21100002", shadowOf(a).getResultIntent().getStringExtra("orgCode"));
    }

    @Test
    public void failureShowsRetryPanelAndRetryLoadsAgain() throws Exception {
        login(IDNO);
        // "330400" does not match the insured person's region, so loading fails; "330424" below
        // does match.
        Singleton.getInstance().setRegion("330400");
        OrgSelectActivity a = Robolectric.buildActivity(OrgSelectActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.llayout_fail).getVisibility() == View.VISIBLE);
        assertEquals("地区编码与参保人所在地区不符", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.llayout_normal).getVisibility());
        Singleton.getInstance().setRegion("330424");
        a.findViewById(R.id.btn_retry).performClick();
        waitFor(() -> a.findViewById(R.id.llayout_normal).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.llayout_fail).getVisibility());
        assertEquals(List.of("辽阳市第一社区", "辽阳市第二社区"), orgs(a));
    }
}
