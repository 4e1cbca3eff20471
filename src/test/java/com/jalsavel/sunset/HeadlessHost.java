/*
 * Runs a wallpaper's ApplicationListener on libGDX's headless backend and lets the test thread
 * wait for it. Wrapper sits between the backend and the listener. On create it swaps in
 * SizedGraphics and HeardAudio, then calls create and resize. Each render adds to a frame counter
 * and wakes waiters, and dispose sets a flag. The test thread blocks in frames() on the host's
 * monitor, which the render thread also takes while counting frames, noting sounds and storing the
 * first failure, so check() can rethrow that failure on the test side.
 */
package com.jalsavel.sunset;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import gl.StandInGL20;

/**
 * Does the GL host's part for a test: runs a libGDX listener on the headless backend with the GL20
 * stand-in and a surface of the given size (create, then resize, as the Android backend does).
 * frames() waits for rendered frames; run() runs code on the render thread, where the Android
 * backend delivers touches, offsets and preview changes; soundsPlayed() tells which sounds played.
 * Failures on the render thread are thrown in the test. close() exits and resets libGDX's statics.
 */
public final class HeadlessHost implements AutoCloseable {
    private final ApplicationListener listener;
    private final int width;
    private final int height;
    private final HeadlessApplication app;
    /**
     * Frames rendered so far; written on the render thread and read under the host's lock.
     */
    private long frames;
    private boolean disposed;
    /**
     * The first render-thread throwable not yet rethrown. Later ones are dropped until check()
     * clears it.
     */
    private Throwable failure;
    private final List<String> sounds = new ArrayList<>();

    private HeadlessHost(ApplicationListener listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        // Gdx.gl is set before the backend is built, so the listener already finds it on its first
        // call.
        Gdx.gl = Gdx.gl20 = StandInGL20.create();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // At 60 updates per second a frame is about 17 ms, so 300 frames are about 5 s of run
        // time.
        config.updatesPerSecond = 60;
        app = new HeadlessApplication(new Wrapper(), config);
    }

    public static HeadlessHost start(ApplicationListener listener, int width, int height) {
        HeadlessHost host = new HeadlessHost(listener, width, height);
        // Returns only after the first render, by which time create and resize have already run on
        // the render thread.
        host.frames(1);
        return host;
    }

    /** Waits until count more frames were rendered. */
    public synchronized void frames(int count) {
        // The target is counted from the frames done at the call, so frames(1) waits for one more
        // completed frame, which may be one already running.
        long target = frames + count;
        long deadline = System.currentTimeMillis() + 60000;
        // Also stops waiting once a failure is stored or the listener is disposed, so check()
        // reports the failure instead of a timeout.
        while (frames < target && failure == null && !disposed) {
            long left = deadline - System.currentTimeMillis();
            // Waits at most 60 s in all, even across spurious wakeups, then fails.
            if (left <= 0) throw new AssertionError("no frame rendered in time");
            try {
                wait(left);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        check();
    }

    /** Runs the task on the render thread before the next frame, and waits for that frame. */
    public void run(Runnable task) {
        // A throw from the task goes to fail() instead of into the backend's loop, and the
        // frames(1) below then rethrows it here.
        app.postRunnable(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                fail(t);
            }
        });
        frames(1);
    }

    /** The sounds played since the last call, by file name and volume. */
    public synchronized String soundsPlayed() {
        // Gives "none" when nothing played. Clearing the list makes each call report only sounds
        // newer than the last call.
        String played = sounds.isEmpty() ? "none" : String.join(", ", sounds);
        sounds.clear();
        return played;
    }

    @Override
    public void close() {
        // exit() asks the backend's loop to stop; the loop then calls dispose on the Wrapper,
        // which sets disposed.
        app.exit();
        synchronized (this) {
            long deadline = System.currentTimeMillis() + 10000;
            // Waits at most 10 s, checking every 100 ms, and resets the statics even if dispose
            // never comes.
            while (!disposed && System.currentTimeMillis() < deadline) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        // Clearing the statics keeps the next host or test from picking up this backend's objects.
        Gdx.app = null;
        Gdx.graphics = null;
        Gdx.gl = Gdx.gl20 = null;
        Gdx.gl30 = null;
        Gdx.input = null;
        Gdx.files = null;
        Gdx.audio = null;
        Gdx.net = null;
        // Rethrows a failure from dispose or from earlier frames, after the statics are reset.
        check();
    }

    private synchronized void fail(Throwable t) {
        if (failure == null) failure = t;
        notifyAll();
    }

    private synchronized void check() {
        if (failure != null) {
            Throwable t = failure;
            failure = null;
            throw new AssertionError("render thread failed: " + t, t);
        }
    }

    /** The surface size that the headless backend lacks; time comes from its own graphics. */
    private final class SizedGraphics extends MockGraphics {
        private final Graphics base;

        SizedGraphics(Graphics base) {
            this.base = base;
        }

        /**
         * Every size query answers the host's size, the same size passed to the listener's resize.
         */
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public int getBackBufferWidth() { return width; }
        @Override public int getBackBufferHeight() { return height; }
        /**
         * Delta time and frame id are passed on to the backend's own graphics object, which its
         * loop keeps updating.
         */
        @Override public float getDeltaTime() { return base.getDeltaTime(); }
        @Override public long getFrameId() { return base.getFrameId(); }
    }

    /** The headless backend's silent audio, noting each sound that plays. */
    private final class HeardAudio extends MockAudio {
        @Override
        public Sound newSound(FileHandle file) {
            return new MockSound() {
                @Override
                public long play(float volume) {
                    synchronized (HeadlessHost.this) {
                        // Locks the host because soundsPlayed reads and clears this list on the
                        // test thread. Locale.ROOT keeps the decimal point fixed, so a volume of
                        // 0.5 always reads "at 0.50".
                        sounds.add(String.format(Locale.ROOT, "%s at %.2f", file.nameWithoutExtension(), volume));
                    }
                    return 0;
                }
            };
        }
    }

    private final class Wrapper implements ApplicationListener {
        @Override
        public void create() {
            try {
                // Graphics and audio are replaced before the listener's create, so the listener
                // makes its sounds through HeardAudio and reads the host's size.
                Gdx.graphics = new SizedGraphics(Gdx.graphics);
                Gdx.audio = new HeardAudio();
                listener.create();
                listener.resize(width, height);
            } catch (Throwable t) {
                fail(t);
            }
        }

        @Override
        public void resize(int w, int h) {
            listener.resize(w, h);
        }

        @Override
        public void render() {
            try {
                listener.render();
            } catch (Throwable t) {
                fail(t);
            }
            // The frame counts even when render threw, so a waiter wakes and check() reports the
            // failure.
            synchronized (HeadlessHost.this) {
                frames++;
                HeadlessHost.this.notifyAll();
            }
        }

        @Override
        public void pause() {
            listener.pause();
        }

        @Override
        public void resume() {
            listener.resume();
        }

        @Override
        public void dispose() {
            try {
                listener.dispose();
            } catch (Throwable t) {
                fail(t);
            }
            // Wakes close() and any waiter in frames(), which both stop once disposed is set.
            synchronized (HeadlessHost.this) {
                disposed = true;
                HeadlessHost.this.notifyAll();
            }
        }
    }
}
