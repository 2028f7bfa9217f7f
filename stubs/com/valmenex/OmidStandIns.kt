// Stand-ins for the OMID library's static state helpers (shaded in the Unity Ads SDK), not the real thing.
package com.valmenex

import android.app.UiModeManager
import com.iab.omid.library.unity3d.adsession.OutputDeviceStatus
import org.json.JSONObject

object OmidStateJson {
    @JvmStatic
    fun create(x: Int, y: Int, width: Int, height: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", width).put("height", height)
}

object OutputDeviceMonitor {
    @JvmField
    var status: OutputDeviceStatus = OutputDeviceStatus.UNKNOWN
}

object UiModeHolder {
    @JvmField
    var uiModeManager: UiModeManager? = null
}
