/*
 * Home screen made of ten tiles whose clicks all arrive at onClick(View). Seven tiles open query
 * pages in a web view after going through H5LoginManager, and three only show an "in development"
 * message. Each time the screen becomes visible, onResume reads the H5 login state and puts a
 * login or logout action on the action bar. Logging out resets the login singletons and calls
 * onResume again to switch that action. Two seconds after creation a popup appears whose button
 * opens the retiree liveness screen, and the back key must be pressed twice within two seconds to
 * broadcast an exit and close.
 */
package com.neusoft.si.inspay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.actionbar.SiActionBar;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.h5loginUnit.manager.H5LoginAgent;
import com.neusoft.si.h5loginUnit.manager.H5LoginManager;
import com.neusoft.si.h5loginUnit.singleton.H5Singleton;
import com.neusoft.si.inspay.retiredliveness.activity.RetiredLivenessActivity;
import com.neusoft.si.inspay.util.ActivityUtil;
import com.neusoft.si.inspay.util.CommonUtils;
import com.neusoft.si.inspay.view.SelectTodoPopupWindow;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class MainPageActivity extends SiPermissionActivity implements View.OnClickListener {

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later. A second press
     * while it is true leaves the app.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private Toast toast;
    /**
     * The fields web_url1 to web_url7 are the pages opened by tiles ll_sb_01 to ll_sb_07, in that
     * order.
     */
    private String web_url1 = "https://service.example/si-qry/xy/html/haiyan/result_zgyl.html";
    private String web_url2 = "https://service.example/si-qry/xy/html/haiyan/result_cjyl.html";
    private String web_url3 = "https://service.example/si-qry/xy/html/haiyan/result_zgyb.html";
    private String web_url4 = "https://service.example/si-qry/xy/html/haiyan/result_cjyb.html";
    private String web_url5 = "https://service.example/si-qry/xy/html/haiyan/result_gsbx.html";
    private String web_url6 = "https://service.example/si-qry/xy/html/haiyan/result_shengyubx.html";
    private String web_url7 = "https://service.example/si-qry/xy/html/haiyan/result_shiyebx.html";
    private String web_url8 = "http://service.example/passport/test/refresh.action";

    /**
     * Change h5 login status name
     */
    private String actionName;

    /**
     * Change h5 login status click listener
     */
    private View.OnClickListener clickListener;

    /**
     * Button handler passed to SelectTodoPopupWindow. It dismisses the popup first, which relies
     * on menuWindow being assigned in popupTodoMenu before the window can show. Only btn_go leads
     * anywhere, to RetiredLivenessActivity.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_go:
                    turnTo(RetiredLivenessActivity.class);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Assigned anew each time popupTodoMenu runs and null until the delayed task scheduled from
     * initEvent fires.
     */
    SelectTodoPopupWindow menuWindow;
    /**
     * Confirmation dialog shown when the user taps the logout action. Because setCancelable(false)
     * is set, only its two buttons can close it.
     */
    private View.OnClickListener logout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainPageActivity.this)
                    .setTitle("注销用户")
                    .setCancelable(false)
                    .setMessage("确认注销当前登录用户")
                    .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the H5 singleton and agent and marks the user logged out. It
                            // then calls onResume directly so the action bar switches to the login
                            // action without leaving the screen.
                            H5Singleton.resetSingleton();
                            H5LoginManager.resetAgent();
                            H5Singleton.getInstance().setLogin(false);
                            dialog.dismiss();
                            onResume();
                        }
                    })
                    .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    };
    /**
     * Opens H5 login without finishing this screen. When the user comes back, onResume runs and
     * rebuilds the action bar from the new login state.
     */
    private View.OnClickListener login = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // reset agent before going to h5 login
            H5LoginManager.resetAgent();
            ActivityUtil.goToH5LoginNoFinish(MainPageActivity.this);
        }
    };

    /**
     * Action bar title
     */
    String title;

    @Bind(R.id.ll_sb_01)
    LinearLayout llSb01;
    @Bind(R.id.ll_sb_02)
    LinearLayout llSb02;
    @Bind(R.id.ll_sb_03)
    LinearLayout llSb03;
    @Bind(R.id.ll_sb_04)
    LinearLayout llSb04;
    @Bind(R.id.ll_sb_05)
    LinearLayout llSb05;
    @Bind(R.id.ll_sb_06)
    LinearLayout llSb06;
    @Bind(R.id.ll_sb_07)
    LinearLayout llSb07;
    @Bind(R.id.ll_sb_08)
    LinearLayout llSb08;
    @Bind(R.id.rl_sb_01)
    RelativeLayout rlSb01;
    @Bind(R.id.rl_sb_02)
    RelativeLayout rlSb02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the ten tiles
        // inside it.
        setContentView(R.layout.activity_main_page);

        ButterKnife.bind(this);

        // The title comes from com.fenvavia.ca.R, not from the com.neusoft.ihrss.R class used
        // elsewhere.
        title = getResources().getString(com.fenvavia.ca.R.string.app_name);

        // Initialize actionbar
        SiActionBar.getSearchAndHomeActionBar(getActionBar(), this, this, title);

        // initEvent schedules the delayed popup; initView and initData have empty bodies here.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so the action text and listener always follow the
        // current H5 login state: logged in gives the logout action, otherwise the login action.
        if (CommonUtils.isH5Login()) {
            actionName = "注销";
            clickListener = logout;
        } else {
            actionName = "登录";
            clickListener = login;
        }

        if (clickListener != null) {
            SiActionBar.getHomeAndTextActionBar(getActionBar(), clickListener, title, actionName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        dummyFirePopupTodo();
    }

    /**
     * Hands H5LoginManager an agent whose execute() opens SiWebViewActivity with the title "海盐查询",
     * a visible action bar and webUrl. When execute() runs relative to login is decided inside
     * H5LoginManager. webUrl is final so the anonymous agent can capture it.
     */
    private void goWebView(final String webUrl) {
        H5LoginManager.run(this, new H5LoginAgent() {
            @Override
            public void execute() {
                turnTo(SiWebViewActivity.class, new Intent()
                        .putExtra(SiWebViewActivity.INTENT_PARAM_TITLE, "海盐查询")
                        .putExtra(SiWebViewActivity.INTENT_PARAM_ACTION_BAR_VISIBILITY_STATUS, SiWebViewActivity.INTENT_PARAM_ACTION_BAR_VISIBLE)
                        .putExtra(SiWebViewActivity.INTENT_PARAM_URL, webUrl));

            }
        });
    }

    private void popupTodoMenu() {
        // Builds a new popup on each call. The view R.id.main anchors it, so the content layout
        // must contain that id.
        menuWindow = new SelectTodoPopupWindow(MainPageActivity.this, itemsOnClick);

        // show at bottom center
        menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Back pressed
     */
    @Override
    public void onBackPressed() {

        // Example: a press at 0 ms shows the toast and sets the flag. A press at 1500 ms finds the
        // flag true, broadcasts the exit action and lets the superclass close the screen. A press
        // at 2500 ms instead counts as a first press again, because the delayed reset has already
        // run.
        if (doubleBackToExitPressedOnce) {

            // Broadcast exit
            Intent intent = new Intent();
            // Lets receivers registered for this action close as well; it is sent before
            // super.onBackPressed.
            intent.setAction("com.neusoft.si.action.EXIT");
            sendBroadcast(intent);

            super.onBackPressed();
        }

        // On the exiting press the toast is built but not shown, since the flag is already true.
        // Every press posts its own 2000 ms reset.
        toast = Toast.makeText(this, "再按一次退出应用！", Toast.LENGTH_SHORT);
        if (!doubleBackToExitPressedOnce) {
            toast.show();
        }
        this.doubleBackToExitPressedOnce = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Dummy fire popup todo
     */
    private void dummyFirePopupTodo() {
        // Delays the popup by 2000 ms after onCreate calls initEvent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen destroyed meanwhile has no window for the popup.
                if (isLive()) {
                    popupTodoMenu();
                }
            }
        }, 2000);
    }

    @OnClick({R.id.ll_sb_01, R.id.ll_sb_02, R.id.ll_sb_03, R.id.ll_sb_04, R.id.ll_sb_05, R.id.ll_sb_06, R.id.ll_sb_07, R.id.ll_sb_08, R.id.rl_sb_01, R.id.rl_sb_02})
    @Override
    public void onClick(View view) {
        // The binder attaches this handler to all ten ids. The switch tells them apart and ignores
        // any other view.
        switch (view.getId()) {
            case R.id.ll_sb_01:
                goWebView(web_url1);
                break;
            case R.id.ll_sb_02:
                goWebView(web_url2);
                break;
            case R.id.ll_sb_03:
                goWebView(web_url3);
                break;
            case R.id.ll_sb_04:
                goWebView(web_url4);
                break;
            case R.id.ll_sb_05:
                goWebView(web_url5);
                break;
            case R.id.ll_sb_06:
                goWebView(web_url6);
                break;
            case R.id.ll_sb_07:
                goWebView(web_url7);
                break;
            case R.id.ll_sb_08:
                // These three tiles have no page yet and only show a short "in development, stay
                // tuned" message.
                Toast.makeText(this, "开发中...敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_sb_01:
                Toast.makeText(this, "开发中...敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_sb_02:
                Toast.makeText(this, "开发中...敬请期待", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Retrofit service description: test(pass) builds a GET call to this path with pass sent as a
     * query parameter.
     */
    interface Test {
        @GET("/passport/test/refresh.action")
        Call<ResponseBody> test(@Query("pass") String pass);
    }
}
