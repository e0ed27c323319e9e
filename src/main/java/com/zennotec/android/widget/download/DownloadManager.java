/*
 * Service extending the library download manager that asks the widget application to start the
 * download manager again right after it is destroyed.
 */
package com.zennotec.android.widget.download;

import com.library.android.widget.basic.applicattion.WidgetApplication;

import org.androidannotations.annotations.EService;

/**
 * 业务下载器管理器
 * 
 */
@EService
public class DownloadManager extends com.library.android.widget.download.DownloadManager {

    @Override
    public void onBasicDestroy() {
    	super.onBasicDestroy();
    	// 销毁后重新启动下载管理器
    	WidgetApplication.getWidgetApplication().startDownloadManager();
    }

}
