// Stand-in for the GroMore ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.GMAd;

/**
 * Stand-in for the GroMore ad SDK's native feed ad.
 */
public class GMUnifiedNativeAd extends GMAd {

    public GMUnifiedNativeAd(Context context, String codeId) {
        super(context, codeId);
    }

    public View getExpressView() {
        return labelView("feed");
    }
}
