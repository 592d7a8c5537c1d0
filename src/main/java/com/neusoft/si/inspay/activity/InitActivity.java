/*
 * Splash screen that shows a preloaded launch image, checks permissions, and after a delay opens
 * the bridge screen and runs an update check. On permission success, or on API levels below 23 via
 * initEvent, a worker thread sleeps one second. It then posts the what=200 message from the UI
 * thread with a further delay, and MyHandler turns that message into turnToLogin. If permissions
 * are refused, it broadcasts an exit action and closes. turnToLogin starts ResultBridgeActivity at
 * once, then a background thread waits 300 ms, runs the update check with an install callback, and
 * finishes this activity.
 */
package com.neusoft.si.inspay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.neusoft.ihrss.R;
import com.neusoft.si.base.core.utils.LogUtil;
import com.neusoft.si.base.ui.activity.SiPermissionActivity;
import com.neusoft.si.base.ui.anno.PermissionInf;
import com.neusoft.si.base.update.DemoUpdateImpl;
import com.neusoft.si.function.updateUnit.UpdateUtil;
import com.neusoft.si.function.updateUnit.callback.WakeUpInstall24Callback;
import com.neusoft.si.inspay.util.ImgUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/** 初始化界面 */
public class InitActivity extends SiPermissionActivity {
    private final String TAG = getClass().getSimpleName();
    private Drawable drawableInit;
    private MyHandler handler;
    /**
     * A single message instance is used by both delayed posts; its what is set to 200 in onCreate.
     */
    private Message msg;

    private static boolean firstInstall = false;
    @Override
    protected void attachBaseContext(Context base) {
        // 预先加载启动页图片
        super.attachBaseContext(base);
        // Runs before onCreate, so the image is decoded before the layout needs it. The elapsed
        // decode time is printed to stdout.
        long timeMillis = System.currentTimeMillis();
        drawableInit = ImgUtil.getDrawableInit(getApplicationContext().getResources(), R.drawable.launch_page);
        System.out.println("timeMillis ->" + String.valueOf(System.currentTimeMillis() - timeMillis));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handler = new MyHandler(this);
        msg = new Message();
        msg.what = 200;


        findViewById(R.id.launch_page).setBackgroundDrawable(drawableInit);

        checkAll(new PermissionInf() {
            @Override
            public void checkSingle(boolean pass, String permssion) {

            }

            @Override
            public void checkAll(boolean pass, List<String> permssion) {
                // Total wait before turnToLogin on this path is 1 s of sleep plus a 500 ms message
                // delay, about 1.5 s.
                if(pass){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                LogUtil.d("w", e.getMessage());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted from the UI thread through runOnUiThread. The handler
                                    // is bound to the main looper because it was created in
                                    // onCreate.
                                    handler.sendMessageDelayed(msg, 500);
                                }
                            });
                        }
                    }).start();
                } else {
                    // Permission refusal broadcasts this action and closes the splash screen
                    // without opening any other screen.
                    Intent intent = new Intent();
                    intent.setAction("com.neusoft.si.action.EXIT");
                    sendBroadcast(intent);
                    finish();
                }
            }
        });

        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // Below API 23 this second path also schedules the message: 1 s of sleep plus a 1500 ms
        // delay, about 2.5 s.
        if (Build.VERSION.SDK_INT < 23) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        LogUtil.d("w", e.getMessage());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendMessageDelayed(msg, 1500);
                        }
                    });

                }
            }).start();
        }
    }

    static class MyHandler extends Handler {
        /**
         * The weak reference lets a delayed message arrive after the activity is gone. If the
         * activity was collected, the message is ignored.
         */
        private WeakReference<InitActivity> mOuter;

        MyHandler(InitActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InitActivity outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    case 200:
                        // Both branches call turnToLogin, so firstInstall does not change the
                        // outcome.
                        if(firstInstall) {
                            //立即调用登录逻辑
                            outer.turnToLogin();
                        } else {
                            //检查更新
                            outer.turnToLogin();
                        }

                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void turnToLogin(){
        //立即调用登录逻辑
        turnTo(ResultBridgeActivity.class,new Intent().putExtra(ResultBridgeActivity.INTENT_PARAM, ResultBridgeActivity.INTENT_PARAM_INITIAL_JUMP));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The update check starts 300 ms after the bridge screen is requested. Any
                    // exception is logged, and the activity still finishes below.
                    Thread.sleep(300L);
                    UpdateUtil.getInstance().checkUpdate(InitActivity.this, true, "ihrss.example",new DemoUpdateImpl(),new WakeUpInstall24Callback(){
                        @Override
                        public void onWakeUpInstall24(Context context, File file) {
                            Intent install24Intent = new Intent(Intent.ACTION_VIEW);
                            // The APK is shared as a content URI from FileProvider, whose
                            // authority here is the package name. READ_URI permission lets the
                            // installer open it.
                            Uri contentUri = FileProvider
                                    .getUriForFile(context, context.getPackageName(), file);
                            install24Intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // NEW_TASK is needed because the given context may not be an activity.
                            install24Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install24Intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            context.startActivity(install24Intent);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.d("w", e.getMessage());
                }
                InitActivity.this.finish();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
