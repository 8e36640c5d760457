/*
 * Callbacks an ad controller posts to its caller on the main thread, one per ad event.
 */
package com.jaltalor.ads;

/**
 * What an ad controller tells its caller about one ad.
 */
public interface AdCallback {
    void onLoaded();

    void onShown();

    void onClicked();

    void onClosed();

    void onFailed(int errorCode, String errorMsg);
}
