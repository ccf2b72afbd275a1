// Stand-in for the TradPlus mediation host's TPError: an error type with the network's code and message.
package com.tradplus.ads.base.common;

public class TPError {
    private final String mErrorType;
    private String mErrorCode = "";
    private String mErrorMessage = "";

    public TPError(String errorType) {
        mErrorType = errorType;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return mErrorType + " (" + mErrorCode + ": " + mErrorMessage + ")";
    }
}
