// Stand-in for the Play Billing client library: which product a purchase flow is for. The
// stand-in store sells nothing, so the flow keeps nothing.
package com.android.billingclient.api;

public final class BillingFlowParams {
    public static final class Builder {
        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
