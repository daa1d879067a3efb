/*
 * Handles the server reply to a password reset started by ResetPasswordPage. Each reply first
 * closes the loading dialog. A parsed TransactionData with header code 0 is passed to the page
 * callback before the login dialog closes; any other parse result shows an error and also closes
 * the login dialog. A failure forwards the raw JSON to the callback, or shows a network error
 * toast when none is set.
 */
package com.fentenix.a.a.a.ui;

import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.log.Logger;
import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.response.TransactionData;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

import org.json.JSONObject;

final class ResetPasswordCallback implements RequestManager.ResponseListener {
		/**
		 * The page that sent the reset; its context, callback and dialog are read when the reply
		 * arrives.
		 */
		final ResetPasswordPage page;
		
		ResetPasswordCallback(ResetPasswordPage page){
			this.page = page;
		}

		@Override
		public void onSuccess(JSONObject data) {
			IPayLoadingDialog.dismissDialog();
			Logger.info(ResetPasswordPage.TAG, data.toString());

			TransactionData result = (TransactionData) TransactionData.create(TransactionData.class,data);
			// a return code of 0 means the server accepted the request
			if (result == null || result.getHeader().code != 0) {
				// The string resource is used only when parsing produced no result; otherwise the
				// server's header message is shown.
				String err = result != null ? result.getHeader().msg : ResourceUtil.getString(DeviceInfo.getInstance().getContext(),"ipay_network_unconnent");
				ToastUtil.showMessage(page.context, err);
				// Unlike the change-password reply, a rejected reset still closes the login
				// dialog, so the user has to reopen the flow to try again.
				page.dismissDialog(page.dialog);
				
			} else {
				if(page.callback!=null){
					page.callback.onData(result);
				}
				page.dismissDialog(page.dialog);
				ToastUtil.showMessage(page.context, "修改成功");
			}
		}

		@Override
		public void onFailure(JSONObject data) {
			IPayLoadingDialog.dismissDialog();
			Logger.info(ResetPasswordPage.TAG, data.toString());

			if(page.callback!=null){
				// When a callback is set it takes over error handling, so no toast is shown on
				// that path.
				page.callback.onJson(data);
			}else{
				ToastUtil.showMessage(page.context, "网络连接失败");
			}
			
		}

		
	}
