/*
 * Stand-in for the Agora RTC SDK (io.agora), whose served jar can't run here (RtcEngine.create
 * needs Android native libraries): events of media extensions (video filters).
 */
package io.agora.rtc2;

public interface IMediaExtensionObserver {

    void onEvent(String provider, String extension, String key, String value);

    void onStarted(String provider, String extension);

    void onStopped(String provider, String extension);

    void onError(String provider, String extension, int error, String message);
}
