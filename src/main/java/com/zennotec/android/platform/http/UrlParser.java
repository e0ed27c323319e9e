/*
 * Fills {name} placeholders in a URL with app settings. parse collects every brace token and
 * strips the braces to get a preference key. Keys whose local value is blank are requested through
 * RemoteParamUtils, then each key is read from SharedPreferenceUtils and every occurrence of its
 * token is replaced. A URL with no braces is returned unchanged.
 */
package com.zennotec.android.platform.http;

import com.zennotec.android.commons.utils.SharedPreferenceUtils;
import com.zennotec.android.platform.utils.RemoteParamUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：将URL中的{参数}占位符替换为应用设置的值.<br>
 */
public class UrlParser {
	/**
	 * Non-greedy, so "{a}/{b}" yields the tokens "{a}" and "{b}" rather than one spanning both.
	 */
	static Pattern URL_PATTERN = Pattern.compile("\\{.*?\\}");
	public static String parse(String url){
		if(!isValid(url)){
			Set<String> keys = findParamKeys(url);
			Map<String,String> settings = getAppSettings(keys);
			String newUrl = url;
			for(Map.Entry<String, String> e:settings.entrySet()){
				newUrl=newUrl.replace(e.getKey(), e.getValue());
			}
			return newUrl;
		}
		return url;
	}
	private static boolean isValid(String url){
		Matcher m = URL_PATTERN.matcher(url);
		return !m.find();
	}
	
	private static Map<String,String> getAppSettings(Set<String> keys){
		
		Map<String,String> map = new HashMap<String, String>(5);
		Set<String> params = null;
		String key;
		String pKey;
		// 本地没有的参数先从远程获取
		for(Iterator<String> it = keys.iterator();it.hasNext();){
			key = it.next();
			pKey = transformKey(key);
			if(StringUtils.isBlank(SharedPreferenceUtils.getString(pKey))){
				if(params == null){
					params = new HashSet<String>();
				}
				params.add(pKey);
			}
		}
		if(params != null && !params.isEmpty()){
			RemoteParamUtils.getAppSetting(params.toArray(new String[]{}));
		}
		for(Iterator<String> it = keys.iterator();it.hasNext();){
			key = it.next();
			pKey = transformKey(key);
			// The map is keyed by the braced token so replace can swap it directly; "{appId}" maps
			// to the value stored under "appId".
			map.put(key, SharedPreferenceUtils.getString(pKey));
		}
		return map;
	}
	private static String transformKey(String key){
		return key.substring(1, key.length() - 1);
	}
	private static Set<String> findParamKeys(String url){
		Matcher m = URL_PATTERN.matcher(url);
		Set<String> keys = new HashSet<String>();
		while(m.find()){
			keys.add(m.group());
		}
		return keys;
	}
}
