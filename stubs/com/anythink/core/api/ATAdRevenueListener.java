// Stand-in for the TopOn ad SDK: revenue callback of a shown ad.
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo atAdInfo);
}
