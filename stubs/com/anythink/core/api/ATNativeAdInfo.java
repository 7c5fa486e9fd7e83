// Stand-in for the TopOn ad SDK: info about a native ad rendered by a full-screen ad.
package com.anythink.core.api;

public class ATNativeAdInfo {
}
