/*
 * Pairs an ErrorCode with a free-text message, and lets an integer code be mapped back to its
 * ErrorCode constant through fromCode.
 */
package com.valvozo.android.api;

public class ColorTvError {
    public enum ErrorCode {
        NO_ADS(1),
        NETWORK_ERROR(2),
        INVALID_REQUEST(3),
        INTERNAL_SERVER_ERROR(4),
        INTERNAL_SDK_ERROR(5);

        /**
         * Scans every constant in declaration order and returns the first whose code equals the
         * argument; any unmatched value, such as 0 or 6, yields null, so callers must check for
         * null.
         */
        public static ErrorCode fromCode(int code) {
            for (ErrorCode errorCode : values()) {
                if (errorCode.getCode() == code) {
                    return errorCode;
                }
            }
            return null;
        }

        /**
         * The codes run from 1 to 5 and are all distinct, so fromCode can match at most one
         * constant.
         */
        private int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    private ErrorCode errorCode;
    private String errorMessage;

    public ColorTvError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
