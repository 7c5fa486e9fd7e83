package com.event;

/**
 * Posted when an interstitial closes, so playback can go on.
 */
public final class OnResumePlay {
}
