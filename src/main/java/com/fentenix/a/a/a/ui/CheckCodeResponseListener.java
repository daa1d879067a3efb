/*
 * Handles the reply to the retrieve-password code check that RetrievePasswordView's next button
 * sends. Both callbacks first close the loading dialog the click opened, and failures go to the
 * page's DataCallback or, when there is none, to a toast. A success is parsed into VerifyData.
 * Only a zero header code with a verify result of OK opens the reset-password screen, passing
 * along the same ChargeInfo that now holds the phone and code.
 */
package com.fentenix.a.a.a.ui;

import com.fentenix.DeviceInfo;
import com.fentenix.payment.facade.PaymentFacade;
import com.fentenix.a.a.a.request.RequestManager;
import com.fentenix.interfaces.response.data.QueryResult;
import com.fentenix.interfaces.response.VerifyData;
import com.fentenix.log.Logger;
import com.fentenix.ui.res.ResourceUtil;
import com.fentenix.ui.widget.IPayLoadingDialog;
import com.fentenix.utils.ToastUtil;

import org.json.JSONObject;

class CheckCodeResponseListener
  implements RequestManager.ResponseListener
{
  final RetrievePasswordView owner;

  CheckCodeResponseListener(RetrievePasswordView view)
  {
    this.owner = view;
  }

  @Override
  public void onFailure(JSONObject response)
  {
    IPayLoadingDialog.dismissDialog();
    Logger.debug(RetrievePasswordView.TAG, response.toString());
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
    Logger.debug(RetrievePasswordView.TAG, response.toString());
    VerifyData result = (VerifyData)VerifyData.create(VerifyData.class, response);
    // A null parse or a non-zero header code shows the header message, or a stock resource string
    // when parsing produced nothing.
    if ((result == null) || (result.getHeader().code != 0))
    {
      String str = result != null ? result.getHeader().msg : ResourceUtil.getString(DeviceInfo.getInstance().getContext(), "ipay_network_unconnent");
      ToastUtil.showMessage(this.owner.context, str);
      return;
    }
    QueryResult verify = result.getVerify();
    if (verify != null)
    {
      String str = verify.result;
      // FAIL and Expired both show the server's message; any other result value shows nothing.
      if ("OK".equals(str))
        PaymentFacade.showResetPassword(this.owner.context, this.owner.retrieveInfo, LoginDialog.getInstance().getCallback());
      else if ("FAIL".equals(str))
        ToastUtil.showToast(this.owner.context, verify.message);
      else if ("Expired".equals(str))
        ToastUtil.showToast(this.owner.context, verify.message);
      return;
    }
    ToastUtil.showMessage(this.owner.context, result.getHeader().msg);
  }
}
