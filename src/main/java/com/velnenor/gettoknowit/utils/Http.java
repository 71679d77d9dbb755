package com.velnenor.gettoknowit.utils;

/**
 * Defines a set of different Http values that might be useful.
 */
public interface Http {

    /**
     * Different Http methods.
     */
    interface Method {
        String GET = "GET";
        String POST = "POST";
    }

    /**
     * Different Http status
     */
    interface Status {
        /**
         * Success with an empty response body.
         */
        int SC_NO_CONTENT = 204;
    }

}
