/*
 * Callback that is handed an AssetPackExtractionService through its single method.
 */
package app.assetpack;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

public interface ExtractionServiceListener {
    void handleService(AssetPackExtractionService assetPackExtractionService);
}
