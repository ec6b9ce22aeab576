/*
 * Callback contract for one Volley request: start, finish, error, or string response.
 */
package com.lansario.job.BaseInfo;

import com.android.volley.VolleyError;

public interface HttpRequestInterFace {
    void onStart();
    void onFinish();
    void onErrorResponse(VolleyError error);
    void onResponse(String response);
}
