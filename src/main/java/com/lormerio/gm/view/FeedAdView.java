/*
 * A LinearLayout that, when loadAd is called, loads a native ad for codeId and shows its express
 * view as its only child, converting width and height from dp to pixels.
 */
package com.lormerio.gm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;

import app.puzzle.util.DensityUtil;

/**
 * Shows a feed ad inside itself at the width and height set in dp.
 */
public class FeedAdView extends LinearLayout {

    public String codeId;
    public int width;
    public int height;

    public FeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * codeId is read at once, but width and height only when the load completes, so both must be
     * set before then.
     */
    public void loadAd() {
        GMUnifiedNativeAd ad = new GMUnifiedNativeAd(getContext(), codeId);
        ad.loadAd(() -> {
            // Clearing first keeps a single ad shown when loadAd runs again.
            removeAllViews();
            addView(ad.getExpressView(), new LayoutParams(DensityUtil.dp2px(getContext(), width), DensityUtil.dp2px(getContext(), height)));
        });
    }
}
