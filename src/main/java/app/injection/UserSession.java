/*
 * Contract for the user's session state and preferences: token, identity, email, theme, promotion
 * and reminder silencing, per-order dismissal counters, and one-time flags such as the first
 * details open or first click-out. Callers can watch changes as SessionEvent values through
 * observeChanges(), an RxJava Observable. Three nested enums describe the reminder choice, the
 * account state and the kinds of session event.
 */
package app.injection;

import com.teldevo.shared.common.model.User;

import io.reactivex.Observable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.util.Set;

public interface UserSession {

    void setSignUpReminderChoice(ReminderChoice choice);

    void silenceUpdatePromotion();

    void silenceSignUpPromotion();

    void signOut();

    void silenceEarthWeekPromotion();

    int getUserDealsSetting();

    boolean isAgreementCardDismissed();

    String getPendingEmail();

    String getEmail();

    /**
     * The update and sign-up promotions' silenced-at times are plain long values; this interface
     * does not fix their unit.
     */
    long getUpdatePromotionSilencedAt();

    long getSignUpPromotionSilencedAt();

    String getName();

    theme.AppTheme getAppTheme();

    /**
     * Ids of the wish lists used last.
     */
    Set<String> getLatestUsedWishListIds();

    /**
     * Returns one of NEW_USER, SIGNED_IN or SIGNED_OUT. This interface states no link between this
     * status and hasToken().
     */
    AccountState getStatus();

    String getToken();

    String getUserId();

    boolean shouldShowInlineFilters();

    /**
     * Keyed by order id; the matching increment method takes the same key.
     */
    int getPropertyReviewDismissCount(String orderId);

    int getUpcomingTripDismissCount(String orderId);

    boolean hasUserDetails();

    boolean hasToken();

    boolean wasConversationTabOpened();

    boolean isEarthWeekPromotionSilenced();

    boolean hasRecordedFirstDetailsOpen();

    /** Whether the user has opened an offer's details before, on this device. */
    boolean hasOpenedDetails();

    void markDetailsOpened();

    boolean isPostBookingNotificationSilenced();

    boolean shouldOfferSignUp();

    boolean isCredentialPickerDismissed();

    boolean shouldShowRatingView();

    Observable<SessionEvent> observeChanges();

    void recordFirstDetailsOpen();

    void silencePostBookingNotification();

    /**
     * resetState and signOut are separate operations, and this interface does not say how their
     * effects differ.
     */
    void resetState();

    void setPendingEmail(String email);

    void incrementUpcomingTripDismissCount(String orderId);

    void incrementPropertyReviewDismissCount(String orderId);

    void silenceRatingView(long extraMillis);

    void setToken(String str);

    void setConversationTabOpened(boolean value);

    void setAppTheme(theme.AppTheme appTheme);

    void setCredentialPickerDismissed(boolean value);

    void setUserDealsEnabled(boolean value);

    void setLastActiveVouchersFingerprint(String str);

    void setLatestUsedWishListIds(Set<String> set);

    void setUser(User user);

    void setShowInlineFilters(boolean value);

    void recordFirstClickOut();

    boolean hasRecordedFirstClickOut();

    /**
     * Exactly two choices, NONE or LATER, passed to setSignUpReminderChoice.
     */
    public enum ReminderChoice {

        NONE, LATER;

        private static final EnumEntries<ReminderChoice> ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Account status returned by getStatus().
     */
    public enum AccountState {

        NEW_USER, SIGNED_IN, SIGNED_OUT;

        private static final EnumEntries<AccountState> ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Event kinds emitted by observeChanges().
     */
    public enum SessionEvent {

        SIGN_IN, SIGN_OUT, EMAIL_CHANGED;

        private static final EnumEntries<SessionEvent> ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Read side of setLastActiveVouchersFingerprint.
     */
    String getLastActiveVouchersFingerprint();

}
