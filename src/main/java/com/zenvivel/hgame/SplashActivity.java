/*
 * Entry screen that forwards to MainActivity. onCreate goes straight to navigateToMainActivity,
 * which starts MainActivity and finishes this activity so Back does not return here.
 * showSplashAdView builds a full-screen container for a splash ad and forwards on its no-ad or
 * dismiss callbacks; onDestroy releases the ad if one was created.
 */
package com.zenvivel.hgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

public class SplashActivity extends Activity {

    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    private String SPLASH_AD_ID = "YOUR_SPLASH_AD_ID";
    private ATSplashAd mSplashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigateToMainActivity();
    }

    public void showSplashAdView() {
        // A second call after the ad exists forwards at once instead of creating another ad.
        if (mSplashAd != null) {
            navigateToMainActivity();
            return;
        }

        // The container fills the screen through COVER_SCREEN_PARAMS and becomes the content view
        // before the ad is bound to it.
        FrameLayout splash_view = new FrameLayout(this);
        splash_view.setLayoutParams(COVER_SCREEN_PARAMS);
        setContentView(splash_view);

        mSplashAd = new ATSplashAd(this, splash_view, SPLASH_AD_ID, new ATSplashAdListener() {
            //无广告，渠道错误
            @Override
            public void onNoAdError(AdError adError) {
                navigateToMainActivity();
            }

            //关闭开屏
            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                navigateToMainActivity();
            }

            //开屏点击
            @Override
            public void onAdClick(ATAdInfo atAdInfo) {

            }

            //开屏加载成功
            @Override
            public void onAdLoaded() {

            }

            //开屏播放
            @Override
            public void onAdShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onAdTick(long l) {

            }
        });
    }

    public void navigateToMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Both the ad callbacks and onCreate leave the splash through this call.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放广告资源
        if (mSplashAd != null) mSplashAd.onDestory();
    }
}
