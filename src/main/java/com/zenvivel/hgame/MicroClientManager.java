/*
 * Drives the start-up of the web game shown by MainActivity. startMicroClient and startExtSSOLogin
 * wrap an action code in a Task and pass it to startTask, which branches on that code. The init
 * branch loads the configuration into mMCConfig and pushes it into the SDK. It then checks or
 * requests permissions and schedules a second Task that loads the configured index URL one second
 * later. The start-game branch reads mMCConfig, so an init or SSO call must have filled that field
 * first.
 */
package com.zenvivel.hgame;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;

import rx.Observable;

public class MicroClientManager {

    /**
     * Action codes read by startTask; a Task carrying any other code matches no branch and does
     * nothing.
     */
    public static final int MICRO_CLIENT_TASK_INIT = 0;
    public static final int MICRO_CLIENT_TASK_START_GAME = 2;
    public static final int MICRO_CLIENT_TASK_EXT_SSO_LOGIN = 3;

    public static final int MICRO_CLIENT_STATE_IDLE = 0;
    public static final int MICRO_CLIENT_STATE_INIT = 1;
    public static final int MICRO_CLIENT_STATE_REQUEST_UPDATE = 2;
    public static final int MICRO_CLIENT_STATE_OPEN_GAME = 5;

    private MainActivity mContext;
    private MicroClientStatusChangeListener mMicroClientStatusChangeListener;
    private int mCurrentState;

    /**
     * Null until the first call to initMCConfig, which the init branch, the SSO branch and
     * microClientCanHandleIntent all make.
     */
    private MCConfig mMCConfig;

    public MicroClientManager(MainActivity context) {
        mCurrentState = MICRO_CLIENT_STATE_IDLE;
        mContext = context;
    }

    public void setMicroClientStatusChangeListener(
            MicroClientStatusChangeListener microClientStatusChangeListener) {
        this.mMicroClientStatusChangeListener = microClientStatusChangeListener;
    }

    public void startMicroClient() {
        Task task = new Task(MICRO_CLIENT_TASK_INIT);
        startTask(task);
    }

    public void startExtSSOLogin() {
        Task task = new Task(MICRO_CLIENT_TASK_EXT_SSO_LOGIN);
        startTask(task);
    }

    public void startTask(Task task) {
        if (task.getTaskAction() == MICRO_CLIENT_TASK_INIT) {
            // 初始化配置
            initMCConfig();

            requestReadPhoneStatePermission();
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME) {
            // On the normal path the init branch has already set mMCConfig before this delayed
            // task runs.
            startGameImmediatelyWithUrl(mMCConfig.getMcIndexUrl());
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_EXT_SSO_LOGIN) {
            initMCConfig();
            // mMCConfig was just set, so this check does not reload it; a config without the
            // game-center flag makes the activity report RESULT_CANCELED instead of posting the
            // login message.
            if (microClientCanHandleIntent()) {
                mContext.postMessage("onExtSSOLogin", null);
            } else {
                mContext.setResult(Activity.RESULT_CANCELED);
            }
        }
    }

    /**
     * Copies the config's base, platform and game fields into the SDK's static setters, then
     * starts each optional integration only when its enable flag is set; initQQLogin runs
     * unconditionally. Each call repeats all of these steps, and the returned Observable emits the
     * config once.
     */
    protected Observable<MCConfig> initMCConfig() {
        mMCConfig = MCConfig.getInstance(mContext);

        HGameSDKAndroid.setMicroClientBaseInfo(mMCConfig.getMcName(),
                mMCConfig.getMcGame(), mMCConfig.getMcVersion(), mMCConfig.getMcOrientation());

        HGameSDKAndroid.setMicroClientPlatformInfo(mMCConfig.getMcGameId(), mMCConfig.getMcAppId(),
                mMCConfig.getMcPtName(), mMCConfig.getMcThirdPt());

        HGameSDKAndroid.setMicroClientGameInfo(mMCConfig.getMcFlag(), mMCConfig.isMcExtAPK());

        if (mMCConfig.isEnableWXLogin()) {
            HGameSDKAndroid.initWXLogin(mMCConfig.getWXLoginID(), mMCConfig.getWXLoginKey());
        }
        if (mMCConfig.isEnableWXPay()) {
            HGameSDKAndroid.initWXPay(mMCConfig.getWXPayID(), mMCConfig.getWXPayKey());
        }

        if (mMCConfig.isEnableUmengPush()) {
            HGameSDKAndroid.initUmengPush(mMCConfig.getUmengPushID(), mMCConfig.getUmengPushKey());
        }

        if (mMCConfig.isEnableQQShare()) {
            HGameSDKAndroid.initQQ(mMCConfig.getQQShareID(), "all");
        }

        HGameSDKAndroid.initQQLogin(mMCConfig.getQQLoginScheme());

        return Observable.just(mMCConfig);
    }

    public void startGameImmediatelyWithUrl(String gameUrl) {
        mContext.loadUrl(gameUrl, HGameBaseFactory.HGameCoreType.X5_WEB_VIEW, false);
    }

    /**
     * Lazily initialises, so it can be called before startMicroClient.
     */
    public boolean microClientCanHandleIntent() {
        if (null == mMCConfig) {
            initMCConfig();
        }
        return mMCConfig.isGameCenter();
    }

    // The game is loaded whether or not the permissions are granted.
    private void requestReadPhoneStatePermission() {
        // With phone-state access already held the load is scheduled at once; otherwise
        // phone-state and storage access are requested together and either callback schedules it.
        if (PermissionsUtil.hasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
            startLoadUrl();
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            startLoadUrl();
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            startLoadUrl();
                        }
                    }, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void startLoadUrl() {
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one; the task is posted 1000 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startTask(new Task(MICRO_CLIENT_TASK_START_GAME));
            }

        }, 1000);
    }

    public interface MicroClientStatusChangeListener {
        void onMicroClientStatusChange(int code);
    }

    /**
     * Only the action code is read by startTask; the payload fields stay null when the shorter
     * constructors are used.
     */
    public static class Task {
        private int taskAction;
        private Object taskData;
        private String taskStrData;

        public Task(int action) {
            this.taskAction = action;
        }

        public Task(int action, Object data) {
            this.taskAction = action;
            this.taskData = data;
        }

        public Task(int action, Object data, String strData) {
            this.taskAction = action;
            this.taskData = data;
            this.taskStrData = strData;
        }

        public int getTaskAction() {
            return taskAction;
        }

        public void setTaskAction(int action) {
            this.taskAction = action;
        }

        public Object getTaskData() {
            return taskData;
        }

        public void setTaskData(Object data) {
            this.taskData = data;
        }

        public String getTaskStrData() {
            return taskStrData;
        }

        public void setTaskStrData(String strData) {
            this.taskStrData = strData;
        }
    }
}
