/*
 * Gives the login screens one entry point for account requests. These cover phone codes for
 * registration and for password retrieval, checking those codes, registration, login, and
 * checking, resetting or changing a password. Each public method passes its arguments unchanged to
 * a private counterpart. That counterpart builds the matching request object and sends it through
 * the lower-level com.fentenix.interfaces.f.RequestManager singleton, together with a forwarder
 * built from this instance and the caller's listener. Results reach callers only through the
 * ResponseListener interface at the end of the class.
 */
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
 * off to a private one, which wraps the caller's listener in its own forwarder before
 * sending.
 */
public class RequestManager
{
  private static final String TAG = RequestManager.class.getSimpleName();
  /**
   * Assigned only inside getInstance and never reset here, so every caller shares one object for
   * the life of the process.
   */
  private static RequestManager instance;

  private RequestManager()
  {
  }

  /**
   * Synchronized so that two threads reaching the null check at the same moment cannot each create
   * an instance.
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
  private void encryptAndSubmit(LoginParams loginParams, ResponseListener listener)
  {
    // Replace the password with its encrypted form when encryption yields a value
    if (!TextUtils.isEmpty(loginParams.getPassword()))
    {
      // Encoding is attempted only for a non-empty password, so an empty one is sent exactly as
      // given.
      String str = PasswordEncoder.encode(loginParams.getPassword());
      if (!TextUtils.isEmpty(str))
        loginParams.setPassword(str);
    }
    // The login request is built after the swap, so it carries the encrypted password whenever
    // PasswordEncoder returned a non-empty value.
    com.fentenix.interfaces.f.RequestManager.getInstance().login(new LoginRequest(loginParams), new LoginForwarder(this, listener));
  }

  private void requestRegCodeRequest(String phone, ResponseListener listener)
  {
    // Registration codes go to requestRegCode, while retrieval codes go to sendFbSms; both wrap
    // the bare phone string in a PhoneRequest.
    com.fentenix.interfaces.f.RequestManager.getInstance().requestRegCode(new PhoneRequest(phone), new RequestRegCodeForwarder(this, listener));
  }

  private void verifyRegCodeRequest(ChargeInfo verifyInfo, ResponseListener listener)
  {
    com.fentenix.interfaces.f.RequestManager.getInstance().verifyRegCode(new SendCodeRequest(verifyInfo), new VerifyRegCodeForwarder(this, listener));
  }

  private void requestRetrieveCodeRequest(String phone, ResponseListener listener)
  {
    com.fentenix.interfaces.f.RequestManager.getInstance().sendFbSms(new PhoneRequest(phone), new SendFbSmsForwarder(this, listener));
  }

  private void verifyRetrieveCodeRequest(ChargeInfo verifyInfo, ResponseListener listener)
  {
    // RetrievePasswordView reaches this through verifyRetrieveCode after copying the typed phone
    // and code into the ChargeInfo, so the SendCodeRequest is built from those values.
    com.fentenix.interfaces.f.RequestManager.getInstance().verifyFbCode(new SendCodeRequest(verifyInfo), new VerifyFbCodeForwarder(this, listener));
  }

  private void registerRequest(ChargeInfo verifyInfo, ResponseListener listener)
  {
    // Only this method checks the listener: with a null listener nothing is sent at all, while
    // every other method sends regardless.
    if (listener != null)
      com.fentenix.interfaces.f.RequestManager.getInstance().register(new BindPhoneRequest(verifyInfo), new RegisterForwarder(this, listener));
  }

  private void verifyLoginPasswordRequest(String password, ResponseListener listener)
  {
    com.fentenix.interfaces.f.RequestManager.getInstance().verifyLoginPassword(new VerifyPasswordRequest(password), new VerifyLoginPasswordForwarder(this, listener));
  }

  private void resetPasswordRequest(String newPassword, ChargeInfo verifyInfo, ResponseListener listener)
  {
    // Reset pairs the new password with a ChargeInfo, whereas modify pairs it with the password
    // argument; neither goes through PasswordEncoder, unlike login.
    com.fentenix.interfaces.f.RequestManager.getInstance().resetPassword(new ChangePasswordRequest(newPassword, verifyInfo), new ResetPasswordForwarder(this, listener));
  }

  private void modifyPasswordRequest(String newPassword, String password, ResponseListener listener)
  {
    com.fentenix.interfaces.f.RequestManager.getInstance().modifyPassword(new ResetPasswordRequest(newPassword, password), new ModifyPasswordForwarder(this, listener));
  }

  public void requestRegCode(String phone, ResponseListener listener)
  {
    requestRegCodeRequest(phone, listener);
  }

  public void verifyRegCode(ChargeInfo verifyInfo, ResponseListener listener)
  {
    verifyRegCodeRequest(verifyInfo, listener);
  }

  public void requestRetrieveCode(String phone, ResponseListener listener)
  {
    requestRetrieveCodeRequest(phone, listener);
  }

  public void verifyRetrieveCode(ChargeInfo verifyInfo, ResponseListener listener)
  {
    verifyRetrieveCodeRequest(verifyInfo, listener);
  }

  public void register(ChargeInfo verifyInfo, ResponseListener listener)
  {
    registerRequest(verifyInfo, listener);
  }

  public void verifyLoginPassword(String password, ResponseListener listener)
  {
    verifyLoginPasswordRequest(password, listener);
  }

  public void resetPassword(String newPassword, ChargeInfo verifyInfo, ResponseListener listener)
  {
    resetPasswordRequest(newPassword, verifyInfo, listener);
  }

  public void login(LoginParams loginParams, ResponseListener listener)
  {
    encryptAndSubmit(loginParams, listener);
  }

  public void modifyPassword(String newPassword, String password, ResponseListener listener)
  {
    modifyPasswordRequest(newPassword, password, listener);
  }

  /**
   * The shown implementations are per-screen listeners that close the loading dialog in both
   * callbacks and parse the JSON themselves.
   */
  public static abstract interface ResponseListener
  {
    /**
     * In the ui listeners, this raw JSON is handed to the page's DataCallback, or a connection
     * toast is shown when the page has no callback.
     */
    public abstract void onFailure(JSONObject response);

    public abstract void onSuccess(JSONObject response);
  }
}
