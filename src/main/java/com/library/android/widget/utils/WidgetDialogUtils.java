/*
 * Shows toasts, a single shared progress dialog and a one-button alert, returning the shown
 * object, or null when the context is null. Every showProgress overload ends in the three-argument
 * one. That method first dismisses whatever dialog PROGRESS_DIALOG holds, then creates, shows and
 * stores a new one, so at most one tracked progress dialog is visible. hideProgress() dismisses
 * that stored dialog.
 */
package com.library.android.widget.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述: 对话框相关工具
 * 
 */
public class WidgetDialogUtils {
	/**
	 * Holds the last progress dialog shown; hiding it dismisses the dialog but leaves the
	 * reference in place.
	 */
	public static ProgressDialog PROGRESS_DIALOG;

	/**
	 * 显示秒数土司
	 * @param context
	 * @param title
	 * @param duration
	 * @return
	 */
	public static Toast showToast(Context context, String title, int duration){
		Toast toast=null;
		// A null context or a blank title shows nothing and returns null.
		if(context!=null&&StringUtils.isNotBlank(title)){
			toast= Toast.makeText(context, title, duration);
			toast.show();
		}
		return toast;
	}
	
	/**
	 * 显示秒数土司
	 * @param context
	 * @param title
	 * @return
	 */
	public static Toast showToast(Context context,String title){
		Toast toast=null;
		if(context!=null&&StringUtils.isNotBlank(title)){
			toast= Toast.makeText(context, title, Toast.LENGTH_SHORT);
			toast.show();
		}
		return toast;
	}
	
	/**
	 * 显示进度条
	 * @param context
	 */
	public static ProgressDialog showProgress(Context context){
		String mes="加载中...";
		return context==null?null:showProgress(context, "",mes);
	}
	
	/**
	 * 显示进度条
	 * @param context
	 */
	public static ProgressDialog showProgress(Context context, String message){
		return context==null?null:showProgress(context, "",message);
	}
	
	/**
	 * 显示进度条
	 * @param context
	 */
	public static ProgressDialog showProgress(Context context, String title, String message){
		ProgressDialog dialog=null;
		hideProgress();
		if(context!=null){
			PROGRESS_DIALOG = new ProgressDialog(context);
			PROGRESS_DIALOG.setTitle(title);
			PROGRESS_DIALOG.setMessage(message);
			// Touches outside the dialog do not close it, so it stays until hideProgress dismisses
			// it.
			PROGRESS_DIALOG.setCanceledOnTouchOutside(false);
			PROGRESS_DIALOG.show();
			dialog=PROGRESS_DIALOG;
		}
		return dialog;
	}
	
	/** 
	 * 关闭系统加载提示框 
	 */
	public static void hideProgress(){
		hideProgress(PROGRESS_DIALOG);
	}
	
	/** 
	 * 关闭系统加载提示框 
	 * @param progressDialog
	 */
	public static void hideProgress(ProgressDialog progressDialog){
		// Dismisses only a dialog that is still showing, so repeated calls do nothing more.
		if(progressDialog!=null&&progressDialog.isShowing()){progressDialog.dismiss();}
	}
	
	public static void exitDialog(Context context){
	}
	
	/**
	 * 显示提示对话框
	 * @param mContext
	 * @return 
	 */
	public static AlertDialog showAlert(Context mContext, String title,String message){
		AlertDialog alertDialog=null;
		if(mContext!=null){
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			alertDialog=dialog.setTitle(title).setMessage(message).setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			                // The only button just cancels the dialog; no result is passed back.
			                dialog.cancel();
			            }
			        }).create();
			alertDialog.show();
		}
		return alertDialog;
	}
}
