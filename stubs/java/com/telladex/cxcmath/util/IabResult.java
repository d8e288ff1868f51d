package com.telladex.cxcmath.util;

/** The billing stand-in's result (see IabHelper): response 0 is a success. */
public class IabResult {

    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
