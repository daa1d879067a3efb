/*
 * Handles the server reply to a password change started by ModifyPasswordPage. Both paths first
 * close the loading dialog that the page opened before sending. On success the reply is parsed
 * into TransactionData, and a zero header code leads to the page callback, a success toast and
 * closing of the login dialog. A failure hands the raw JSON to the page callback, or shows a
 * network error toast when no callback is set.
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

final class ModifyPasswordCallback implements RequestManager.ResponseListener {
		
		/**
		 * The page that sent the request; its context, callback and dialog fields are read when
		 * the reply arrives.
		 */
		final ModifyPasswordPage page;
		
		ModifyPasswordCallback(ModifyPasswordPage page){
			this.page = page;
		}

		@Override
		public void onSuccess(JSONObject data) {
			IPayLoadingDialog.dismissDialog();
			TransactionData result = (TransactionData) TransactionData.create(TransactionData.class,data);

			
			
			Logger.debug(ModifyPasswordPage.TAG, data.toString());
			// a return code of 0 means the server accepted the request
			if (result == null || result.getHeader().code != 0) {
				// A parsed result with a non-zero code shows the server's own header message; only
				// a null parse result falls back to the string resource looked up through the
				// device context.
				String err = result != null ? result.getHeader().msg : ResourceUtil.getString(DeviceInfo.getInstance().getContext(),"ipay_network_unconnent");
				ToastUtil.showMessage(page.context, err);

			} else {
				if(page.callback!=null){
					page.callback.onData(result);
				}
				ToastUtil.showToast(page.context, "修改成功");
				// The login dialog is closed only on this success branch, so a rejected change
				// leaves the form open for another attempt.
				page.dismissDialog(page.dialog);
			}
		}

		@Override
		public void onFailure(JSONObject data) {
			IPayLoadingDialog.dismissDialog();
			Logger.info(ModifyPasswordPage.TAG, data.toString());
			
			if(page.callback!=null){
				page.callback.onJson(data);
			}else{
				ToastUtil.showMessage(page.context, "网络连接失败");
			}
			
		}
	}
