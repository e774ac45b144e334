package languages

import response.ResponseClient

/** Where the list of the app's languages comes from. */
internal interface LanguageSource {
    suspend fun fetch(client: ResponseClient): List<Language>
}
