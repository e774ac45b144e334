/*
 * Fetches the details of one order through the given SearchState and turns the JSON reply into
 * OrderDetails.
 */
package app.order

import json.parseJson
import network.ComparisonManager
import app.response.JsonResponse
import network.SearchState
import orderdata.OrderErrorType
import orderdata.parseError

import com.teldevo.sdk.model.order.OrderError

class OrderDetailsFetcher : MenuItem2 {

    override suspend fun fetchOrderDetails(
        uref: String,
        orderId: String,
        api: SearchState
    ): OrderDetails {
        val query = dg.o_2()
            .apply {
                d("version", "2.0.0")
                d("uref", uref)
            }
            .n()
        val path = "/booking/api/order/details/$orderId"

        val response = api.request(dg.w_2.a(), path, dg.B_2.a(), ComparisonManager, query, null)
        // Any response that is not a JsonResponse throws OrderError, with the path and the
        // response text in its message.
        if (response !is JsonResponse) {
            throw OrderError(OrderErrorType.generic(), "$path:$response")
        }
        // An error found in the body throws before parseOrderDetails runs, so an error reply never
        // reaches the order parser.
        response.body
            .parseJson(path)
            .parseError()
            ?.let { throw OrderError(OrderErrorType.generic(), error = it) }
        return response.body
            .parseJson(path)
            .parseOrderDetails()
    }
}
