// Stand-in for the TopOn ad SDK: info for a download confirmation.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
