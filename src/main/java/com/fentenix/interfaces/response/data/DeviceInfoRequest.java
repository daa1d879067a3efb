/*
 * Adds a device description to an outgoing JSON request; parse does nothing, so the class only
 * writes data.
 */
package com.fentenix.interfaces.response.data;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.f.a.BaseResponse;
import com.fentenix.interfaces.f.a.PayHeader;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoRequest extends BaseResponse {

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {

    }

    /**
     * Builds a nested "TInfo" object from the DeviceInfo singleton, the static unique id and
     * PayHeader.version, puts it into the given object and returns that same object; null input
     * yields null without touching DeviceInfo.
     */
    public JSONObject putDeviceInfo(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null) {
            return null;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        JSONObject tInfo = new JSONObject();
        tInfo.put("IMSI", DeviceInfo.getUniqueId());
        tInfo.put("IMEI", deviceInfo.getDeviceId());
        tInfo.put("AndroidID", deviceInfo.getAndroidId());
        tInfo.put("Mac", deviceInfo.getNetworkAddress());
        tInfo.put("NetType", deviceInfo.getChannel());
        tInfo.put("Model", deviceInfo.getModel());
        tInfo.put("OsVer", deviceInfo.getOsVersion());
        tInfo.put("AppVer", PayHeader.version);
        jsonObject.put("TInfo", tInfo);
        return jsonObject;
    }

}
