/*
 * Turns the JSON reply of one file upload into a success or failure call on UploadManagerUtils for
 * the attached task model. The model must be set through setUploadTaskModel before the request
 * finishes, since every outcome passes it on.
 */
package com.library.android.widget.upload.data;

import com.alibaba.fastjson.JSONObject;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpResponseJsonHandler;
import com.library.android.widget.upload.model.UploadTaskModel;
import com.library.android.widget.upload.service.UploadManagerUtils;

import org.apache.http.Header;

public class UploadHttpResponseJsonHandler extends AsyncHttpResponseJsonHandler{
	private UploadTaskModel uploadTaskModel;
	@Override
	public void onAsyncSuccess(int statusCode, Header[] headers, JSONObject response) {
		// With fastjson a missing "successful" key reads as false, so such a reply is handled as a
		// failed upload.
		if(response.getBooleanValue("successful")){//上传成功
			UploadManagerUtils.uploadFileSuccess(uploadTaskModel,response);
		}else{//上传失败
			UploadManagerUtils.uploadFileFailure(uploadTaskModel);
		}
	}
	
	@Override
	public void onAsyncFailure(int statusCode, Header[] headers,JSONObject response, Throwable throwable) {
		UploadManagerUtils.uploadFileFailure(uploadTaskModel);
	}

	@Override
	public void onAsyncCancel() {
	}

	public UploadTaskModel getUploadTaskModel() {
		return uploadTaskModel;
	}

	public void setUploadTaskModel(UploadTaskModel uploadTaskModel) {
		this.uploadTaskModel = uploadTaskModel;
	}

}
