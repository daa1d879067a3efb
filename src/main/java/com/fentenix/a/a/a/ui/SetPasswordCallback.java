/*
 * Handles the server reply to the registration request sent by SetPasswordPage. Every reply first
 * closes the loading dialog. A TransactionData with header code 0 goes to the page callback, then
 * the login dialog closes and a registration success toast shows. A null parse or a non-zero code
 * shows an error message and also closes the login dialog. A failure passes the raw JSON to the
 * page callback, or shows a network error toast when no callback is set.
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

final class SetPasswordCallback implements RequestManager.ResponseListener{
		/**
		 * The page that sent the registration; its context, callback and dialog are read when the
		 * reply arrives.
		 */
		final SetPasswordPage page;
		
		SetPasswordCallback(SetPasswordPage page){
			this.page = page;
		}

		@Override
		public void onSuccess(JSONObject data) {
			IPayLoadingDialog.dismissDialog();
			
			Logger.info(SetPasswordPage.TAG, data.toString());
			TransactionData result = (TransactionData) TransactionData.create(TransactionData.class,data);
			
			// a return code of 0 means the server accepted the request
			if (result == null || result.getHeader().code != 0) {
				// The server's header message is shown whenever a result was parsed; the string
				// resource is used only when parsing returned null.
				String err = result != null ? result.getHeader().msg : ResourceUtil.getString(DeviceInfo.getInstance().getContext(),"ipay_network_unconnent");
				ToastUtil.showMessage(page.context, err);
				page.dismissDialog(page.dialog);

			} else {
				if(page.callback!=null){
					// The callback receives the parsed result before the login dialog is
					// dismissed.
					page.callback.onData(result);
				}
				page.dismissDialog(page.dialog);
				ToastUtil.showMessage(page.context, "注册成功");
			}
			
		}

		@Override
		public void onFailure(JSONObject data) {
			IPayLoadingDialog.dismissDialog();
			Logger.info(SetPasswordPage.TAG, data.toString());
			
			if(page.callback!=null){
				// When a callback is set it takes over error handling, so no toast is shown on
				// that path.
				page.callback.onJson(data);
			}else{
				ToastUtil.showMessage(page.context, "网络连接失败");
			}
			
		}


		
	}
