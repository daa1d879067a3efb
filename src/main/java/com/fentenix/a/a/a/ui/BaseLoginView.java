package com.fentenix.a.a.a.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.interfaces.d.DataCallback;

import java.util.Timer;

/**
 * The two flags are static, so countdown state is shared by every login page and outlives any
 * single view.
 */
public abstract class BaseLoginView
{
  // False while the SMS code countdown is running
  protected static boolean sCanSendCode = true;
  protected static boolean sCountdownIdle = true;
  protected DataCallback callback;
  protected Context context;
  /**
   * Seconds shown on the code button while a countdown runs; bindViews reads it when the page is
   * rebuilt.
   */
  protected final int[] countdownSeconds = new int[1];
  protected Dialog dialog;
  protected TextView getCodeButton;
  protected Handler handler = new CountdownHandler(this);
  protected int pageType;
  protected String pageName = "login_ui";
  protected View rootView;

  protected void dismissDialog(Dialog dialog)
  {
    if (dialog != null)
    {
      dialog.dismiss();
      dialog.cancel();
    }
  }

  protected void focusField(EditText field)
  {
    field.setFocusable(true);
    field.setFocusableInTouchMode(true);
    field.requestFocus();
    // Focus is requested first, and the keyboard is shown 200 ms later on a Timer thread, which
    // the task then ends.
    Timer timer = new Timer();
    timer.schedule(new ShowKeyboardTask(timer, field), 200L);
  }

  /**
   * Adds the page's watcher to a field of the shared root view, in place of the one it got when a
   * page last showed it, so that watchers do not pile up.
   */
  protected void watch(EditText field, TextWatcher watcher)
  {
    field.removeTextChangedListener((TextWatcher)field.getTag());
    field.setTag(watcher);
    field.addTextChangedListener(watcher);
  }

  protected void hideKeyboard(Activity activity, EditText field)
  {
    if (activity.getCurrentFocus() != null)
      ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(field.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Acts only once. Nulling the handler makes later calls do nothing, and pending countdown
   * messages are removed first.
   */
  protected void reset()
  {
    if (this.handler != null)
    {
      sCanSendCode = true;
      sCountdownIdle = true;
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
    }
  }
}
