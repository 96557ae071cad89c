/*
 * Stand-in for the Agora RTC SDK (io.agora), whose served jar can't run here: its RtcEngine.create
 * needs Android native libraries and returns null without them. This engine carries no audio or
 * video; it keeps the channel membership on the replacement server (backend.Relay, routes rtc/*):
 * joinChannel records the join (with video on or off) and then polls the channel's members every
 * ~300 ms from a background thread, calling onUserJoined / onUserOffline for other users who appear /
 * disappear (and onFirstRemoteVideoDecoded for one who joined with video on);
 * leaveChannel stops the polling and records the leave. Callbacks come on that background thread.
 * Methods return 0 for success and a negative error code otherwise, as the real SDK does.
 */
package io.agora.rtc2;

import android.content.Context;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Relay;
import io.agora.rtc2.video.CameraCapturerConfiguration;
import io.agora.rtc2.video.IVideoFrameObserver;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

public class RtcEngine {

    private static final long POLL_MILLIS = 300;
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private volatile boolean destroyed;
    private Session session;

    // Settings the app makes; kept, though no media flows.
    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private int channelProfile;
    private int clientRole;
    private int recordingVolume = 100;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private final Map<Integer, Integer> remoteRenderModes = new HashMap<>();
    private VideoEncoderConfiguration encoderConfiguration;
    private CameraCapturerConfiguration capturerConfiguration;
    private IVideoFrameObserver videoFrameObserver;
    private final Map<String, Boolean> extensions = new HashMap<>();
    private boolean frontCamera = true;

    private RtcEngine(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    /**
     * There is one engine per process, as with the real SDK: a later create gives the same engine
     * and adds its handler, so every screen that created it hears the channel's events.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        // The SDK's create declares throws Exception; this one throws no checked exception and
        // never returns null.
        if (instance == null) {
            instance = new RtcEngine(context, appId);
        }
        if (handler != null && !instance.handlers.contains(handler)) {
            instance.handlers.add(handler);
        }
        return instance;
    }

    /** Leaves the channel and drops the engine; the next create makes a new one. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.destroyed = true;
            instance.handlers.clear();
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Joins the channel: returns at once; the join is recorded on the server from a background
     * thread, which then calls onJoinChannelSuccess and starts watching the channel's members.
     * uid 0 lets the engine pick one.
     */
    public int joinChannel(String token, String channel, String info, int uid) {
        synchronized (this) {
            if (destroyed) {
                return -Constants.ERR_NOT_INITIALIZED;
            }
            if (channel == null || channel.isEmpty()) {
                return -Constants.ERR_INVALID_ARGUMENT;
            }
            if (session != null) {
                return -Constants.ERR_JOIN_CHANNEL_REJECTED;
            }
            if (Relay.root() != null) {
                // The SDK may hand out any unsigned 32-bit uid, which can show as a negative int;
                // a uid picked here is always 1 to Integer.MAX_VALUE - 1.
                int ownUid = uid != 0 ? uid : 1 + RANDOM.nextInt(Integer.MAX_VALUE - 1);
                session = new Session(channel, ownUid);
                session.thread.start();
                return 0;
            }
        }
        // No server to keep the channel on: the join fails (reported outside the lock, since
        // handlers may leave or destroy the engine in answer).
        for (IRtcEngineEventHandler handler : handlers) {
            handler.onError(Constants.ERR_NOT_READY);
        }
        return -Constants.ERR_NOT_READY;
    }

    /** Stops watching the channel; the leave is recorded from the background thread. */
    public synchronized int leaveChannel() {
        // No leave callback follows here, unlike the SDK, whose handler hears onLeaveChannel once
        // the leave completes.
        if (session != null) {
            session.stop();
            session = null;
        }
        return 0;
    }

    private synchronized void sessionEnded(Session ended) {
        if (session == ended) {
            session = null;
        }
    }

    public synchronized int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public synchronized int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public synchronized int enableExtension(String provider, String extension, boolean enable) {
        extensions.put(provider + "/" + extension, enable);
        return 0;
    }

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public synchronized int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public synchronized int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    /** A canvas without a view unbinds the user's video. */
    public synchronized int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        if (canvas.view == null) {
            remoteCanvases.remove(canvas.uid);
        } else {
            remoteCanvases.put(canvas.uid, canvas);
        }
        return 0;
    }

