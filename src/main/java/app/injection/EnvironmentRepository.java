/*
 * Three loaders, each returning an RxJava Single for the caller to subscribe to.
 */
package app.injection;

import io.reactivex.Single;

public interface EnvironmentRepository {

    Single loadFirst();

    Single loadSecond();

    Single loadThird();
}
