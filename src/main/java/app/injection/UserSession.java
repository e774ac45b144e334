package app.injection;

import com.teldevo.shared.common.model.User;

import io.reactivex.Observable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import java.util.Set;

public interface UserSession {

    void applyReminder(ReminderChoice choice);

    void clearAll();

    void clearCache();

    void clearPending();

    void clearUser();

    int count();

    boolean hasConsent();

    String getAvatarUrl();

    String getEmail();

    /**
     * Expiry and last sync are plain long values; this interface does not fix their unit.
     */
    long getExpiry();

    long getLastSync();

    String getName();

    theme.AppTheme getPreferences();

    /**
     * Ids of the wish lists used last.
     */
    Set<String> getTrackedIds();

    AccountState getStatus();

    String getToken();

    String getUserId();

    boolean hasPendingEmail();

    int indexOf(String str);

    int indexOfItem(String str);

    boolean isActive();

    boolean isEnabled();

    boolean isExpired();

    boolean isGuest();

    boolean isLoggedOut();

    /** Whether the user has opened an offer's details before, on this device. */
    boolean hasOpenedDetails();

    void markDetailsOpened();

    boolean isReady();

    boolean isSignedIn();

    boolean isVerified();

    boolean isVisible();

    Observable<SessionEvent> observeChanges();

    void refresh();

    void reset();

    void resetState();

    void setAvatarUrl(String str);

    void incrementPropertyDismissCount(String orderId);

    void incrementPropertyReviewDismissCount(String orderId);

    void setLastSync(long value);

    void setName(String str);

    void setNotifications(boolean value);

    void setPreferences(theme.AppTheme appTheme);

    void setReady(boolean value);

    void setRemembered(boolean value);

    void setSessionId(String str);

    void setTrackedIds(Set<String> set);

    void setUser(User user);

    void setVerified(boolean value);

    void markRead();

    boolean hasUser();

    /**
     * ENTRIES is built from values() in declaration order; reordering the constants changes that
     * order and ordinal().
     */
    public enum ReminderChoice {

        NONE, LATER;

        private static final EnumEntries<ReminderChoice> ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * getStatus reports one of these three states, separately from the boolean flags above.
     */
    public enum AccountState {

        NEW_USER, SIGNED_IN, SIGNED_OUT;

        private static final EnumEntries<AccountState> ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public enum SessionEvent {

        SIGN_IN, SIGN_OUT, EMAIL_CHANGED;

        private static final EnumEntries<SessionEvent> ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    String getSessionId();

}
