package com.fentenix.a.a.a.request;

import android.text.TextUtils;

import com.fentenix.interfaces.bean.LoginParams;
import com.fentenix.interfaces.payment.ChargeInfo;
import com.fentenix.interfaces.protocol.message.request.BindPhoneRequest;
import com.fentenix.interfaces.protocol.message.request.ChangePasswordRequest;
import com.fentenix.interfaces.protocol.message.request.LoginRequest;
import com.fentenix.interfaces.protocol.message.request.PhoneRequest;
import com.fentenix.interfaces.protocol.message.request.ResetPasswordRequest;
import com.fentenix.interfaces.protocol.message.request.SendCodeRequest;
import com.fentenix.interfaces.protocol.message.request.VerifyPasswordRequest;
import com.fentenix.interfaces.security.PasswordEncoder;

import org.json.JSONObject;

/**
 * Process-wide singleton over com.fentenix.interfaces.f.RequestManager. Each public method hands
 * off to a private one, which wraps the caller's listener in its own ResponseForwarder before
 * sending.
 */
public class RequestManager
{
  private static final String TAG = RequestManager.class.getSimpleName();
  private static RequestManager instance;

  private RequestManager()
  {
  }

  /**
   * Synchronized, so two threads calling at first use still share one instance.
   */
  public static synchronized RequestManager getInstance()
  {
    if (instance == null)
      instance = new RequestManager();
    return instance;
  }

  /**
   * Changes the caller's LoginParams in place. Afterwards it holds the encrypted password, so
   * passing the same object again would encrypt the already encrypted value.
   */
  private void encryptAndSubmit(LoginParams paramLoginInfo, ResponseListener paramResponseListener)
  {
    // Replace the password with its encrypted form when encryption yields a value
    if (!TextUtils.isEmpty(paramLoginInfo.getPassword()))
    {
      String str = PasswordEncoder.encode(paramLoginInfo.getPassword());
      if (!TextUtils.isEmpty(str))
        paramLoginInfo.setPassword(str);
    }
    // The login request is built after the swap, so it carries the encrypted password whenever
    // PasswordEncoder returned a non-empty value.
    com.fentenix.interfaces.f.RequestManager.getInstance().login(new LoginRequest(paramLoginInfo), new ResponseForwarderD(this, paramResponseListener));
  }

  private void fetchAccountInfoRequest(String paramString, ResponseListener paramResponseListener)
  {
    // The phone number is sent through requestRegCode.
    com.fentenix.interfaces.f.RequestManager.getInstance().requestRegCode(new PhoneRequest(paramString), new ResponseForwarderF(this, paramResponseListener));
  }

  private void fetchDeviceInfoRequest(ChargeInfo paramChargeInfo, ResponseListener paramResponseListener)
  {
    // The ChargeInfo is wrapped in a SendCodeRequest and sent through verifyRegCode.
    com.fentenix.interfaces.f.RequestManager.getInstance().verifyRegCode(new SendCodeRequest(paramChargeInfo), new ResponseForwarderG(this, paramResponseListener));
  }

  private void postAccountInfoRequest(String paramString, ResponseListener paramResponseListener)
  {
    // The retrieve-password page uses this path to send the SMS code through sendFbSms.
    com.fentenix.interfaces.f.RequestManager.getInstance().sendFbSms(new PhoneRequest(paramString), new ResponseForwarderH(this, paramResponseListener));
  }

  private void postDeviceInfoRequest(ChargeInfo paramChargeInfo, ResponseListener paramResponseListener)
  {
    // The retrieve-password page checks the entered code through verifyFbCode.
    com.fentenix.interfaces.f.RequestManager.getInstance().verifyFbCode(new SendCodeRequest(paramChargeInfo), new ResponseForwarderI(this, paramResponseListener));
  }

  private void queryBindInfoRequest(ChargeInfo paramChargeInfo, ResponseListener paramResponseListener)
  {
    // This is the only request that checks its listener. With a null listener, nothing is sent at
    // all.
    if (paramResponseListener != null)
      com.fentenix.interfaces.f.RequestManager.getInstance().register(new BindPhoneRequest(paramChargeInfo), new ResponseForwarderE(this, paramResponseListener));
  }

  private void queryStatusRequest(String paramString, ResponseListener paramResponseListener)
  {
    com.fentenix.interfaces.f.RequestManager.getInstance().verifyLoginPassword(new VerifyPasswordRequest(paramString), new ResponseForwarderC(this, paramResponseListener));
  }

  private void sendWithDetailsRequest(String paramString, ChargeInfo paramChargeInfo, ResponseListener paramResponseListener)
  {
    // The string and the ChargeInfo travel together in one ChangePasswordRequest through
    // resetPassword.
    com.fentenix.interfaces.f.RequestManager.getInstance().resetPassword(new ChangePasswordRequest(paramString, paramChargeInfo), new ResponseForwarderJ(this, paramResponseListener));
  }

  private void verifyPhoneCodeRequest(String paramString1, String paramString2, ResponseListener paramResponseListener)
  {
    com.fentenix.interfaces.f.RequestManager.getInstance().resetPasswordByMail(new ResetPasswordRequest(paramString1, paramString2), new ResponseForwarderB(this, paramResponseListener));
  }

  public void fetchAccountInfo(String paramString, ResponseListener paramResponseListener)
  {
    fetchAccountInfoRequest(paramString, paramResponseListener);
  }

  public void fetchDeviceInfo(ChargeInfo paramChargeInfo, ResponseListener paramResponseListener)
  {
    fetchDeviceInfoRequest(paramChargeInfo, paramResponseListener);
  }

  public void postAccountInfo(String paramString, ResponseListener paramResponseListener)
  {
    postAccountInfoRequest(paramString, paramResponseListener);
  }

  public void postDeviceInfo(ChargeInfo paramChargeInfo, ResponseListener paramResponseListener)
  {
    postDeviceInfoRequest(paramChargeInfo, paramResponseListener);
  }

  public void queryBindInfo(ChargeInfo paramChargeInfo, ResponseListener paramResponseListener)
  {
    queryBindInfoRequest(paramChargeInfo, paramResponseListener);
  }

  public void queryStatus(String paramString, ResponseListener paramResponseListener)
  {
    queryStatusRequest(paramString, paramResponseListener);
  }

  public void sendWithDetails(String paramString, ChargeInfo paramChargeInfo, ResponseListener paramResponseListener)
  {
    sendWithDetailsRequest(paramString, paramChargeInfo, paramResponseListener);
  }

  public void submitEncrypted(LoginParams paramLoginInfo, ResponseListener paramResponseListener)
  {
    encryptAndSubmit(paramLoginInfo, paramResponseListener);
  }

  public void verifyPhoneCode(String paramString1, String paramString2, ResponseListener paramResponseListener)
  {
    verifyPhoneCodeRequest(paramString1, paramString2, paramResponseListener);
  }

  /**
   * The forwarders drop null responses, so both callbacks only ever receive a non-null JSONObject.
   */
  public static abstract interface ResponseListener
  {
    public abstract void onFailure(JSONObject paramJSONObject);

    public abstract void onSuccess(JSONObject paramJSONObject);
  }
}
