package com.galsavo.mimi;

import com.blankj.utilcode.util.SPUtils;
import com.galsavo.mimi.sp.SpConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The replacement server on a free 127.0.0.1 port for one test, with the app pointed at it
 * (mimi.host, read by RequestServer), and nothing stored by an earlier test.
 */
public final class ServerRule extends ExternalResource {

    private Backend mBackend;

    /** Forgets what the app stored: SPUtils keeps its files across Robolectric's fresh applications. */
    public static void clearStoredState() {
        SPUtils.getInstance(SpConfig.FILE_USER).clear();
        SPUtils.getInstance(SpConfig.FILE_OPEN).clear();
    }

    @Override
    protected void before() throws Throwable {
        clearStoredState();
        mBackend = Backend.start(0);
        System.setProperty("mimi.host", mBackend.apiUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("mimi.host");
        mBackend.stop();
    }

    public Backend backend() {
        return mBackend;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
