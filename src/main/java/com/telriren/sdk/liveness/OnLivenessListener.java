/*
 * Callbacks an app implements to follow a session: init outcome, stage, face rectangles and count,
 * quality status, upload requests answered through the given OnlineCallback, the final result and
 * an optional server result.
 */
package com.telriren.sdk.liveness;

import com.telriren.sdk.liveness.constants.STLivenessStage;
import com.telriren.sdk.liveness.model.Location;
import com.telriren.sdk.liveness.model.STResult;

public interface OnLivenessListener {
    void onInit(STResult result);
    void onUpdateStage(STLivenessStage stState);
    void onUpdateFaceRect(Location[] locations);
    void onUpdateFaceCount(int count);
    void onUpdateQualityStatus(int status);
    void uploadData(int type, byte[] bytes, OnlineCallback callback);
    void onResult(STResult result);
    void onOptionalServerResult(STResult result);
}
