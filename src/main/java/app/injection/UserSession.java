package app.injection;

import com.teldevo.shared.common.model.User;

import io.reactivex.Observable;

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
     * Tracked ids use a raw Set, so the element type is not enforced here.
     */
    Set getTrackedIds();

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

    boolean isReady();

    boolean isSignedIn();

    boolean isVerified();

    boolean isVisible();

    Observable observeChanges();

    void refresh();

    void reset();

    void resetState();

    void setAvatarUrl(String str);

    void setEmail(String str);

    void setLabel(String str);

    void setLastSync(long value);

    void setName(String str);

    void setNotifications(boolean value);

    void setPreferences(theme.AppTheme appTheme);

    void setReady(boolean value);

    void setRemembered(boolean value);

    void setSessionId(String str);

    void setTrackedIds(Set set);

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

        private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    /**
     * getStatus reports one of these three states, separately from the boolean flags above.
     */
    public enum AccountState {

        NEW_USER, SIGNED_IN, SIGNED_OUT;

        private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    public enum SessionEvent {

        SIGN_IN, SIGN_OUT, EMAIL_CHANGED;

        private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    }

    String getSessionId();

}
