/*
 * Callback contract: a typed result on success, or a failure signal with no arguments.
 */
package com.weltetro.share.interfaces;

public interface GetResultListener<T> {

    void onSuccess(T mResultBean);

    void onError();
}
