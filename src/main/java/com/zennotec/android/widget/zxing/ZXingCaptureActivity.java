/*
 * Scanning screen that reuses the library's portrait capture activity and adds its own navigation
 * bar with a back button. After the parent finishes its setup, onCreate plays a slide-in
 * transition, inflates the bar into the parent's navigationBarFL container and hooks the bar's
 * back area to normal back handling.
 */
package com.zennotec.android.widget.zxing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.library.android.widget.zxing.portrait.CaptureActivity;
import com.zennotec.android.sfal.R;

/**
 * 扫一扫页面
 */
public class ZXingCaptureActivity extends CaptureActivity {

    /* ****************************************关键控件*********************************************/
    protected FrameLayout backResponseFL;

    /* ****************************************生命周期方法*****************************************/

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent must run first so that navigationBarFL exists before the bar is added to it.
        super.onCreate(savedInstanceState);
        // 设置进入和退出动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // 初始化导航栏
        View naviView = LayoutInflater.from(this).inflate(R.layout.widget_zxing_navi_bar_view, null);
        navigationBarFL.addView(naviView);
        // 绑定控件
        backResponseFL = (FrameLayout) naviView.findViewById(R.id.backResponseFL);
        // 点击返回
        backResponseFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the bar's back area therefore behaves exactly like pressing the system
                // back key.
                onBackPressed();
            }
        });
    }

}
