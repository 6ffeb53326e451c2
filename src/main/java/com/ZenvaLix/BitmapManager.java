package com.ZenvaLix;

/**
 * Keeps picture decoding in step with the screens it works for.
 */
public class BitmapManager {
    private static final BitmapManager INSTANCE = new BitmapManager();

    public static BitmapManager instance() {
        return INSTANCE;
    }

    /** Stops the decoding threads of a screen that is going away. */
    public synchronized void release(CropSettings settings) {
        for (Thread thread : settings.decodingThreads) {
            thread.interrupt();
        }
        settings.decodingThreads.clear();
    }
}
