// Stands in for the Baidu feed-ad SDK's RequestParameters (what kind of ad to ask for).
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        public Builder setAdsType(int adsType) {
            return this;
        }

        public Builder confirmDownloading(boolean confirm) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
