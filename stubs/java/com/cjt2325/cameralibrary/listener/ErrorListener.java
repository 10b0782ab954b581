// Stand-in for cameralibrary's ErrorListener: the camera view could not record.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
