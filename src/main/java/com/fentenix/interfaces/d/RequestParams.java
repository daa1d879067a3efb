/*
 * Receives one outcome of an operation: success, a failure message, or a cancel code.
 */
package com.fentenix.interfaces.d;

import java.io.Serializable;

public interface RequestParams extends Serializable {

    void onSuccess();

    void onFail(String message);

    void onCancel(int code);

}
