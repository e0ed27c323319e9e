/*
 * Holds the string error codes for the basic HTTP layer and registers four of them in a shared map
 * keyed by enum constant names. The static block fills the map once, when the class loads.
 * containsValue checks a code against both this map and the library's HttpConstants map, so
 * callers can tell a code known to either side from a free server code.
 */
package com.zennotec.android.basic.http;

import com.library.android.widget.forward.http.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class BasicHttpConstants {
  
  /**
   * Keys are the enum names from toString; a second put under the same key replaces the earlier
   * code.
   */
  public static final Map<String, String> BASIC_CODE_MAP = new HashMap<String, String>();
  
  /**
   * 登录失败状态码
   */
  public static final String LOGIN_FAILURE_CODE = "E1SP0005";
  /**
   * 移动端手机不存在
   */
  public static final String MOBILE_NOT_EXIST = "E2SP0104";
  /**
   * 转化data数据格式化失败
   */
  public static final String DATA_TO_JSON_ERROR_CODE = "EX00001";
  /**
   * 通用http请求json格式异常码
   */
  public static final String JSON_FORMAT_ERROR_CODE = "EX00002";
  /**
   * 文件下载异常码
   */
  public static final String FILE_DOWNLOAD_ERROR_CODE = "EX00003";
  
  public static enum BasicJsonHttpResponseKey {
    /**
     * 登录
     */
    LOGIN_FAILURE,
    /**
     * data转为json失败
     */
    DATA_TO_JSON_ERROR,
    /**
     * 基本格式json失败
     */
    JSON_FORMAT_ERROR,
    /**
     * 文件下载异常
     */
    FILE_DOWNLOAD_ERROR
  }
  
  static {
    // MOBILE_NOT_EXIST is not put here, so it is not among this map's values.
    codeMapPut(BasicJsonHttpResponseKey.LOGIN_FAILURE, LOGIN_FAILURE_CODE);
    codeMapPut(BasicJsonHttpResponseKey.DATA_TO_JSON_ERROR, DATA_TO_JSON_ERROR_CODE);
    codeMapPut(BasicJsonHttpResponseKey.JSON_FORMAT_ERROR, JSON_FORMAT_ERROR_CODE);
    codeMapPut(BasicJsonHttpResponseKey.FILE_DOWNLOAD_ERROR, FILE_DOWNLOAD_ERROR_CODE);
  }
  
  public static void codeMapPut(BasicJsonHttpResponseKey key, String value) {
    BASIC_CODE_MAP.put(key.toString(), value);
  }
  
  public static String codeMapGet(BasicJsonHttpResponseKey key) {
    // Returns null for a key that has no registered code.
    String code = BASIC_CODE_MAP.get(key.toString());
    
    return code;
  }
  
  public static boolean containsValue(String errorCode) {
   // Example: "EX00003" matches through FILE_DOWNLOAD_ERROR, while "E2SP0104" matches only if
   // HttpConstants.CODE_MAP holds it.
   return HttpConstants.CODE_MAP.containsValue(errorCode) || BASIC_CODE_MAP.containsValue(errorCode);
  }
}
