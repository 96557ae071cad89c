/* Stand-in for SVGAParser of SVGAPlayer-Android (com.opensource.svgaplayer), which no registry
 * serves: reads an SVGA file from the assets or a URL on a background thread and hands an
 * SVGAVideoEntity to the main thread. An SVGA file is either a zip archive (format 1.x) or a
 * zlib-deflated protobuf (2.x); the movie itself is not decoded, only the embedded PNG images are
 * looked for, to give the entity a still. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "SVGAParser");
        thread.setDaemon(true);
        return thread;
    });
    private static final int MAX_SIZE = 64 * 1024 * 1024;
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Parses assets/name. playCallback gets nothing: the stand-in plays no sound. */
    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = mContext.getAssets().open(name)) {
                deliver(parse(readAll(in)), callback);
            } catch (IOException e) {
                deliver(null, callback);
            }
        });
    }

    /** Downloads and parses url. playCallback gets nothing: the stand-in plays no sound. */
    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        // Each call downloads the file anew because nothing is cached here, whereas the library
        // keeps downloaded files in a cache keyed by the URL and reuses them on later calls.
        EXECUTOR.execute(() -> {
            try {
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(15_000);
                connection.setReadTimeout(30_000);
                try (InputStream in = connection.getInputStream()) {
                    deliver(parse(readAll(in)), callback);
                }
            } catch (IOException e) {
                deliver(null, callback);
            }
        });
    }

    private void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    /** Makes an entity of a whole file; null if it is neither a zip archive nor zlib data. */
    private static SVGAVideoEntity parse(byte[] data) {
        List<byte[]> images = new ArrayList<>();
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            if (!readZip(data, images)) {
                return null;
            }
        } else {
            byte[] movie = inflate(data);
            if (movie == null) {
                return null;
            }
            findPngs(movie, images);
        }
        return new SVGAVideoEntity(data, largest(images));
    }

    /** Collects the PNG entries of a 1.x archive; false if it has no movie entry or is broken. */
    private static boolean readZip(byte[] data, List<byte[]> images) {
        boolean hasMovie = false;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory() || name.contains("..")) {
                    continue;
                }
                if (name.endsWith("movie.binary") || name.endsWith("movie.spec")) {
                    hasMovie = true;
                    continue;
                }
                byte[] bytes = readAll(zip);
                if (startsWithPng(bytes, 0)) {
                    images.add(bytes);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return hasMovie;
    }

    private static byte[] inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buffer, 0, count);
                if (out.size() > MAX_SIZE) {
                    return null;
                }
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }

    /** Finds each whole PNG stream (signature to IEND chunk) in the data. */
    private static void findPngs(byte[] data, List<byte[]> images) {
        int i = 0;
        while (i <= data.length - PNG_SIGNATURE.length) {
            if (!startsWithPng(data, i)) {
                i++;
                continue;
            }
            int end = pngEnd(data, i);
            if (end < 0) {
                i++;
                continue;
            }
            byte[] png = new byte[end - i];
            System.arraycopy(data, i, png, 0, png.length);
            images.add(png);
            i = end;
        }
    }

    /** Offset just past the IEND chunk of the PNG at start, or -1 if the chunks don't add up. */
    private static int pngEnd(byte[] data, int start) {
        int p = start + PNG_SIGNATURE.length;
        while (p + 12 <= data.length) {
            long length = ((data[p] & 0xffL) << 24) | ((data[p + 1] & 0xff) << 16)
                    | ((data[p + 2] & 0xff) << 8) | (data[p + 3] & 0xff);
            boolean iend = data[p + 4] == 'I' && data[p + 5] == 'E' && data[p + 6] == 'N' && data[p + 7] == 'D';
            if (length > data.length - p - 12) {
                return -1;
            }
            p += 12 + (int) length;
            if (iend) {
                return p;
            }
        }
        return -1;
    }

    private static boolean startsWithPng(byte[] data, int offset) {
        if (data.length - offset < PNG_SIGNATURE.length) {
            return false;
        }
        for (int k = 0; k < PNG_SIGNATURE.length; k++) {
            if (data[offset + k] != PNG_SIGNATURE[k]) {
                return false;
            }
        }
        return true;
    }

    /** Decodes the image with the most pixels; null if none decodes. */
    private static Bitmap largest(List<byte[]> images) {
        byte[] best = null;
        long bestArea = 0;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        for (byte[] image : images) {
            bounds.outWidth = 0;
            bounds.outHeight = 0;
            BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
            long area = (long) bounds.outWidth * bounds.outHeight;
            if (area > bestArea) {
                bestArea = area;
                best = image;
            }
        }
        return best == null ? null : BitmapFactory.decodeByteArray(best, 0, best.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            if (out.size() > MAX_SIZE) {
                throw new IOException("SVGA file too large");
            }
        }
        return out.toByteArray();
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Would receive the sound files of a movie; the stand-in plays no sound and never calls it. */
    public interface PlayCallback {

        void onPlay(List<File> files);
    }
}
