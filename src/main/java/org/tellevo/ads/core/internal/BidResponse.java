package org.tellevo.ads.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tellevo.ads.common.log.AdsLog;

/**
 * Parsed once in the constructor; hasError reports a malformed body.
 */
public class BidResponse {
    private String id;
    private String cur;
    private String errorMessage;
    private boolean failed = false;
    private final List<Bid> bids = new ArrayList<>();
    private ExtData ext;
    private long timestamp;
    private String selectedBidId;

    public BidResponse(String json) {
        parse(json);
    }

    // Picks the bid with the highest CPM.
    public Bid selectBid() {
        // Empty or unparseable responses have no bids, so null is returned.
        if (bids.isEmpty()) {
            return null;
        }
        Bid best = bids.get(0);
        for (int i = 1; i < bids.size(); i++) {
            // Strict comparison keeps the earliest bid when CPMs tie.
            if (bids.get(i).getCpm() > best.getCpm()) {
                best = bids.get(i);
            }
        }
        selectedBidId = best.getId();
        return best;
    }

    private void parse(String json) {
        try {
            // Invalid JSON or null input stops here, leaving the response with no bids.
            JSONObject jsonObj = new JSONObject(json);
            this.id = jsonObj.optString("id");
            this.cur = jsonObj.optString("cur");
            JSONArray bidsArray = jsonObj.optJSONArray("bids");
            if (bidsArray != null) {
                for (int i = 0; i < bidsArray.length(); i++) {
                    // Non-object entries yield null and are skipped.
                    Bid bid = Bid.parse(bidsArray.optJSONObject(i));
                    if (bid != null) {
                        this.bids.add(bid);
                    }

                }
            }
            if (jsonObj.has("ext")) {
                this.ext = new ExtData();
                JSONObject extJson = jsonObj.optJSONObject("ext");
                this.ext.parse(extJson);
            }
            // Set only on successful parse.
            timestamp = System.currentTimeMillis();
        } catch (JSONException e) {
            failed = true;
            errorMessage = "Failed to parse JSON String: " + e.getMessage();
            AdsLog.eTag("AdResponse", errorMessage);
        }
    }

    public boolean hasError() {
        return failed;
    }
}
