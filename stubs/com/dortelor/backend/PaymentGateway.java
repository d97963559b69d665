/*
 * Stand-in for the card payment gateway (billing) behind DortelorApplication.URL_IAMPORT, part of the backend
 * replacement (see BackendServer). Billing can't be had: the server's gateway, NOT_PAID, answers every charge
 * "not paid". Only code among the tests may install a paying one, through BackendServer.setPaymentGateway.
 */
package com.dortelor.backend;

import com.google.gson.JsonObject;

public interface PaymentGateway {

    /**
     * Charges the registered card c_id of the user for amount (won).
     *
     * @param request the whole JSON the app sent to URL_IAMPORT (opt "AP")
     * @return true when the payment went through
     */
    boolean pay(String userId, String cardUid, int amount, JsonObject request);

    /** The server's gateway: nothing is ever paid. */
    PaymentGateway NOT_PAID = (userId, cardUid, amount, request) -> false;
}
