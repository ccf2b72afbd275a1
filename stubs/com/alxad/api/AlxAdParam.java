// Stand-in for the Algorix ad SDK's request parameters of a native load (none are set by the adapters).
package com.alxad.api;

public class AlxAdParam {
    public static class Builder {
        public AlxAdParam build() {
            return new AlxAdParam();
        }
    }
}
