/*
 * Borrows the container from the NativeAdListener it wraps, so dismissing a native ad empties that
 * same container; its visibility is left unchanged.
 */
package f.ads;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

/**
 点击关闭按钮时清空广告容器
 */
public class DislikeListener extends ATNativeDislikeListener {
    public final NativeAdListener listener;
    public DislikeListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        listener.container.removeAllViews();
    }
}
