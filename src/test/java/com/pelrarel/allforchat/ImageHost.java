/*
 * Answers every https URL opened in the test JVM with an in-memory connection, so image loads
 * succeed without a network. The response is 404 when the URL path contains "missing" and
 * otherwise a freshly encoded 8x8 PNG. `install` registers the handler factory once, guarded by
 * `installed`. Each `getInputStream` call appends the full URL to `requested`, which tests lock
 * and read to count fetches.
 */
package com.pelrarel.allforchat;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stands in, for the tests, for the image host the code names (https): answers every https URL with a small PNG,
 * or 404 where the path holds "missing". Records the URLs asked for.
 */
final class ImageHost {

    /**
     * Every URL whose stream was opened, including 404s, in request order. Writers and readers
     * synchronize on the list itself, because image loads run off the test thread.
     */
    static final List<String> requested = new ArrayList<String>();
    private static boolean installed;

    /**
     * URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error on a second
     * call, so the flag turns repeat calls from several tests into no-ops.
     */
    static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        // Returning null for every other protocol leaves the JVM's default handlers in charge of
        // them.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override
                    public void connect() {
                        connected = true;
                    }

                    @Override
                    public int getResponseCode() {
                        return url.getPath().contains("missing") ? HTTP_NOT_FOUND : HTTP_OK;
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        // The URL is recorded before the status check, so a fetch that gets a 404
                        // still counts.
                        synchronized (requested) {
                            requested.add(url.toString());
                        }
                        if (getResponseCode() != HTTP_OK) {
                            throw new IOException("404 " + url);
                        }
                        // A new all-black 8x8 RGB image is encoded on every call, so each stream
                        // starts at byte zero.
                        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        ImageIO.write(image, "png", png);
                        return new ByteArrayInputStream(png.toByteArray());
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
    }
}
