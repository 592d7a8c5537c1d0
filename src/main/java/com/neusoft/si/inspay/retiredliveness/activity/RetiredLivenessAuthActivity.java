/*
 * Shows a retired person's pension authentication details and submits their liveness
 * authentication. onCreate sets the title, then binds views, loads data and wires events in that
 * order. refreshPerAuthData fetches the record for the current region, fills the screen and stores
 * sn, community and phone in fields. The confirm button works in two clicks: the first checks and
 * locks the phone number, and the second sends sn, four face images from the Singleton map and the
 * phone through registerLiveness. On success, that opens the success screen; a failed call swaps
 * in a retry layout.
 */
package com.neusoft.si.inspay.retiredliveness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.actionbar.SiActionBar;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.base.ui.dialog.CustomPD;
import com.neusoft.si.inspay.base.helper.AuthTokenHelper;
import com.neusoft.si.inspay.base.net.ISCallback;
import com.neusoft.si.inspay.base.net.ISRestAdapter;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.retiredliveness.data.PensqfyInfoDTO;
import com.neusoft.si.inspay.retiredliveness.data.PerauthAuthRequestEntity;
import com.neusoft.si.inspay.retiredliveness.net.LivenessRegisterInfoInterface;
import com.neusoft.si.inspay.util.CommonUtils;
import com.neusoft.si.inspay.util.EnumUtils;
import com.neusoft.si.inspay.util.RegexUtil;
import com.neusoft.si.inspay.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

// 退休人员身份认证 流程 展示填写完之后的数据
public class RetiredLivenessAuthActivity extends SiPermissionActivity {

    //打印日志用的TAG
    final String TAG = getClass().getSimpleName();

    /**
     * Taken from the endowmentAuth enum name in onCreate and used only as the action bar title.
     */
    private String title;

    /**
     * Name and ID number come from Singleton; the others come from the server response.
     * registerLiveness reads their displayed text back into the success screen's map, so the
     * formatted values are what gets passed on.
     */
    TextView tv_retired_liveness_name,tv_retired_liveness_idNo,tv_retired_liveness_bankName,tv_retired_liveness_bankAccount,tv_retired_liveness_busiYear, tv_retired_liveness_sn;

    /**
     * Disabled after the first valid confirmation click, so the submitted number is the one that
     * was checked.
     */
    private EditText phoneSelf;
    /**
     * Holds the last number read from the field on a click, or the stored number from the server's
     * ext map. It is sent under the "phoneSelf" key.
     */
    private String phoneSelfV;

    /**
     * Tapping this row opens OrgSelectActivity with request code 1; the picked community returns
     * through onActivityResult.
     */
    LinearLayout rl_org;

    TextView textViewOrg;

    /**
     * Its label switches to the submit text after the phone is confirmed. It is disabled when the
     * loaded record has no community.
     */
    Button btn_motion;

    /**
     * Shown before each request starts and dismissed in both the success and failure callbacks.
     */
    CustomPD cpd;

    // 从基础数据中获取 的信息
    private String thisSn;
    /**
     * These fields are filled by a successful refreshPerAuthData and stay null until then. thisSn
     * is the raw serial sent on submit.
     */
    private String thisKeyword;
    private String thisKeywordOffset;
    private String thisOrg;
    private String thisOrgCode;

    /**
     * Only one of llayout_normal and llayout_fail is visible at a time; each load or submit result
     * switches between them.
     */
    ScrollView llayout_normal;


