/*
 * Sealed root for response bodies such as ContentBody and SerializedBody.
 */
package app.response

internal sealed class ResponseBody
