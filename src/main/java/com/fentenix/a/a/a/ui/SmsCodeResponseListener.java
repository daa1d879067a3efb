/*
 * Handles an SMS code reply for a RegisterDialog owner, reading its callback, context and handler.
 * It first closes the loading dialog and routes failures to the callback, or to a toast when there
 * is none. It then parses PollResult and stops at the first non-zero header code, msg or notice.
 * Only an OK or Wait result reaches the handler, as message 1 with the wait value in arg1.
 */
package com.fentenix.a.a.a.ui;

import android.os.Message;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.response.PollResult;
import com.fentenix.log.Logger;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

import org.json.JSONObject;

class SmsCodeResponseListener
  implements RequestManager.ResponseListener
{
  final RegisterDialog owner;

  SmsCodeResponseListener(RegisterDialog dialog)
  {
    this.owner = dialog;
  }

  @Override
  public void onFailure(JSONObject response)
  {
    IPayLoadingDialog.dismissDialog();
    Logger.debug(RegisterDialog.TAG, "smsCode_json" + response.toString());
    if (this.owner.callback != null)
    {
      this.owner.callback.onJson(response);
      return;
    }
    ToastUtil.showMessage(this.owner.context, "网络连接失败");
  }

  @Override
  public void onSuccess(JSONObject response)
  {
    IPayLoadingDialog.dismissDialog();
    Logger.debug(RegisterDialog.TAG, "smsCode_json" + response.toString());
    PollResult result = (PollResult)PollResult.create(PollResult.class, response);
    if ((result == null) || (result.getHeader().code != 0))
    {
      String str = result != null ? result.getHeader().msg : ResourceUtil.getString(DeviceInfo.getInstance().getContext(), "ipay_network_unconnent");
      ToastUtil.showMessage(this.owner.context, str);
      return;
    }
    // A non-empty msg wins over notice and over the countdown, so a reply that has both a msg and
    // an OK result starts no countdown.
    if (!TextUtils.isEmpty(result.msg))
    {
      ToastUtil.showToast(this.owner.context, result.msg);
      return;
    }
    if (!TextUtils.isEmpty(result.notice))
    {
      ToastUtil.showMessage(this.owner.context, result.notice);
      return;
    }
    if (("OK".equals(result.result)) || ("Wait".equals(result.result)))
    {
      Message message = this.owner.handler.obtainMessage(1);
      message.arg1 = result.wait;
      this.owner.handler.sendMessage(message);
    }
  }
}
