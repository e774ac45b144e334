/*
 * Wraps an EnvironmentChangeSaver as a response body whose equality and hash come only from it.
 */
package app.response

import app.http.EnvironmentChangeSaver

internal class ContentBody(val content: EnvironmentChangeSaver) : ResponseBody() {
    override fun equals(other: Any?) = other is ContentBody && content == other.content
    override fun hashCode() = content.hashCode()
}
