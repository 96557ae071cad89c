/*
 * Stand-in for the Agora RTC SDK (io.agora), whose served jar can't run here (RtcEngine.create
 * needs Android native libraries): a video frame handed to IVideoFrameObserver. This stand-in
 * carries no media, so no frames are ever produced; the app only names the type.
 */
package io.agora.base;

/**
 * Empty here; the SDK's VideoFrame holds a frame buffer, rotation and timestamp.
 */
public class VideoFrame {
}
