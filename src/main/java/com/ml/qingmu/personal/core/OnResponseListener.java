/*
 * Receives each call's outcome: JSON data on success, or a status and message on error.
 */
package com.ml.qingmu.personal.core;

import org.json.JSONObject;

public interface OnResponseListener {
    public void onAPISuccess(String api, JSONObject data);

    public void onAPIError(String api, int status, String msg);
}
