/*
 * Single hook for stopping ongoing work, which the MVP base screens call on destroy.
 */
package com.dorridor.primaryzsd.lib.mvp;

/**
 * 取消,比如取消网络请求
 */

public interface Cancelable {

    void cancel();

}
