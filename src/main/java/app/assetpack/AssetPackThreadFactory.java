/*
 * Shared stateless thread factory, reached only through INSTANCE, that names every thread it
 * creates AssetPackBackgroundExecutor, so several threads can share that name.
 */
package app.assetpack;

import java.util.concurrent.ThreadFactory;

public final class AssetPackThreadFactory implements ThreadFactory {
    public static final AssetPackThreadFactory INSTANCE = new AssetPackThreadFactory();

    private AssetPackThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "AssetPackBackgroundExecutor");
    }
}
