// Stand-in for the TopOn ad SDK: options passed when showing an ad.
package com.anythink.core.api;

public class ATShowConfig {
    public String scenarioId, showCustomExt;

    public static class Builder {
        private final ATShowConfig config = new ATShowConfig();

        public Builder scenarioId(String id) { config.scenarioId = id; return this; }
        public Builder showCustomExt(String ext) { config.showCustomExt = ext; return this; }
        public ATShowConfig build() { return config; }
    }
}
