package com.lordetor.cd.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * No view is set here and finish() is not called.
 */
public class ShowFromWXActivity extends Activity {
    /** Called when the activity is first created. */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
