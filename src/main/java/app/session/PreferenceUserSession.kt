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
     * All state lives in the private "session" file. apply() writes to disk asynchronously, but
     * later reads see the new value at once.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)
    private val sessionEvents = BehaviorSubject.create<SessionEvent>()
    private var token: String? = null
    private var agreementPending: Boolean = false

    init {
        // Seeded at construction so any subscriber to observeChanges() first receives the current
        // state, e.g. SIGN_IN when a token is stored.
        sessionEvents.onNext(if (isEnabled()) SessionEvent.SIGN_IN else SessionEvent.SIGN_OUT)
    }

    override fun hasUser(): Boolean {
        // The Long.MAX_VALUE default keeps this false until markRead() stores a time. After that
        // it stays true.
        return preferences.getLong("first_clickout_timestamp", Long.MAX_VALUE) <= System.currentTimeMillis()
    }

    override fun markRead() {
        preferences.edit().putLong("first_clickout_timestamp", System.currentTimeMillis()).apply()
    }

    override fun isLoggedOut(): Boolean {
        return preferences.getLong("first_details_open_timestamp", Long.MAX_VALUE) <= System.currentTimeMillis()
    }

    override fun refresh() {
        preferences.edit().putLong("first_details_open_timestamp", System.currentTimeMillis()).apply()
    }

    override fun isGuest(): Boolean {
        return preferences.getLong("earthweek_promotion_silence_timestamp", Long.MAX_VALUE) <= System.currentTimeMillis()
    }

    override fun clearUser() {
        preferences.edit().putLong("earthweek_promotion_silence_timestamp", System.currentTimeMillis()).apply()
    }

    override fun isExpired(): Boolean {
        return preferences.getBoolean("was_conversation_tab_opened", false)
    }

    override fun isVisible(): Boolean {
        // setLastSync() stores now plus its argument. This turns true once more than
        // localConfig.r() hours have passed since that stored instant. With nothing stored it
        // reads 0, so it is normally true.
        return System.currentTimeMillis() - getRatingViewTimestamp() > TimeUnit.HOURS.toMillis(localConfig.r())
    }

    override fun clearCache() {
        preferences.edit().putLong("signup_promotion_silence_timestamp", System.currentTimeMillis()).apply()
    }

    override fun setNotifications(state: Boolean) {
        preferences.edit().putBoolean("was_conversation_tab_opened", state).apply()
    }

    override fun isReady(): Boolean {
        // True only within 24 hours after reset(). The default of 0 keeps it false until reset()
        // has run.
        return preferences.getLong("post_booking_notification_silence_timestamp", 0) > System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
    }

    override fun reset() {
        preferences.edit().putLong("post_booking_notification_silence_timestamp", System.currentTimeMillis()).apply()
    }

    override fun hasOpenedDetails(): Boolean = preferences.getBoolean("details_opened", false)

    override fun markDetailsOpened() {
        preferences.edit().putBoolean("details_opened", true).apply()
    }

    override fun isActive(): Boolean {
        // Requires all three fields written by setUser().
        return getUserId() != null && getEmail() != null && getName() != null
    }

    override fun setReady(booked: Boolean) {
        preferences.edit().putBoolean("credential_picker_dismiss", booked).apply()
    }

    /**
     * 3600000 is milliseconds per hour. With B() = 24 and LATER chosen 25 hours ago, this is true.
     * A stored token always makes it false.
     */
    override fun isSignedIn(): Boolean {
        // Offer sign-up when never answered, or when "later" was chosen more than localConfig.B() hours ago
        return !isEnabled()
                && (getSignUpPreference() == ReminderChoice.NONE
                || getSignUpPreference() == ReminderChoice.LATER && System.currentTimeMillis() - getSignUpTimestamp() > localConfig.B() * 3600000)
    }

    override fun isVerified(): Boolean {
        return preferences.getBoolean("credential_picker_dismiss", false)
    }

    override fun setVerified(state: Boolean) {
        // Held only in memory, so it starts as false in every new instance.
        this.agreementPending = state
    }

    override fun hasPendingEmail(): Boolean {
        return agreementPending
    }

    override fun getEmail(): String? {
        return preferences.getString("user_email", null)
    }

    override fun hasConsent(): Boolean {
        return preferences.getBoolean("dismiss_agreement_card", false)
    }

    override fun getAvatarUrl(): String? {
        return preferences.getString("email", null)
    }

    override fun clearPending() {
        resetState()
    }

    override fun setRemembered(remember: Boolean) {
        // Stored as 1 or 0. count() returns -1 until this has been called once.
        preferences.edit().putInt("user_deals", if (remember) 1 else 0).apply()
    }

    /**
     * The in-memory token is cleared first so getToken() cannot return the old value. SIGN_OUT is
     * sent last so observers see the cleared fields.
     */
    override fun resetState() {
        Logger.t("UserSession").i("Sign out")
        token = null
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
        saveStatus(AccountState.SIGNED_OUT)
        sessionEvents.onNext(SessionEvent.SIGN_OUT)
    }

    /**
     * The token is cached and stored before SIGN_IN is emitted, so observers calling isEnabled()
     * get true.
     */
    override fun setName(newToken: String) {
        Logger.t("UserSession").i("Sign in")
        token = newToken
        preferences.edit().putString("token", newToken).apply()
        saveStatus(AccountState.SIGNED_IN)
        sessionEvents.onNext(SessionEvent.SIGN_IN)
    }

    override fun getSessionId(): String {
        return preferences.getString("last_active_vouchers_fingerprint", "")!!
    }

    override fun count(): Int {
        return preferences.getInt("user_deals", -1)
    }

    override fun setAvatarUrl(url: String?) {
        preferences.edit().putString("email", url).apply()
    }

    override fun setSessionId(value: String) {
        preferences.edit().putString("last_active_vouchers_fingerprint", value).apply()
    }

    override fun observeChanges(): Observable<SessionEvent> {
        return sessionEvents
            .doOnNext { sessionEvent -> Logger.t("UserSession").i("Status changed: %s", sessionEvent) }
    }

    override fun getToken(): String? {
        // The stored token is read once and kept in memory. resetState() and setName() keep both
        // copies in step.
        if (token == null) {
            token = preferences.getString("token", null)
        }
        return token
    }

    override fun isEnabled(): Boolean {
        return getToken() != null
    }

    override fun setTrackedIds(latestUsedWishListIds: Set<String>) {
        preferences.edit().putStringSet("latest_used_wish_list_ids", latestUsedWishListIds).apply()
    }

    override fun getTrackedIds(): Set<String> {
        // Android forbids changing the set returned here, so copy it before editing.
        return preferences.getStringSet("latest_used_wish_list_ids", hashSetOf())!!
    }

    override fun applyReminder(preference: ReminderChoice) {
        preferences.edit()
            .putString("sing_up_prefenrece", preference.name)
            .putLong("sing_up_prefenrece_timetamp", System.currentTimeMillis())
            .apply()
    }

    fun getSignUpPreference(): ReminderChoice {
        val readString = preferences.getString("sing_up_prefenrece", ReminderChoice.NONE.name)
        // Only names written by applyReminder() parse. NONE is returned when nothing is stored.
        return ReminderChoice.valueOf(readString!!)
    }

    private fun getSignUpTimestamp(): Long {
        return preferences.getLong("sing_up_prefenrece_timetamp", 0)
    }

    fun getRatingViewTimestamp(): Long {
        return preferences.getLong("rating_view_prefenrece_timetamp", 0)
    }

    override fun setLastSync(timestamp: Long) {
        preferences.edit().putLong("rating_view_prefenrece_timetamp", System.currentTimeMillis() + timestamp).apply()
    }

    override fun getLastSync(): Long {
        return preferences.getLong("signup_promotion_silence_timestamp", 0)
    }

    private fun saveStatus(status: AccountState) {
        preferences.edit().putString("status", status.name).apply()
    }

    override fun getName(): String? {
        return preferences.getString("user_name", null)
    }

    override fun clearAll() {
        preferences.edit().putLong("update_promotion_silence_timestamp", System.currentTimeMillis()).apply()
    }

    override fun getPreferences(): AppTheme? {
        val theme: String? = preferences.getString("app_theme", null)
        return if (theme != null) AppTheme.valueOf(theme) else null
    }

    override fun setPreferences(theme: AppTheme?) {
        preferences.edit().putString("app_theme", theme?.toString()).apply()
    }

    override fun indexOf(orderId: String): Int {
        // The counter is keyed per order, e.g. order A1 uses
        // "A1_property_review_promotion_dismiss_count". It is 0 before the first dismiss.
        return preferences.getInt("${orderId}_property_review_promotion_dismiss_count", 0)
    }

    override fun setUser(user: User) {
        Logger.t("UserSession").i("Set user: %s", user)
        // One edit, so email, id and name are applied together. EMAIL_CHANGED is emitted even when
        // the values are unchanged.
        preferences.edit()
            .putString("user_email", user.email)
            .putString("user_id", user.userId)
            .putString("user_name", user.userName)
            .apply()
        sessionEvents.onNext(SessionEvent.EMAIL_CHANGED)
    }

    override fun incrementPropertyReviewDismissCount(orderId: String) {
        preferences.edit().putInt("${orderId}_property_review_promotion_dismiss_count", indexOf(orderId) + 1).apply()
    }

    override fun getExpiry(): Long {
        return preferences.getLong("update_promotion_silence_timestamp", 0)
    }

    override fun getStatus(): AccountState {
        // NEW_USER until the first sign-in or sign-out stores a status.
        val name = preferences.getString("status", AccountState.NEW_USER.name)
        return AccountState.valueOf(name!!)
    }

    override fun getUserId(): String? {
        return preferences.getString("user_id", null)
    }

    override fun incrementPropertyDismissCount(orderId: String) {
        preferences.edit().putInt("${orderId}_upcoming_trip_promotion_dismiss_count", indexOfItem(orderId) + 1).apply()
    }

    override fun indexOfItem(orderId: String): Int {
        return preferences.getInt("${orderId}_upcoming_trip_promotion_dismiss_count", 0)
    }

}
