/*
 * Reads the status "Msg" and "Code" from the top level of the body, not from "Data"; code stays -1
 * when absent.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.f.a.ResponseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseStatus extends ResponseModel {

    String msg;

    int code = -1;

    public ResponseStatus() {

    }

    @Override
    public void parseBody(JSONObject jo) {

        try {

            if (jo != null) {

                if (jo.has("Msg"))
                    msg = jo.getString("Msg");

                // If reading "Msg" threw, this step is skipped, so code can remain -1 even when
                // "Code" is present.
                if (jo.has("Code"))
                    code = jo.getInt("Code");
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

}
