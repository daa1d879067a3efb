/*
 * Copies parts of a server response into the shared PaymentContext, choosing fields by the
 * response's runtime type: AuthData, TransactionData or PayTypesData. Any other ResponseModel is
 * ignored. A field that is null in the response leaves the value already in PaymentContext
 * untouched, so a partial reply overwrites only what it carries.
 */
package com.fentenix.sdk.main;

import android.content.Context;

import com.fentenix.interfaces.payment.state.PaymentContext;
import com.fentenix.interfaces.f.a.ResponseModel;
import com.fentenix.interfaces.response.AuthData;
import com.fentenix.interfaces.response.PayTypesData;
import com.fentenix.interfaces.response.TransactionData;
import com.fentenix.interfaces.session.PaySessionManager;

public class ResultDispatcher {
	private final String TAG = ResultDispatcher.class.getSimpleName();
	private static ResultDispatcher instance;

	public static synchronized ResultDispatcher getInstance() {
		if (instance == null)
			instance = new ResultDispatcher();

		return instance;
	}

	public void dispatchResult(Context context, ResponseModel response) {
		if ((response instanceof AuthData)) {
			AuthData tmp = (AuthData) response;
			if (tmp.getPayTypes() != null)
				PaymentContext.getInstance().setChannels(tmp.getPayTypes());

			if (tmp.getAccount() != null)
				PaymentContext.getInstance().setBalance(tmp.getAccount());

			if (tmp.getAuth() != null)
				PaymentContext.getInstance().setOrder(tmp.getAuth());

			if (tmp.getGuide() != null)
				PaymentContext.getInstance().setSettings(tmp.getGuide());

			// The user is both set in PaymentContext and passed to PaySessionManager.saveUser with
			// the given context.
			if (tmp.getUser() != null) {
				PaymentContext.getInstance().setPayer(tmp.getUser());
				PaySessionManager.getInstance().saveUser(context, tmp.getUser());
			}
			if (tmp.getTrans() != null)
				PaymentContext.getInstance().setProductInfo(tmp.getTrans());
		} else if ((response instanceof TransactionData)) {
			// Unlike AuthData, a transaction reply carries no guide settings, so earlier settings
			// stay as they were.
			TransactionData tmp = (TransactionData) response;
			if (tmp.getTrans() != null) {
				PaymentContext.getInstance().setProductInfo(tmp.getTrans());
			}
			if (tmp.getPayTypes() != null)
				PaymentContext.getInstance().setChannels(tmp.getPayTypes());

			if (tmp.getAccount() != null)
				PaymentContext.getInstance().setBalance(tmp.getAccount());

			if (tmp.getAuth() != null)
				PaymentContext.getInstance().setOrder(tmp.getAuth());

			if (tmp.getUser() != null) {
				PaymentContext.getInstance().setPayer(tmp.getUser());
				PaySessionManager.getInstance().saveUser(context, tmp.getUser());
			}
		}
		// 支付方式
		else if ((response instanceof PayTypesData)) {
			// A pay-types reply updates only the channel list and the balance.
			PayTypesData tmp = (PayTypesData) response;
			if (tmp.getPayTypes() != null)
				PaymentContext.getInstance().setChannels(tmp.getPayTypes());

			if (tmp.getAccount() != null)
				PaymentContext.getInstance().setBalance(tmp.getAccount());
		}
	}
}
