/*
 * Holds the client settings the server answers with and carries them between Android components as
 * one JSON string: writeToParcel writes the output of toJson, and createFromParcel parses it back
 * with fromJson. Both sides go through the key constants in the companion. fromJson throws on the
 * parts it needs (user, endpoints, session, currency, the country and market codes, and the
 * token). It fills defaults for the parts it can do without: ab, click_id, remote_config, tags,
 * markets and the endpoint URLs. environmentInfo turns the stored user and A/B choices back into
 * request parameters, stamped with fetchedAt.
 */
package languages

import android.os.Parcel
import android.os.Parcelable
import app.environment.Market
import app.environment.Visitor
import model.ClientConfig
import model.parse
import network.AuthToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * The client settings the server answers with: the user's and A/B choices, the tests this client
 * is in, remote configuration, the market's addresses, the session, the currency and the markets
 * the app serves.
 *
 * Parcelled as its JSON form ([toJson]), which [fromJson] reads back.
 */
data class SettingsResponse(
    val userSettings: UserSettings,
    val abTestSettings: AbTestSettings,
    val abTests: AbTests,
    val remoteSettings: RemoteSettings?,
    val endpoints: Endpoints,
    val session: Session,
    val tags: Tags,
    val currency: Currency,
    val clickIdLengths: ClickIdLengthCollection,
    val fetchedAt: Long,
    val markets: List<Market> = emptyList(),
) : Parcelable {

    /** A single value as the server sends it. */
    data class Value(val value: String)

    /** The market's country and the addresses the app talks to; null ones fall back locally. */
    data class Endpoints(
        val countryCode: Value,
        val marketCode: Value,
        val baseUrl: Value?,
        val userBaseUrl: Value?,
        val apiBaseUrl: Value?,
        val assetBaseUrl: Value?,
        val userName: Value?,
    )

    /**
     * The token is required when reading JSON, while a missing market id is read as an empty
     * string by optString.
     */
    data class Session(val authToken: AuthToken, val marketId: String)

    /**
     * Written as a JSON array of strings and read back one element at a time; a missing array
     * gives an empty list.
     */
    data class Tags(val list: List<String>)

    /** The request form these settings are fetched again with. */
    val environmentInfo: SettingsRequest
        get() = SettingsRequest(fetchedAt, userSettings.toRequest() + abTestSettings.toRequest())

    /**
     * Writes the same keys that fromJson reads. The remote config is left out when it is null. A
     * null endpoint URL is dropped by putOpt, so optValue later reads it back as null. A/B tests
     * and markets become arrays of small objects, and click id lengths become a nested object
     * keyed by the lengths map's keys.
     */
    fun toJson(): JSONObject = JSONObject()
        .put(USER, JSONObject().put(ID, userSettings.userId).put(LOCALE, userSettings.locale.toString()))
        .put(
            AB,
            JSONObject()
                .put(VARIANT, abTestSettings.variant)
                .put(ADDRESS, abTestSettings.address)
                .put(TESTS, JSONArray(abTests.items.map { JSONObject().put(NAME, it.name).put(VALUE, it.value) })),
        )
        .apply { remoteSettings?.let { put(REMOTE_CONFIG, JSONObject(it.settingsMap)) } }
        .put(
            ENDPOINTS,
            JSONObject()
                .put(COUNTRY_CODE, endpoints.countryCode.value)
                .put(MARKET_CODE, endpoints.marketCode.value)
                .putOpt(BASE_URL, endpoints.baseUrl?.value)
                .putOpt(USER_BASE_URL, endpoints.userBaseUrl?.value)
                .putOpt(API_BASE_URL, endpoints.apiBaseUrl?.value)
                .putOpt(ASSET_BASE_URL, endpoints.assetBaseUrl?.value)
                .putOpt(USER_NAME, endpoints.userName?.value),
        )
        .put(SESSION, JSONObject().put(TOKEN, session.authToken.value).put(MARKET_ID, session.marketId))
        .put(TAGS, JSONArray(tags.list))
        .put(CURRENCY, currency.code)
        .put(
            CLICK_ID,
            JSONObject().put(DEFAULT, clickIdLengths.defaultLength).put(LENGTHS, JSONObject(clickIdLengths.lengths)),
        )
        .put(FETCHED_AT, fetchedAt)
        .put(MARKETS, JSONArray(markets.map { JSONObject().put(ID, it.id).put(COUNTRY_CODE, it.country).put(BASE_URL, it.domain) }))

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents() = 0

    /**
     * Only the JSON string is written, so anything toJson leaves out does not survive the parcel.
     * For example, markets come back with a Visitor whose ip is null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(toJson().toString())
    }

    /**
     * The companion is named CREATOR because Android looks up a Parcelable's creator under that
     * static name. Its keys are shared by toJson and fromJson, so changing one changes what is
     * written and what is read at once.
     */
    companion object CREATOR : Parcelable.Creator<SettingsResponse> {
        private const val USER = "user"
        /**
         * Used for both the user's id and each market's id. COUNTRY_CODE and BASE_URL are likewise
         * reused in the endpoints object and in each market object.
         */
        private const val ID = "id"
        private const val LOCALE = "locale"
        private const val AB = "ab"
        private const val VARIANT = "variant"
        private const val ADDRESS = "address"
        private const val TESTS = "tests"
        private const val NAME = "name"
        private const val VALUE = "value"
        private const val REMOTE_CONFIG = "remote_config"
        private const val ENDPOINTS = "endpoints"
        private const val COUNTRY_CODE = "country_code"
        private const val MARKET_CODE = "market_code"
        private const val BASE_URL = "base_url"
        private const val USER_BASE_URL = "user_base_url"
        private const val API_BASE_URL = "api_base_url"
        private const val ASSET_BASE_URL = "asset_base_url"
        private const val USER_NAME = "user_name"
        private const val SESSION = "session"
        private const val TOKEN = "token"
        private const val MARKET_ID = "market_id"
        private const val TAGS = "tags"
        private const val CURRENCY = "currency"
        private const val CLICK_ID = "click_id"
        private const val DEFAULT = "default"
        private const val LENGTHS = "lengths"
        private const val FETCHED_AT = "fetched_at"
        private const val MARKETS = "markets"

        /**
         * Reads the server's JSON. Missing required parts throw [org.json.JSONException]; an
         * unparsable locale falls back to the default locale's language.
         */
        fun fromJson(json: JSONObject): SettingsResponse {
            // getJSONObject throws a JSONException when user, endpoints or session is missing or
            // is not an object. ab and click_id fall back to empty objects, so all their fields
            // take their opt defaults.
            val user = json.getJSONObject(USER)
            val ab = json.optJSONObject(AB) ?: JSONObject()
            val endpoints = json.getJSONObject(ENDPOINTS)
            val session = json.getJSONObject(SESSION)
            val clickId = json.optJSONObject(CLICK_ID) ?: JSONObject()
            // Worked example: a click_id of {"lengths":{"a":"8"}} with no default gives the map
            // a→8 and ClickIdLengthCollection.DEFAULT_LENGTH as the default. A length that is not
            // an integer string makes toInt throw a NumberFormatException. A missing fetched_at
            // reads as 0 through optLong, the value SettingsRequest uses when settings were not
            // fetched.
            return SettingsResponse(
                userSettings = UserSettings(
                    user.optString(ID),
                    ClientConfig.parse(user.optString(LOCALE))
                        ?: ClientConfig(java.util.Locale.getDefault().language),
                ),
                abTestSettings = AbTestSettings(ab.optString(VARIANT), ab.optString(ADDRESS)),
                abTests = AbTests(
                    ab.optJSONArray(TESTS).objects().map { AbTest(it.getString(NAME), it.optString(VALUE)) },
                ),
                remoteSettings = json.optJSONObject(REMOTE_CONFIG)?.let { RemoteSettings(it.strings()) },
                endpoints = Endpoints(
                    countryCode = Value(endpoints.getString(COUNTRY_CODE)),
                    marketCode = Value(endpoints.getString(MARKET_CODE)),
                    baseUrl = endpoints.optValue(BASE_URL),
                    userBaseUrl = endpoints.optValue(USER_BASE_URL),
                    apiBaseUrl = endpoints.optValue(API_BASE_URL),
                    assetBaseUrl = endpoints.optValue(ASSET_BASE_URL),
                    userName = endpoints.optValue(USER_NAME),
                ),
                session = Session(AuthToken(session.getString(TOKEN)), session.optString(MARKET_ID)),
                tags = Tags(json.optJSONArray(TAGS).let { tags ->
                    if (tags == null) emptyList() else (0 until tags.length()).map { tags.getString(it) }
                }),
                currency = Currency(json.getString(CURRENCY)),
                clickIdLengths = ClickIdLengthCollection(
                    clickId.optJSONObject(LENGTHS)?.strings()?.mapValues { it.value.toInt() } ?: emptyMap(),
                    clickId.optInt(DEFAULT, ClickIdLengthCollection.DEFAULT_LENGTH),
                ),
                fetchedAt = json.optLong(FETCHED_AT),
                markets = json.optJSONArray(MARKETS).objects().map {
                    // Each market needs an id and a country code, or getString throws; its base
                    // URL is optional.
                    Market(it.getString(ID), it.getString(COUNTRY_CODE), it.optString(BASE_URL), Visitor(ip = null))
                },
            )
        }

        /**
         * A null string from the parcel becomes empty text, which the JSONObject constructor
         * rejects with a JSONException.
         */
        override fun createFromParcel(source: Parcel): SettingsResponse =
            fromJson(JSONObject(source.readString().orEmpty()))

        /**
         * Required by Parcelable.Creator, which uses it to build typed arrays filled with nulls.
         */
        override fun newArray(size: Int) = arrayOfNulls<SettingsResponse>(size)

        /**
         * An absent key and an explicit JSON null both give null. That way, a URL that toJson
         * omitted and a null sent by the server read back the same.
         */
        private fun JSONObject.optValue(name: String): Value? =
            if (has(name) && !isNull(name)) Value(getString(name)) else null

        /**
         * Maps every key of the object through getString, so a nested object or array under some
         * key is read as its text.
         */
        private fun JSONObject.strings(): Map<String, String> =
            keys().asSequence().associateWith { getString(it) }

        /**
         * A null array gives an empty list; any element that is not an object makes getJSONObject
         * throw.
         */
        private fun JSONArray?.objects(): List<JSONObject> =
            if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }
    }
}
