package com.fentenix.interfaces.d;

import com.fentenix.interfaces.response.PayResultData;

/**
 * Reports the start of a pay or recharge result query and its outcome as PayResultData.
 */
public interface CardCallback {
	public void onStart();

	public void onError(PayResultData resultData);
	
	public void onSuccess(PayResultData resultData);
	
}
