/*
 * Hands the reply to a registration-code request to the caller's ResponseListener as is, keeping
 * the success and failure paths separate and calling the listener directly, so it runs on whatever
 * thread delivered the reply.
 */
package com.fentenix.a.a.a.request;

import com.fentenix.f.QueryListener;

import org.json.JSONObject;

/**
 * Bridges the requestRegCode reply to a ResponseListener. A null response is dropped and the
 * listener is never called.
 */
class RequestRegCodeForwarder
  implements QueryListener
{
  /**
   * Has to be non-null, since both callbacks use it unchecked.
   */
  final RequestManager.ResponseListener listener;
  final RequestManager owner;

  RequestRegCodeForwarder(RequestManager paramRequestManager, RequestManager.ResponseListener paramResponseListener)
  {
    this.owner = paramRequestManager;
    this.listener = paramResponseListener;
  }

  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
      this.listener.onSuccess(paramJSONObject);
  }

  @Override
  public void onFailure(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
      this.listener.onFailure(paramJSONObject);
  }
}
