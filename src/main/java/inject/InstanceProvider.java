package inject;

import javax.inject.Provider;

/** Hands out an instance of a dependency (a Dagger provider). */
public interface InstanceProvider<T> extends Provider<T> {
}