    /**
     * mirrorMode is ignored here; the SDK applies it to the remote view.
     */
    public synchronized int setRemoteRenderMode(int uid, int renderMode, int mirrorMode) {
        remoteRenderModes.put(uid, renderMode);
        return 0;
    }

    public synchronized int startPreview() {
        previewing = true;
        return 0;
    }

    public synchronized int stopPreview() {
        previewing = false;
        return 0;
    }

    public synchronized int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public synchronized int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        recordingVolume = volume;
        return 0;
    }

    public synchronized int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public synchronized int setCameraCapturerConfiguration(CameraCapturerConfiguration configuration) {
        capturerConfiguration = configuration;
        return 0;
    }

    public synchronized int registerVideoFrameObserver(IVideoFrameObserver observer) {
        videoFrameObserver = observer;
        return 0;
    }

    /** One stay in a channel: its background thread joins, watches the members and leaves. */
    private final class Session implements Runnable {
        final String channel;
        final int uid;
        final Thread thread;
        volatile boolean running = true;

        Session(String channel, int uid) {
            this.channel = channel;
            this.uid = uid;
            this.thread = new Thread(this, "rtc-" + channel);
            this.thread.setDaemon(true);
        }

        void stop() {
            running = false;
            thread.interrupt();
        }

        /** The members who joined with video on (their first frame is "decoded" when they appear). */
        private Set<Integer> videoMembers() throws IOException {
            Map<String, String> query = new HashMap<>();
            query.put("channel", channel);
            query.put("video", "1");
            Set<Integer> members = new HashSet<>();
            for (int member : GSON.fromJson(Relay.post("rtc/members", query), int[].class)) {
                members.add(member);
            }
            return members;
        }

        @Override
        public void run() {
            Map<String, String> own = new HashMap<>();
            own.put("channel", channel);
            own.put("uid", String.valueOf(uid));
            own.put("video", videoEnabled ? "1" : "0");
            try {
                Relay.post("rtc/join", own);
            } catch (IOException e) {
                sessionEnded(this);
                if (running) {
                    for (IRtcEngineEventHandler handler : handlers) {
                        handler.onError(Constants.ERR_JOIN_CHANNEL_REJECTED);
                    }
                }
                return;
            }
            if (running) {
                for (IRtcEngineEventHandler handler : handlers) {
                    // elapsed is always 0 here, and for onUserJoined below; the SDK reports the
                    // milliseconds since the join began.
                    handler.onJoinChannelSuccess(channel, uid, 0);
                }
            }
            Map<String, String> query = new HashMap<>();
            query.put("channel", channel);
            Set<Integer> seen = new HashSet<>();
            while (running) {
                try {
                    int[] members = GSON.fromJson(Relay.post("rtc/members", query), int[].class);
                    Set<Integer> now = new HashSet<>();
                    if (members != null) {
                        for (int member : members) {
                            if (member != uid) {
                                now.add(member);
                            }
                        }
                    }
                    Set<Integer> video = null;
                    for (int member : now) {
                        if (running && !seen.contains(member)) {
                            for (IRtcEngineEventHandler handler : handlers) {
                                handler.onUserJoined(member, 0);
                            }
                            if (video == null) {
                                video = videoMembers();
                            }
                            if (video.contains(member)) {
                                for (IRtcEngineEventHandler handler : handlers) {
                                    // The size is fixed at 640x360 here; the SDK reports the
                                    // decoded stream's real width and height.
                                    handler.onFirstRemoteVideoDecoded(member, 640, 360, 0);
                                }
                            }
                        }
                    }
                    for (int member : seen) {
                        if (running && !now.contains(member)) {
                            for (IRtcEngineEventHandler handler : handlers) {
                                // The reason is always USER_OFFLINE_QUIT here, even for a member
                                // who vanished without leaving; the SDK reports
                                // USER_OFFLINE_DROPPED when a user drops out.
                                handler.onUserOffline(member, Constants.USER_OFFLINE_QUIT);
                            }
                        }
                    }
                    seen = now;
                } catch (IOException | JsonParseException e) {
                    // The server didn't answer this time; ask again on the next round.
                }
                try {
                    Thread.sleep(POLL_MILLIS);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // Clear a pending interrupt so that the leave request isn't cut short by it.
            Thread.interrupted();
            try {
                Relay.post("rtc/leave", own);
            } catch (IOException e) {
                // The server is gone; nothing is left to record the leave in.
            }
        }
    }
}
