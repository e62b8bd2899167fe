/*
 * Callback pair that reports success or failure, each with a result string and a code.
 */
package com.weldedex.api;

public interface UseCaseListener {
    public void onSuccess(String result, int code);

    public void onFailed(String result, int code);
}
