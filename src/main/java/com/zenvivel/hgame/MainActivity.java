/*
 * Entry screen that sets up a full-screen window, binds its splash and progress views and hands
 * startup to a MicroClientManager. onCreate inspects the launch intent. When the intent carries a
 * non-empty app id and the SSO login type "wx", the manager starts the external SSO login;
 * otherwise it starts the normal micro-client flow. The activity registers itself as the manager's
 * status listener and sets the static hasActivity flag once startup has been requested.
 */
package com.zenvivel.hgame;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvivel.hgame.sdk.HGameBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends HGameBaseActivity implements MicroClientManager.MicroClientStatusChangeListener {

    /**
     * Static, so once any instance has run onCreate it stays true for the rest of the process.
     */
    public static boolean hasActivity = false;

    ImageView mImageScreenView; // 首屏

    RelativeLayout mProgressInfoView; // 进度栏控件

    TextView mProgressInfoTitle; // 标题

    TextView mProgressInfoMessage; // 文案

    private MicroClientManager mMicroClientManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and fullscreen flag are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        setContentView(R.layout.activity_main);
        // Must follow setContentView: ButterKnife looks the views up in the inflated layout, and
        // the progress bar starts hidden with empty text.
        initMainScreenViews();

        boolean extSsoLogin = false;
        Intent intent = getIntent();
        if (intent != null) {
            final String HGAME_EXT_SSOLOGIN_APP_ID = "HGAME_EXT_SSOLOGIN_APP_ID";
            final String HGAME_EXT_SSOLOGIN_TYPE = "HGAME_EXT_SSOLOGIN_TYPE";
            String appId = intent.getStringExtra(HGAME_EXT_SSOLOGIN_APP_ID);
            String ssoLoginType = intent.getStringExtra(HGAME_EXT_SSOLOGIN_TYPE);
            // Both extras are required and the type must equal "wx" exactly; any other value, or a
            // null intent, takes the normal startup path.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(ssoLoginType) && ssoLoginType.equals("wx")) {
                extSsoLogin = true;
            }

        }

        mMicroClientManager = new MicroClientManager(this);
        mMicroClientManager.setMicroClientStatusChangeListener(this);

        if (extSsoLogin) {
            mMicroClientManager.startExtSSOLogin();
        } else {
            mMicroClientManager.startMicroClient();
        }
        hasActivity = true;
    }

    private void initMainScreenViews() {
        ButterKnife.bind(this);
        mProgressInfoView.setVisibility(View.GONE);
        mProgressInfoTitle.setText("");
        mProgressInfoMessage.setText("");
    }

    /**
     * Shows the progress bar with only its title; the message is made INVISIBLE rather than GONE,
     * so it keeps its space in the layout.
     */
    private void onChangeProgressTitle(String title) {
        mProgressInfoView.setVisibility(View.VISIBLE);
        mProgressInfoMessage.setVisibility(View.INVISIBLE);
        mProgressInfoTitle.setText(title);
    }


    @Override
    public void onMicroClientStatusChange(int microClientStatus) {
    }


    /**
     * Reads the app's own targetSdkVersion from its package info, returning 0 if the lookup fails.
     */
    public int getTargetSdkVersion() {
        PackageManager pm = getPackageManager();
        int version = 0;
        try {
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            version = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 判断权限
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        String[] permissionList = new String[]{
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> permissionChecks = new ArrayList<>();
        int targetSdkVersion = getTargetSdkVersion();
        // Apps targeting M or later get a runtime request, with request code 1, for the
        // permissions not yet granted; for lower targets the denied ones are gathered through the
        // support PermissionChecker and no request is made.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            for (String permission : permissionList) {
                if (checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionChecks.add(permission);
                }
            }
            if (!permissionChecks.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissionChecks.toArray(new String[permissionChecks.size()]), 1);
            }
        } else {
            for (String permission : permissionList) {
                if (PermissionChecker.checkSelfPermission(this, permission)
                        != PermissionChecker.PERMISSION_GRANTED) {
                    permissionChecks.add(permission);
                }
            }
        }
    }
}
