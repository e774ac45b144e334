package app.deeplink

import android.net.Uri

/** The link's query as search params: each name with its first value. */
fun Uri.uriToSearchParams(): Map<String, String> =
    queryParameterNames.associateWith { getQueryParameter(it).orEmpty() }
