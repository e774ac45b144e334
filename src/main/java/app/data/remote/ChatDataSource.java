/*
 * Declares Kotlin suspend-style loaders for chat attachments and messages: each takes request
 * parameters and search state, and delivers its result through the trailing Continuation.
 */
package app.data.remote;

import app.response.SearchState;

import kotlin.coroutines.Continuation;

import network.BaseUrl;

import payment.PaymentMethod;

public interface ChatDataSource {
   Object loadAttachments(PaymentMethod paymentMethod, RequestParams requestParams, SearchState searchState, Continuation continuation);

   Object loadMessages(BaseUrl baseUrl, RequestParams requestParams, SearchState searchState, Continuation continuation);
}
