package com.zennotec.android.commons.http;

import com.loopj.android.http.RequestParams;

/**
 * Request parameters for HttpUtils, files among them.
 */
public class ExtRequestParams extends RequestParams {
}
