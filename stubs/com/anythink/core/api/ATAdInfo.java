// Stand-in for the TopOn ad SDK: info about a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
}
