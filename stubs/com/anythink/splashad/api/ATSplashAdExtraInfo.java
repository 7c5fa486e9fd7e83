// Stand-in for the TopOn ad SDK: extra info given when a splash ad closes.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
