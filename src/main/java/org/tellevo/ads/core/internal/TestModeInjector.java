package org.tellevo.ads.core.internal;

import java.util.UUID;

/**
 * Gives every request a fresh random id and marks it as test traffic when enabled.
 */
public class TestModeInjector extends RequestFiller {
    private final boolean testMode;

    public TestModeInjector(boolean testMode) {
        this.testMode = testMode;
    }

    @Override
    public void fill(BidRequest bidRequest) {
        // The id is set on each fill, replacing any earlier one.
        setRequestId(bidRequest, UUID.randomUUID().toString());
        applyTestMode(bidRequest);
    }

    private void applyTestMode(BidRequest bidRequest) {
        if (testMode) {
            bidRequest.getExt().put("testMode", true);
        }
    }

    private void setRequestId(BidRequest bidRequest, String requestId) {
        bidRequest.setId(requestId);
    }
}
