// Stand-in for the Facebook Audience Network SDK's NativeAdView: an ad service, not rebuilt here.
// No ad ever loads, so there is nothing to render: it gives an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