    LinearLayout llayout_fail;
    /**
     * Retry reloads the info through refreshPerAuthData; it never resubmits the authentication.
     */
    Button btn_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retired_liveness_auth);

        //设置标题栏
        title = EnumUtils.InsuranceType.endowmentAuth.getName();
        SiActionBar.getTitleAndBackActionBar(getActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, title);

        // initView must run first because initData and initEvent use the views it binds.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initView() {
        // Created here so the dialog exists before refreshPerAuthData, called from initData, shows
        // it.
        cpd = new CustomPD(this);
        tv_retired_liveness_name = (TextView)findViewById(R.id.tv_retired_liveness_name);
        tv_retired_liveness_idNo = (TextView)findViewById(R.id.tv_retired_liveness_idNo);
        tv_retired_liveness_bankName = (TextView)findViewById(R.id.tv_retired_liveness_bankName);
        tv_retired_liveness_bankAccount = (TextView)findViewById(R.id.tv_retired_liveness_bankAccount);
        tv_retired_liveness_busiYear = (TextView)findViewById(R.id.tv_retired_liveness_busiYear);
        tv_retired_liveness_sn = (TextView)findViewById(R.id.tv_retired_liveness_sn);
        phoneSelf = (EditText)findViewById(R.id.textViewPhoneSelf);

        rl_org = (LinearLayout)findViewById(R.id.rl_org);

        textViewOrg = (TextView)findViewById(R.id.textViewOrg);

        btn_motion = (Button)findViewById(R.id.btn_motion);

        llayout_normal = (ScrollView)findViewById(R.id.llayout_normal);
        llayout_fail = (LinearLayout)findViewById(R.id.llayout_fail);
        btn_retry = (Button)findViewById(R.id.btn_retry);
    }

    @Override
    public void initData() {
        // Name and ID number come from the Singleton session, not from the network response.
        tv_retired_liveness_name.setText(Singleton.getInstance().getName());
        tv_retired_liveness_idNo.setText(Singleton.getInstance().getIdcard());

        refreshPerAuthData();
    }

    @Override
    public void initEvent() {

        btn_motion.setOnClickListener(goRegisterOnClick);
        rl_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult checks for the community picker.
                startActivityForResult(new Intent(RetiredLivenessAuthActivity.this, OrgSelectActivity.class), 1);
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPerAuthData();
            }
        });
    }

    // 第一次点击确认手机号码，确认后再次点击提交认证
    private boolean phoneConfirmed = false;

    /**
     * Two-step handler. While phoneConfirmed is false, a click only checks the phone number and
     * locks the field. Once it is true, every click submits. Nothing here sets phoneConfirmed back
     * to false, so the number cannot be edited again on this screen.
     */
    private View.OnClickListener goRegisterOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The field is read on every click; after confirmation it is disabled, so the second
            // read returns the confirmed number.
            phoneSelfV = phoneSelf.getText().toString();

            if (!phoneConfirmed) {
                if (StrUtil.isEmpty(phoneSelfV)) {
                    showToast("请填写退休人员本人电话");
                }else if(!RegexUtil.isMobileNum(phoneSelfV)){
                    showToast("请填写正确的手机号码");
                }else{

                    btn_motion.setText("提交认证");

                    phoneSelf.setEnabled(false);

                    phoneConfirmed = true;
                }
            }else{

                Map<String, String> ext = new HashMap<>();
                ext.put("phoneSelf", phoneSelfV);

                Map<String, byte[]> map = Singleton.getInstance().getMap();

                // A key missing from the map passes null for that image. The empty signData string
                // becomes a zero-length byte array in registerLiveness.
                registerLiveness(thisSn, map.get("image_best"), map.get("image_action1"), map.get("image_action2"), map.get("image_action3"), "", ext);
            }
        }
    };

    /**
     * Loads the authentication info asynchronously and fills the screen. A null service interface
     * shows the fail layout without sending a request or showing the spinner.
     */
    private void refreshPerAuthData() {
        ISRestAdapter<LivenessRegisterInfoInterface> adapter =
                new ISRestAdapter<LivenessRegisterInfoInterface>(
                        this,
                        "portal.example",
                        LivenessRegisterInfoInterface.class);

        LivenessRegisterInfoInterface registerInfoInterface =
                adapter.setCookie(AuthTokenHelper.loadHttpCookie(this)).create();

        if (registerInfoInterface == null) {
            llayout_fail.setVisibility(View.VISIBLE);
            llayout_normal.setVisibility(View.GONE);
        } else {

            // 居中转圈
            cpd.show();

            // The query is scoped by the region stored in the Singleton.
            Call<PensqfyInfoDTO> call = registerInfoInterface.getPerauthPerauthInfo(Singleton.getInstance().getRegion());

            call.enqueue(new ISCallback<PensqfyInfoDTO>(this, PensqfyInfoDTO.class) {
                @Override
                public void onSuccess(int statusCode, PensqfyInfoDTO response) {
                    cpd.dismiss();

                    llayout_fail.setVisibility(View.GONE);
                    llayout_normal.setVisibility(View.VISIBLE);

                    tv_retired_liveness_bankName.setText(response.getBank());
                    tv_retired_liveness_bankAccount.setText(response.getMaskAccount());
                    tv_retired_liveness_busiYear.setText(getBusiYear(response));
                    // The label shows the sn formatted by CommonUtils, while thisSn keeps the raw
                    // value for submission.
                    tv_retired_liveness_sn.setText(CommonUtils.getSnForPdf(response.getSn()));

                    thisSn = response.getSn();
                    thisKeyword = response.getKeyword();
                    thisKeywordOffset = response.getKeywordOffset();
                    thisOrg = response.getOrg();
                    thisOrgCode = response.getOrgcode();

                    textViewOrg.setText(thisOrg);

                    // With no community, a toast explains why and the button is disabled, so
                    // neither click step can run.
                    if(StrUtil.isEmpty(thisOrg)){
                        showToast("对不起，没有社区信息，无法进行认证");
                        btn_motion.setEnabled(false);
                    }

                    // Until the number is confirmed, a phone number stored on the server replaces
                    // phoneSelfV and prefills the field. Without ext, or once confirmed, the
                    // previous phoneSelfV is kept, which is null on the first load.
                    if (!phoneConfirmed && response.getExt() != null) {
                        Map<String, String> ext = response.getExt();
                        phoneSelfV = ext.get("phoneSelf");
                    }

                    // Writes the chosen number back into the field. Calling setText with null
                    // shows an empty field.
                    phoneSelf.setText(phoneSelfV);
                }

                @Override
                public void onFailure(NetErrorKind netErrorKind, String s) {
                    cpd.dismiss();
                    LogUtil.d(TAG, "onFailure() executed" +
                            " netErrorKind->" + netErrorKind +
                            ";s->" + s);

                    // The callback's message string is shown to the user as well as logged.
                    showToast(s);
                    llayout_fail.setVisibility(View.VISIBLE);
                    llayout_normal.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Builds a PerauthAuthRequestEntity from the serial, four face images, sign data and ext, and
     * posts it for the current region. When the service interface is null, nothing happens: no
     * spinner, request or message.
     */
    private void registerLiveness(String sn, byte[] faceImg0, byte[] faceImg1, byte[] faceImg2, byte[] faceImg3, String signData, Map<String, String> ext) {
        ISRestAdapter<LivenessRegisterInfoInterface> adapter =
                new ISRestAdapter<LivenessRegisterInfoInterface>(
                        this,
                        "portal.example",
                        LivenessRegisterInfoInterface.class);

        LivenessRegisterInfoInterface registerInfoInterface =
                adapter.setCookie(AuthTokenHelper.loadHttpCookie(this)).create();

        if (registerInfoInterface != null) {

            // 居中转圈
            cpd.show();

            PerauthAuthRequestEntity param = new PerauthAuthRequestEntity();
            param.setSn(sn);
            param.setFaceImg0(faceImg0);
            param.setFaceImg1(faceImg1);
            param.setFaceImg2(faceImg2);
            param.setFaceImg3(faceImg3);
            // Converts with the platform default charset; the empty string from the click handler
            // gives an empty array.
            param.setSignData(signData.getBytes());
            param.setExt(ext);

            Call<PensqfyInfoDTO> call =
                    registerInfoInterface.registerPerauthAuth(Singleton.getInstance().getRegion(), param);
            call.enqueue(new ISCallback<PensqfyInfoDTO>(this, PensqfyInfoDTO.class) {
                @Override
                public void onSuccess(int statusCode, PensqfyInfoDTO response) {
                    cpd.dismiss();

                    // A success callback with a null body is treated like a failure and shows the
                    // retry layout.
                    if (response != null) {
                        Bundle bundle = new Bundle();

                        // Values come from the text views, so the success screen receives what was
                        // displayed. The busiYear view is stored under the key "busYear", and ext
                        // carries the phone map.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("sn", thisSn);
                        map.put("name", tv_retired_liveness_name.getText().toString());
                        map.put("idNo", tv_retired_liveness_idNo.getText().toString());
                        map.put("bankName", tv_retired_liveness_bankName.getText().toString());
                        map.put("busYear", tv_retired_liveness_busiYear.getText().toString());
                        map.put("ext", ext);

                        bundle.putSerializable("dataMap", map);

                        bundle.putSerializable("result", response);

                        // Finishing first and adding CLEAR_TOP keeps this screen off the back
                        // stack, so back cannot return to a submitted form.
                        finish();
                        turnTo(RetiredLivenessAuthSuccessActivity.class, new Intent().putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    } else {
                        // phoneConfirmed stays true here, so a retry load keeps the confirmed
                        // number instead of replacing it with the server's value.
                        llayout_fail.setVisibility(View.VISIBLE);
                        llayout_normal.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(NetErrorKind netErrorKind, String s) {
                    cpd.dismiss();
                    LogUtil.d(TAG, "onFailure() executed" +
                            " netErrorKind->" + netErrorKind +
                            ";s->" + s);

                    showToast(s);
                    // Only retry is offered, and it reloads the info; the next tap on the button
                    // submits again because the phone is still confirmed.
                    llayout_fail.setVisibility(View.VISIBLE);
                    llayout_normal.setVisibility(View.GONE);
                }
            });
        }
    }



    /**
     * Passes the record's start, end, format and between values to TimeUtils.getDisByType and
     * returns the period text shown in the busiYear view.
     */
    private String getBusiYear(PensqfyInfoDTO pensqfyInfoDTO) {
        return TimeUtils.getDisByType(pensqfyInfoDTO.getTimeStart(), pensqfyInfoDTO.getTimeEnd(), pensqfyInfoDTO.getTimeFormat(), pensqfyInfoDTO.getTimeBetween());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择社区返回
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // The picked community and code replace the values from the server load, and the label
            // is refreshed to match.
            thisOrg = data.getStringExtra("org");
            thisOrgCode = data.getStringExtra("orgCode");

            textViewOrg.setText(thisOrg);
        }
    }
}
