/*
 * Turns the library's JSON callbacks into the app's start, success, failure, cancel and finish
 * hooks, and decrypts the response's data field on the way. A response marked successful has its
 * decrypted data parsed and passed to onBasicSuccess. A failed one goes to dealWithCommonError
 * when either code map knows its errorCode, and otherwise to onBasicFailure with the server's
 * message. Parse errors, decryption errors and library-level failures are mapped to local codes
 * and routed through dealWithCommonError, which may also show a toast on the current activity.
 */
package com.zennotec.android.basic.http.async;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.basic.activity.BasicActivityStackManager;
import com.library.android.widget.basic.common.BasicCryptanalysis;
import com.library.android.widget.forward.http.HttpConstants;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpResponseJsonHandler;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.zennotec.android.basic.http.BasicHttpConstants;
import com.zennotec.android.basic.http.BasicHttpConstants.BasicJsonHttpResponseKey;

import org.apache.http.Header;

public abstract class BasicJsonHttpResponseHandler extends AsyncHttpResponseJsonHandler {
  
  public BasicJsonHttpResponseHandler() {
    // Three constructors turn on setCoreTimeout; the Handler constructor leaves the library
    // default.
    setCoreTimeout(true);
  }
  
  public BasicJsonHttpResponseHandler(boolean alert) {
    super(alert);
    setCoreTimeout(true);
  }
  
  public BasicJsonHttpResponseHandler(ProgressBar progressBar) {
    super(progressBar);
    setCoreTimeout(true);
  }
  
  public BasicJsonHttpResponseHandler(Handler handler) {
    super(handler);
  }

  @Override
  public void onAsyncStart() {
    onBasicStart();
  }

  @Override
  public void onAsyncFailure(int stateCode, Header[] headers, JSONObject data, Throwable throwable) {
    String errorCode = HttpConstants.codeMapGet(HttpConstants.JsonHttpResponseKey.ON_FAILURE);
    String errorMessage = "网络不通";
    // A network-level failure carries no body, so an empty JSONObject is passed as data.
    dealWithCommonError(errorCode, errorMessage, new JSONObject());
  }

  @Override
  public void onAsyncSuccess(int stateCode, Header[] headers, JSONObject data) {
    JSONObject json = null;
    boolean isSuccess = false;
    String errorCode = null;
    String errorMessage = null;
    String dataStr = null;
    try {
      // Decryption runs before the success flag is checked, so a missing or undecryptable data
      // field fails even a successful response.
      dataStr = BasicCryptanalysis.decrypt(data.getString("data"));
      if (data.getBoolean("successful")) { // 返回成功
        isSuccess = true;
        json = JSONObject.parseObject(dataStr);
        WidgetLoger.i(TAG, "successful");
      } else { // 返回失败
        errorCode = data.getString("errorCode");
        WidgetLoger.i(TAG, errorCode + data.getString("errorMessage"));
        // Known codes are handled by dealWithCommonError alone.
        if (BasicHttpConstants.containsValue(errorCode)) { // 统一处理
          // Example: "E1SP0005" is in BASIC_CODE_MAP, so it goes here, and for the login code
          // dealWithCommonError does nothing, so onBasicFailure is never called.
          dealWithCommonError(errorCode, data.getString("errorMessage"), JSONObject.parseObject(dataStr));
          return;
        } else {
          errorMessage = data.getString("errorMessage");
        }
      }

    } catch (JSONException e) {
      WidgetLoger.i(TAG, e);
      // JSONException is caught before the general Exception, so fastjson format errors map to
      // JSON_FORMAT_ERROR, and everything else, including decryption failures, maps to
      // DATA_TO_JSON_ERROR.
      errorCode = BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.JSON_FORMAT_ERROR);
      errorMessage = "返回数据格式出错！";
      dealWithCommonError(errorCode, errorMessage, new JSONObject());
      return;
    } catch (Exception e) {
      WidgetLoger.i(TAG, e);
      errorCode = BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.DATA_TO_JSON_ERROR);
      errorMessage = "data解密后异常";
      dealWithCommonError(errorCode, errorMessage, new JSONObject());
      return;
    }

    if (isSuccess) {
      onBasicSuccess(json);
    } else {
      try {
        // Only JSONException is caught, so data that does not parse still reaches onBasicFailure,
        // with an empty object in its place.
        onBasicFailure(errorCode, errorMessage, JSONObject.parseObject(dataStr));
      } catch (JSONException e) {
        onBasicFailure(errorCode, errorMessage, new JSONObject());
      }
    }
  }

  @Override
  public void onAsyncCancel() {
    onBasicCancel();
  }

  @Override
  public void onAsyncFinish() {
    onBasicFinish();
  }
  
  public abstract void onRequestAnotherTime(); 
  
  public abstract void onBasicStart();

  public abstract void onBasicSuccess(JSONObject result);

  public abstract void onBasicFailure(String errorCode, String errorMessage, JSONObject data);

  /**
   * Optional hook that does nothing unless a subclass overrides it.
   */
  public void onBasicCancel() {
  }

  public abstract void onBasicFinish();
  
  private void dealWithCommonError(String errorCode, String errorMessage, JSONObject data) {
    // Codes are compared, ignoring case, against the registered values; an errorCode that is null
    // would throw here.
    if (errorCode.equalsIgnoreCase(BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.DATA_TO_JSON_ERROR))) {
      onBasicFailure(errorCode, errorMessage, data);
      // The toast is shown only while an activity is current.
      if (BasicActivityStackManager.getCurrentActivity() != null) {
        Toast.makeText(BasicActivityStackManager.getCurrentActivity(), errorMessage, Toast.LENGTH_SHORT).show();
      }
    } else if (errorCode.equalsIgnoreCase(BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.LOGIN_FAILURE))) {
      // 登录失败时不做处理
    } else if (errorCode.equalsIgnoreCase(BasicHttpConstants.codeMapGet(BasicJsonHttpResponseKey.JSON_FORMAT_ERROR))) {
      onBasicFailure(errorCode, errorMessage, data);
      if (BasicActivityStackManager.getCurrentActivity() != null) {
        Toast.makeText(BasicActivityStackManager.getCurrentActivity(), errorMessage, Toast.LENGTH_SHORT).show();
      }
      
    } else {
      // Any other code, such as one known only to the library's map, goes to onBasicFailure with
      // no toast.
      onBasicFailure(errorCode, errorMessage, data);
    }
  }

}
