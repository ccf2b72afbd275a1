package org.tellevo.ads.core.internal;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level bid request; sections are created lazily by their getters so fillers can write into
 * them.
 */
public class BidRequest extends JsonBean {
    private String id;
    private AppInfo app;
    private BidImpression imp;
    private DeviceInfo device;
    private Regs regs;
    private ExtData ext;

    public void setImp(BidImpression imp) {
        this.imp = imp;
    }

    public AppInfo getApp() {
        if (app == null) {
            app = new AppInfo();
        }
        return app;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Regs getRegs() {
        if (regs == null) {
            regs = new Regs();
        }
        return regs;
    }

    public ExtData getExt() {
        if (ext == null) {
            ext = new ExtData();
        }
        return ext;
    }

    public DeviceInfo getDevice() {
        if (device == null) {
            device = new DeviceInfo();
        }
        return device;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // An empty id is dropped rather than sent as "".
        putOptional(json, "id", !TextUtils.isEmpty(id) ? id : null);
        // The impression is serialized under "ad".
        putOptional(json, "ad", imp != null ? imp.toJson() : null);
        putOptional(json, "app", app != null ? app.toJson() : null);
        putOptional(json, "device", device != null ? device.toJson() : null);
        putOptional(json, "regs", regs != null ? regs.toJson() : null);
        putOptional(json, "ext", ext != null ? ext.toJson() : null);
        return json;
    }
}
