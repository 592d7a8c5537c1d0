/*
 * Shows the outcome of a liveness or face check passed in as a JSON string. startActivity puts the
 * JSON and an isSearch flag into the intent. initData reads the integer resultcode, which holds a
 * string resource id, plays a matching failure sound and shows the message, then decides success
 * from the text of the "result" field. On success it forwards to ResultBridgeActivity and closes;
 * on failure, processFail picks one of two failure layouts by region, and the buttons wired in
 * initEvent lead back to login or home. initView must run before initData, because initData writes
 * into the views it looks up.
 */
package com.neusoft.si.inspay.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.inspay.global.Singleton;
import com.neusoft.si.inspay.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Liveness result activity
 *
 */
public class ResultActivity extends SiPermissionActivity{

    private ImageView login_result_img;
    private Button btn_login_relogin;
    private Button btn_again;
    private Button btn_home;
    private RelativeLayout result_main;
    private LinearLayout layout_search_fail;
    private TextView tv_result;
    private ActionBar actionBar;
    /**
     * Created lazily by doPlay and reused for every sound, then released in onDestroy.
     */
    private MediaPlayer mMediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        login_result_img = (ImageView) findViewById(R.id.login_result_img);
        btn_login_relogin = (Button) findViewById(R.id.btn_login_relogin);
        btn_again = (Button) findViewById(R.id.btn_again);
        btn_home = (Button) findViewById(R.id.btn_home);
        result_main = (RelativeLayout) findViewById(R.id.result_main);
        layout_search_fail = (LinearLayout) findViewById(R.id.layout_search_fail);
        tv_result = (TextView) findViewById(R.id.tv_result);
    }

    @Override
    public void initData() {

        actionBar = getActionBar();

        // retrieve data from intent
        String resultOBJ = getIntent().getStringExtra("result");
        boolean isSearch = getIntent().getBooleanExtra("isSearch", false);
        boolean isSuccess = false;
        try {
            JSONObject result = new JSONObject(resultOBJ);
            // resultcode is compared with R.string ids, so the sender must store the resource id
            // itself, not the text. Any id not matched below falls through to the generic
            // verify_error message.
            int resID = result.getInt("resultcode");
            if (resID == R.string.verify_success) {
                tv_result.setText(R.string.verify_success);
            } else if (resID == R.string.liveness_detection_failed_not_video) {
                doPlay(R.raw.liveness_failed_actionblend);
                tv_result.setText(R.string.liveness_detection_failed_not_video);
            } else if (resID == R.string.liveness_detection_failed_action_blend) {
                doPlay(R.raw.liveness_failed_actionblend);
                tv_result.setText(R.string.liveness_detection_failed_action_blend);
            } else if (resID == R.string.liveness_detection_failed_timeout) {
                doPlay(R.raw.liveness_failed_timeout);
                tv_result.setText(R.string.liveness_detection_failed_timeout);
            } else if (resID == R.string.liveness_detection_failed) {
                doPlay(R.raw.liveness_failed);
                tv_result.setText(R.string.liveness_detection_failed);
            } else if (resID == R.string.exists_error) {
                doPlay(R.raw.liveness_failed);
                String err = "";
                if (StrUtil.isEmpty(Singleton.getInstance().getFaceFetchErrorMsg())) {
                    err = getResources().getString(R.string.exists_error);
                } else {
                    err = Singleton.getInstance().getFaceFetchErrorMsg();
                }
                tv_result.setText(err);
            }else if (resID == R.string.network_error) {
                doPlay(R.raw.liveness_failed);
                tv_result.setText(R.string.network_error);
            }
            // 登录时活体检测返回错误信息筛选
            else if (resID == R.string.live_login_error){
                doPlay(R.raw.liveness_failed);
                String s = "";
                if(StrUtil.isEmpty(Singleton.getInstance().getLiveLoginErrorMsg())){
                    s =  getResources().getString(R.string.live_login_error);
                }else{
                    s = Singleton.getInstance().getLiveLoginErrorMsg();
                }
                tv_result.setText(s);
            }else if (resID == R.string.live_login_fine_error){
                doPlay(R.raw.liveness_failed);
                tv_result.setText(R.string.live_login_fine_error);
            }
            else {
                doPlay(R.raw.liveness_failed);
                tv_result.setText(R.string.verify_error);
            }
            // Success depends on the "result" text equalling the verify_success string, not on
            // resultcode. If that field is missing, the message and sound above have already
            // happened but isSuccess stays false.
            isSuccess = result.getString("result").equals(getResources().getString(R.string.verify_success));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 比鉴成功，跳转至结果桥接页面；否则，显示认证失败界面
        if (isSuccess) {
            // The search case reuses the incoming intent, so the result and isSearch extras travel
            // along with INTENT_PARAM_SEARCH.
            if (isSearch) {
                // 比鉴成功，携带查询参数跳转至结果桥接页面
                turnTo(ResultBridgeActivity.class, getIntent().putExtra(ResultBridgeActivity.INTENT_PARAM, ResultBridgeActivity.INTENT_PARAM_SEARCH));
            } else {
                // 比鉴成功，跳转至结果桥接页面中转跳转页面
                turnTo(ResultBridgeActivity.class, new Intent().putExtra(ResultBridgeActivity.INTENT_PARAM, ResultBridgeActivity.INTENT_PARAM_RESULT_BRIDGE));
            }
            // Finishing here keeps this screen off the back stack after a success.
            finish();
        } else {
            // 验证失败后 界面相关数据初始化
            processFail();
        }
    }

    /**
     * 验证失败后，界面显示相关数据初始化
     */
    private void processFail() {
        // Relies on actionBar, which initData assigns before calling this. Outside Benxi only the
        // search-failure layout is shown; in Benxi the main result layout appears with a
        // login-failed title and image and the relogin button.
        if (!CommonUtils.isBenxi()) { // 不是本溪，显示查询失败布局
            layout_search_fail.setVisibility(View.VISIBLE);
            result_main.setVisibility(View.GONE);
        } else { // 本溪，显示登录失败信息及重新登录按钮
            layout_search_fail.setVisibility(View.GONE);
            result_main.setVisibility(View.VISIBLE);
            actionBar.setTitle(getResources().getString(R.string.msg_error_result_login_failed));
            login_result_img.setImageResource(R.mipmap.login_fail);
            btn_login_relogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        // Both login buttons reopen LoginActivity, ask it to reuse the last password, and close
        // this screen. Relogin also adds "other" = true unless CommonUtils.isPanjin() returns
        // true.
        this.btn_login_relogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (!CommonUtils.isPanjin()) {
                    intent.putExtra("other", true);
                }
                intent.setClass(ResultActivity.this, LoginActivity.class);
                intent.putExtra(LoginActivity.INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD, LoginActivity.INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD_TRUE);
                startActivity(intent);
                finish();
            }
        });

        this.btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ResultActivity.this, LoginActivity.class);
                intent.putExtra(LoginActivity.INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD, LoginActivity.INTENT_LOGINACTIVITY_PARAM_USE_LAST_PASSWORD_TRUE);
                startActivity(intent);
                finish();
            }
        });

        this.btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Go to home page
                turnTo(MainPageActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });
    }

    /**
     * Open Result Page
     */
    public static void startActivity(Context context, String status, boolean isSearch) {
        // status is the JSON string that initData parses, so callers must pass one holding both
        // resultcode and result.
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("result", status);
        intent.putExtra("isSearch",isSearch);
        context.startActivity(intent);
    }

    private void doPlay(int rawId) {

        if (null == mMediaPlayer) {
            mMediaPlayer = new MediaPlayer();
        }

        // reset returns a reused player to its idle state so setDataSource is allowed again.
        // prepare is synchronous, so start follows at once, and the descriptor is closed by
        // try-with-resources afterwards. Errors are only printed, and the result text is still
        // shown.
        mMediaPlayer.reset();
        try (AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(rawId)) {
            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release frees the player's native resources when the screen is destroyed.
        if (null != mMediaPlayer) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
