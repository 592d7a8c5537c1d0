/*
 * Lets the user pick a community organization within a district and hands the pick back to the
 * calling screen. The REST interface is built with the stored cookie, and the first fetch runs for
 * the default currentRegion. After that, the spinner lists the keys of the region map, and each
 * selection triggers a fresh fetch. fetchRecord shows a progress dialog and asks for organizations
 * by the global region and currentRegion. Success replaces the list contents, while failure shows
 * a toast and the retry layout. Tapping an organization returns its org and orgCode with RESULT_OK
 * and closes the screen.
 */
package com.neusoft.si.inspay.retiredliveness.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.base.ui.dialog.CustomPD;
import com.neusoft.si.base.ui.view.pull2fresh.PullToRefreshBase;
import com.neusoft.si.base.ui.view.pull2fresh.PullToRefreshListView;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.base.net.ISCallback;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.codemap.RegionCodeMapHelper;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.retiredliveness.adapter.OrgSelectAdapter;
import com.neusoft.si.inspay.retiredliveness.data.OrgDTO;
import com.neusoft.si.inspay.retiredliveness.net.OrgSelectInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OrgSelectActivity extends SiPermissionActivity {

    final String TAG = this.getClass().getSimpleName();
    private ActionBar actionBar;
    private PullToRefreshListView mlistView;
    private List<OrgDTO> mEntities;
    private OrgSelectAdapter mAdapter;
    LinearLayout llayout_normal,llayout_fail;
    Button btn_retry;
    private Spinner spinnerForQuery;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * District code for the first fetch, issued from initData before any spinner selection exists.
     */
    private String currentRegion="211000";
    OrgSelectInterface orgSelectInterface;
    private CustomPD cpd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_select);
        // Order matters: fetchRecord in initData needs cpd and the layouts from initView, and
        // initEvent wires listeners that call fetchRecord.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        spinnerForQuery = (Spinner) findViewById(R.id.spinnerForQuery);
        mlistView = (PullToRefreshListView) findViewById(R.id.listViewChar);
        llayout_normal = (LinearLayout)findViewById(R.id.llayout_normal);
        llayout_fail = (LinearLayout)findViewById(R.id.llayout_fail);
        btn_retry = (Button)findViewById(R.id.btn_retry);
        cpd = new CustomPD(this);
    }

    @Override
    public void initData() {
        actionBar = getActionBar();
        actionBar.setTitle("社区选择");
        mEntities = new ArrayList<>();
        mAdapter = new OrgSelectAdapter(this, mEntities);
        // Pull-to-refresh is off, so only a spinner selection or the retry button reloads the
        // list.
        mlistView.setMode(PullToRefreshBase.Mode.DISABLED);
        mlistView.setAdapter(mAdapter);
        // fetchRecord does nothing until this interface exists, so calls before this point are
        // dropped.
        orgSelectInterface = new ISRestAdapter<>(this,"service.example",OrgSelectInterface.class)
                .setCookie(AuthTokenHelper.loadHttpCookie(this))
                .create();
        fetchRecord();
    }

    @Override
    public void initEvent() {
        // Spinner labels are the map's keys in its iteration order, while getSelectedRegionCode
        // maps positions through its own fixed key list. Position and label match only while both
        // orders agree.
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, RegionCodeMapHelper.getInnerMap().keySet().toArray(new String[0]));
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerForQuery.setSelection(0, true);
        spinnerForQuery.setAdapter(spinnerAdapter);
        spinnerForQuery.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
               // Positions beyond 7 yield an empty code, and that empty code is still sent in the
               // fetch.
               currentRegion = getSelectedRegionCode(position);
                fetchRecord();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchRecord();
            }
        });

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result goes back in the intent that started this activity. List positions
                // are one ahead of mEntities because position 0 belongs to the list's header, so
                // tapping position 1 returns mEntities.get(0).
                Intent i = getIntent();
                String org = mEntities.get(position - 1).getOrg();
                String orgCode = mEntities.get(position - 1).getOrgCode();
                i.putExtra("org",org);
                i.putExtra("orgCode",orgCode);
                setResult(RESULT_OK,i);
                finish();
            }
        });

    }

    private void fetchRecord(){
        if(orgSelectInterface!=null){
            // The progress dialog is shown before each request and dismissed in both callbacks.
            cpd.show();
            Call<List<OrgDTO>> call = orgSelectInterface.getOrgInfo(Singleton.getInstance().getRegion(), currentRegion);
            call.enqueue(new ISCallback<List<OrgDTO>>(this, new TypeReference<List<OrgDTO>>() {
            }) {

                @Override
                public void onSuccess(int i, List<OrgDTO> orgDTOs) {
                    llayout_fail.setVisibility(View.GONE);
                    llayout_normal.setVisibility(View.VISIBLE);
                    // Clearing and refilling the same list instance the adapter holds lets
                    // notifyDataSetChanged show the new rows; assigning a new list would leave the
                    // adapter on the old one.
                    mEntities.clear();
                    mEntities.addAll(orgDTOs);
                    mAdapter.notifyDataSetChanged();
                    cpd.dismiss();
                }

                @Override
                public void onFailure(NetErrorKind netErrorKind, String s) {
                    LogUtil.d(TAG, "onFailure() executed netErrorKind->" + netErrorKind +";s->" + s);
                    showToast(s);
                    // The previous entries stay in mEntities but are hidden behind the failure
                    // layout until a later fetch succeeds.
                    llayout_fail.setVisibility(View.VISIBLE);
                    llayout_normal.setVisibility(View.GONE);
                    cpd.dismiss();
                }
            });
        }
    }

    /**
     * Translates a spinner position into a district code through a fixed constant for each of
     * positions 0 to 7; any other position returns "".
     */
    private String getSelectedRegionCode(int position) {
        String res = "";
        if (position == 0) {
            res = RegionCodeMapHelper.getInnerMap().get(RegionCodeMapHelper.region_liaoyang);
        } else if (position == 1) {
            res = RegionCodeMapHelper.getInnerMap().get(RegionCodeMapHelper.region_baita);
        } else if (position == 2) {
            res = RegionCodeMapHelper.getInnerMap().get(RegionCodeMapHelper.region_wensheng);
        } else if (position == 3) {
            res = RegionCodeMapHelper.getInnerMap().get(RegionCodeMapHelper.region_hongwei);
        } else if (position == 4) {
            res = RegionCodeMapHelper.getInnerMap().get(RegionCodeMapHelper.region_gongchangling);
        } else if (position == 5) {
            res = RegionCodeMapHelper.getInnerMap().get(RegionCodeMapHelper.region_taizihe);
        } else if (position == 6) {
            res = RegionCodeMapHelper.getInnerMap().get(RegionCodeMapHelper.region_liaoyangxian);
        }else if (position == 7) {
            res = RegionCodeMapHelper.getInnerMap().get(RegionCodeMapHelper.region_dengtashi);
        }
        return res;
    }
}
