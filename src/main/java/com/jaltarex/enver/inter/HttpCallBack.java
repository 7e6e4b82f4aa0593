package com.jaltarex.enver.inter;

import com.jaltarex.enver.api.CallBackModule;

/**
 * Result of an HTTPAPI call, on the main thread: the parsed answer, or the reason the request failed.
 */
public interface HttpCallBack {

    void onResponse(CallBackModule callBackModule);

    void onFailure(String errorMessage);
}
