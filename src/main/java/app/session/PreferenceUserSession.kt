/*
 * Keeps the user's token, profile, account status and many one-off UI flags in a private
 * SharedPreferences file, and publishes sign-in, sign-out and email changes through a replaying
 * event stream. Most flags follow one pattern: a setter stores the current time or a boolean, and
 * a getter compares that stored time with the clock or a fixed window. The token is also cached in
 * memory. setToken() and resetState() update the cache, the stored value and the account status
 * before emitting an event, so listeners read consistent state. The inline-filter flag is the one
 * setting held only in memory.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import app.injection.LocalConfig
import app.injection.UserSession
import app.injection.UserSession.AccountState
import app.injection.UserSession.ReminderChoice
import app.injection.UserSession.SessionEvent
import com.teldevo.shared.common.model.EmptyBody
import com.teldevo.shared.common.model.User
import credentials.CredentialStore
import identity.IdentityProvider
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import app.logging.Logger
import theme.AppTheme

class PreferenceUserSession(
    private val context: Context,
    private val localConfig: LocalConfig,
    private val identityProvider: IdentityProvider,
    private val credentialStore: CredentialStore
) : UserSession {

    /**
     * Every key of this class lives in this one file. apply() updates the in-memory copy at once
     * and writes to disk in the background, so reads right after a write see the new value.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    /**
     * A BehaviorSubject replays its latest event, so each new subscriber to observeChanges() first
     * gets the current sign-in state and then later changes.
     */
    private val sessionEvents = BehaviorSubject.create<SessionEvent>()
    /**
     * Null means either not yet loaded from preferences or signed out; getToken() tells the two
     * apart by reading the stored value.
     */
    private var token: String? = null
    /**
     * Not persisted, so each new instance starts with false.
     */
    private var showInlineFilters: Boolean = false

    init {
        // Seeds the stream so it is never empty. hasToken() goes through getToken(), which also
        // fills the token cache.
        sessionEvents.onNext(if (hasToken()) SessionEvent.SIGN_IN else SessionEvent.SIGN_OUT)
    }

    override fun hasRecordedFirstClickOut(): Boolean {
        // The Long.MAX_VALUE default keeps this false until recordFirstClickOut() stores a time.
        // After that it stays true.
        return preferences.getLong("first_clickout_timestamp", Long.MAX_VALUE) <= System.currentTimeMillis()
    }

    override fun recordFirstClickOut() {
        preferences.edit().putLong("first_clickout_timestamp", System.currentTimeMillis()).apply()
    }

    override fun hasRecordedFirstDetailsOpen(): Boolean {
        // Same pattern as the first click-out: the key is absent until recordFirstDetailsOpen()
        // runs, and it stays true afterwards.
        return preferences.getLong("first_details_open_timestamp", Long.MAX_VALUE) <= System.currentTimeMillis()
    }

    override fun recordFirstDetailsOpen() {
        preferences.edit().putLong("first_details_open_timestamp", System.currentTimeMillis()).apply()
    }

    override fun isEarthWeekPromotionSilenced(): Boolean {
        return preferences.getLong("earthweek_promotion_silence_timestamp", Long.MAX_VALUE) <= System.currentTimeMillis()
    }

    override fun silenceEarthWeekPromotion() {
        preferences.edit().putLong("earthweek_promotion_silence_timestamp", System.currentTimeMillis()).apply()
    }

    override fun wasConversationTabOpened(): Boolean {
        return preferences.getBoolean("was_conversation_tab_opened", false)
    }

    override fun shouldShowRatingView(): Boolean {
        // silenceRatingView() stores now plus its argument. This turns true once more than
        // localConfig.r() hours have passed since that stored instant. With nothing stored it
        // reads 0, so it is normally true.
        return System.currentTimeMillis() - getRatingViewTimestamp() > TimeUnit.HOURS.toMillis(localConfig.r())
    }

    /**
     * Stores the time only. This class never compares it; callers read it back through
     * getSignUpPromotionSilencedAt().
     */
    override fun silenceSignUpPromotion() {
        preferences.edit().putLong("signup_promotion_silence_timestamp", System.currentTimeMillis()).apply()
    }

    override fun setConversationTabOpened(state: Boolean) {
        preferences.edit().putBoolean("was_conversation_tab_opened", state).apply()
    }

    override fun isPostBookingNotificationSilenced(): Boolean {
        // True only within 24 hours after silencePostBookingNotification(). The default of 0 keeps
        // it false until silencePostBookingNotification() has run.
        return preferences.getLong("post_booking_notification_silence_timestamp", 0) > System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
    }

    override fun silencePostBookingNotification() {
        preferences.edit().putLong("post_booking_notification_silence_timestamp", System.currentTimeMillis()).apply()
    }

    override fun hasOpenedDetails(): Boolean = preferences.getBoolean("details_opened", false)

    override fun markDetailsOpened() {
        preferences.edit().putBoolean("details_opened", true).apply()
    }

    override fun hasUserDetails(): Boolean {
        // setUser() writes all three fields together and resetState() clears them. A null field in
        // the User removes its key, which makes this false.
        return getUserId() != null && getEmail() != null && getName() != null
    }

    override fun setCredentialPickerDismissed(dismissed: Boolean) {
        preferences.edit().putBoolean("credential_picker_dismiss", dismissed).apply()
    }

    override fun shouldOfferSignUp(): Boolean {
        // Offer sign-up when never answered, or when "later" was chosen more than localConfig.B() hours ago
        return !hasToken()
                && (getSignUpPreference() == ReminderChoice.NONE
                || getSignUpPreference() == ReminderChoice.LATER && System.currentTimeMillis() - getSignUpTimestamp() > localConfig.B() * 3600000)
    }

    override fun isCredentialPickerDismissed(): Boolean {
        return preferences.getBoolean("credential_picker_dismiss", false)
    }

    override fun setShowInlineFilters(state: Boolean) {
        // Only the field changes. Nothing is emitted on sessionEvents.
        this.showInlineFilters = state
    }

    override fun shouldShowInlineFilters(): Boolean {
        return showInlineFilters
    }

    override fun getEmail(): String? {
        return preferences.getString("user_email", null)
    }

    override fun isAgreementCardDismissed(): Boolean {
        return preferences.getBoolean("dismiss_agreement_card", false)
    }

    override fun getPendingEmail(): String? {
        // The "email" key is separate from "user_email". resetState() does not clear it.
        return preferences.getString("email", null)
    }

    override fun signOut() {
        resetState()
    }

    override fun setUserDealsEnabled(enabled: Boolean) {
        // Stored as 1 or 0. getUserDealsSetting() returns -1 until this has been called once.
        preferences.edit().putInt("user_deals", if (enabled) 1 else 0).apply()
    }

    override fun resetState() {
        // The order matters: the cache and stored profile are cleared first, then the external
        // sign-outs run, and the status and SIGN_OUT event come last, so observers see cleared
        // data. The theme, pending email, counters and flags survive.
        Logger.t("UserSession").i("Sign out")
        token = null
        // Putting a null string removes the key. Each line opens its own editor, so each removal
        // is applied separately.
        preferences.edit().putString("token", null).apply()
        preferences.edit().putString("user_email", null).apply()
        preferences.edit().putString("user_name", null).apply()
        preferences.edit().putString("user_id", null).apply()
        preferences.edit().putString("last_active_vouchers_fingerprint", null).apply()
        identityProvider.signOut(context)
        // The sign-out result and any error are ignored
        credentialStore.signOut(context)
            .subscribe(
                { _: EmptyBody -> },
                { _: Throwable -> })
        // Saved before the event so that getStatus() already returns SIGNED_OUT inside listeners.
        saveStatus(AccountState.SIGNED_OUT)
        sessionEvents.onNext(SessionEvent.SIGN_OUT)
    }

    /**
     * The token is cached and stored before SIGN_IN is emitted, so observers calling hasToken()
     * get true.
     */
    override fun setToken(newToken: String) {
        Logger.t("UserSession").i("Sign in")
        token = newToken
        preferences.edit().putString("token", newToken).apply()
        saveStatus(AccountState.SIGNED_IN)
        sessionEvents.onNext(SessionEvent.SIGN_IN)
    }

    override fun getLastActiveVouchersFingerprint(): String {
        // The default is non-null, so a missing key yields it and the !! only narrows the type.
        return preferences.getString("last_active_vouchers_fingerprint", "")!!
    }

    override fun getUserDealsSetting(): Int {
        return preferences.getInt("user_deals", -1)
    }

    override fun setPendingEmail(email: String?) {
        preferences.edit().putString("email", email).apply()
    }

    override fun setLastActiveVouchersFingerprint(value: String) {
        preferences.edit().putString("last_active_vouchers_fingerprint", value).apply()
    }

    override fun observeChanges(): Observable<SessionEvent> {
        // doOnNext runs once per subscriber, so each event is logged once for every active
        // observer.
        return sessionEvents
            .doOnNext { sessionEvent -> Logger.t("UserSession").i("Status changed: %s", sessionEvent) }
    }

    override fun getToken(): String? {
        // The stored token is read once and kept in memory. resetState() and setToken() keep both
        // copies in step.
        if (token == null) {
            // After sign-out both copies are null, so each call reads preferences again and gets
            // null again.
            token = preferences.getString("token", null)
        }
        return token
    }

    override fun hasToken(): Boolean {
        return getToken() != null
    }

    override fun setLatestUsedWishListIds(latestUsedWishListIds: Set<String>) {
        preferences.edit().putStringSet("latest_used_wish_list_ids", latestUsedWishListIds).apply()
    }

    override fun getLatestUsedWishListIds(): Set<String> {
        // As with any getStringSet() result, callers must not modify the returned set. They should
        // pass a new set to setLatestUsedWishListIds() instead.
        return preferences.getStringSet("latest_used_wish_list_ids", hashSetOf())!!
    }

    override fun setSignUpReminderChoice(preference: ReminderChoice) {
        // The choice and its time go in one editor, so they commit together. shouldOfferSignUp()
        // measures the LATER delay from this timestamp.
        preferences.edit()
            .putString("sing_up_prefenrece", preference.name)
            .putLong("sing_up_prefenrece_timetamp", System.currentTimeMillis())
            .apply()
    }

    fun getSignUpPreference(): ReminderChoice {
        val readString = preferences.getString("sing_up_prefenrece", ReminderChoice.NONE.name)
        // Only names written by setSignUpReminderChoice() parse. NONE is returned when nothing is stored.
        return ReminderChoice.valueOf(readString!!)
    }

    private fun getSignUpTimestamp(): Long {
        return preferences.getLong("sing_up_prefenrece_timetamp", 0)
    }

    fun getRatingViewTimestamp(): Long {
        // This can lie in the future when silenceRatingView() was given a positive argument.
        return preferences.getLong("rating_view_prefenrece_timetamp", 0)
    }

    override fun silenceRatingView(extraMillis: Long) {
        // For example, extraMillis = 3,600,000 stores now plus one hour, so shouldShowRatingView()
        // stays false for one hour more than the r() window.
        preferences.edit().putLong("rating_view_prefenrece_timetamp", System.currentTimeMillis() + extraMillis).apply()
    }

    override fun getSignUpPromotionSilencedAt(): Long {
        return preferences.getLong("signup_promotion_silence_timestamp", 0)
    }

    private fun saveStatus(status: AccountState) {
        // Stored as the enum name, which getStatus() parses back with valueOf().
        preferences.edit().putString("status", status.name).apply()
    }

    override fun getName(): String? {
        return preferences.getString("user_name", null)
    }

    override fun silenceUpdatePromotion() {
        preferences.edit().putLong("update_promotion_silence_timestamp", System.currentTimeMillis()).apply()
    }

    override fun getAppTheme(): AppTheme? {
        val theme: String? = preferences.getString("app_theme", null)
        // Only a stored string that matches a constant name parses, because valueOf() throws on
        // anything else. A missing key gives null.
        return if (theme != null) AppTheme.valueOf(theme) else null
    }

    override fun setAppTheme(theme: AppTheme?) {
        // A null theme removes the key, so getAppTheme() then returns null.
        preferences.edit().putString("app_theme", theme?.toString()).apply()
    }

    override fun getPropertyReviewDismissCount(orderId: String): Int {
        // The key is prefixed with orderId, so each order keeps its own count, starting at 0.
        return preferences.getInt("${orderId}_property_review_promotion_dismiss_count", 0)
    }

    override fun setUser(user: User) {
        Logger.t("UserSession").i("Set user: %s", user)
        // The three fields go in one editor and commit together.
        preferences.edit()
            .putString("user_email", user.email)
            .putString("user_id", user.userId)
            .putString("user_name", user.userName)
            .apply()
        // Emitted on every call, even when the stored values are unchanged.
        sessionEvents.onNext(SessionEvent.EMAIL_CHANGED)
    }

    override fun incrementPropertyReviewDismissCount(orderId: String) {
        // Reads the current count and writes it plus one: 2 becomes 3.
        preferences.edit().putInt("${orderId}_property_review_promotion_dismiss_count", getPropertyReviewDismissCount(orderId) + 1).apply()
    }

    override fun getUpdatePromotionSilencedAt(): Long {
        return preferences.getLong("update_promotion_silence_timestamp", 0)
    }

    override fun getStatus(): AccountState {
        // NEW_USER is returned until setToken() or resetState() has saved a status.
        val name = preferences.getString("status", AccountState.NEW_USER.name)
        return AccountState.valueOf(name!!)
    }

    override fun getUserId(): String? {
        return preferences.getString("user_id", null)
    }

    override fun incrementUpcomingTripDismissCount(orderId: String) {
        // Keyed per order in the same way as the property-review count, so each order starts at 0
        // and increments by one.
        preferences.edit().putInt("${orderId}_upcoming_trip_promotion_dismiss_count", getUpcomingTripDismissCount(orderId) + 1).apply()
    }

    override fun getUpcomingTripDismissCount(orderId: String): Int {
        return preferences.getInt("${orderId}_upcoming_trip_promotion_dismiss_count", 0)
    }

}
