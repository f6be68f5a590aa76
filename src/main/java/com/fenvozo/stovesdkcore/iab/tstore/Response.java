package com.fenvozo.stovesdkcore.iab.tstore;

/**
 * The T store's reply to a payment request.
 */
public class Response {
    public Result result;

    public static class Result {
        public String code;
        public String txid;
        public String receipt;
    }
}
