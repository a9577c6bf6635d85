/*
 * Reader loop that runs on the manager's executor after each successful connect. Each frame is a
 * 5-byte header whose bytes 1..4 give the body length, followed by that many bytes of a serialized
 * AdResponse. A parsed response is handed to the callback registered under its session id, which
 * is then removed from the map. Any read or parse failure, end of stream or empty frame stops the
 * loop and disconnects the whole manager; the next connect starts a fresh reader.
 */
package com.dradenix.mjweather.ad.network;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;

public class MessageReader implements Runnable {
    private boolean running = true;
    private InputStream inputStream;

    @Override
    public void run() {
        // Fetched once; if the link is already down this is null and the loop ends by
        // disconnecting.
        inputStream = AdSocketManager.getInstance().getInputStream();
        while (running) {
            if (inputStream != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    byte[] b = new byte[5];
                    int headerRead = 0;
                    // read may return fewer bytes than asked, so it repeats until all 5 header
                    // bytes arrive; -1 means the peer closed and becomes an EOFException.
                    while (headerRead < 5) {
                        int n = inputStream.read(b, headerRead, 5 - headerRead);
                        if (n < 0) {
                            throw new EOFException();
                        }
                        headerRead += n;
                    }

                    int size = 0;

                    size = parseLength(b);

                    // A zero length resets errorCount, then throws to reach the same
                    // stop-and-disconnect path as an error.
                    if (size == 0) {
                        AdSocketManager.getInstance().errorCount = 0;
                        throw new Exception();
                    }
                    byte[] msg = new byte[1024];

                    int currentSize = 0;
                    int left = size;
                    int writeSize = 0;

                    int bufferSize = 1024;

                    // Each read is capped at the bytes still owed to this frame, so the next
                    // header is never consumed: size 2500 reads 1024, 1024, then 452. If read
                    // returns -1 first, the loop stops with fewer than size bytes for parseFrom.
                    while (currentSize < size && (writeSize = inputStream.read(msg, 0,
                            left < bufferSize ? left : bufferSize)) > 0) {

                        currentSize += writeSize;

                        left -= writeSize;

                        baos.write(msg, 0, writeSize);

                    }
                    AdCommonInterface.AdResponse response = AdCommonInterface.AdResponse.parseFrom(baos.toByteArray());
                    // Responses without a session id are dropped, since nothing could be matched
                    // to them.
                    if (response != null && !TextUtils.isEmpty(response.getSessionId())) {
                        AdSocketManager.getInstance().errorCount = 0;
                        if (AdSocketManager.getInstance().callbacks != null
                                && AdSocketManager.getInstance().callbacks.containsKey(response.getSessionId())) {
                            if (AdSocketManager.getInstance().callbacks.get(response.getSessionId()) != null) {
                                AdSocketManager.getInstance().callbacks.get(response.getSessionId()).onRequestSucceed(
                                        response);
                                // Removed only after onRequestSucceed returns; if the callback
                                // throws, the catch disconnects and clears the map instead.
                                AdSocketManager.getInstance().callbacks.remove(response.getSessionId());
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure, including a bad frame, ends this reader and closes the link
                    // rather than trying to resync the stream.
                    e.printStackTrace();
                    running = false;
                    inputStream = null;
                    try {
                        AdSocketManager.getInstance().disconnect();
                    } catch (Exception e2) {

                    }
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                running = false;
                AdSocketManager.getInstance().disconnect();
            }
        }
    }

    /**
     * Reads the message length from bytes 1..4 of the header, big-endian.
     */
    private int parseLength(byte[] len) {
        int a = 0;
        // Byte 0 is skipped. Bytes {x, 0, 0, 1, 2} give 1<<8 plus 2<<0, a length of 258.
        for (int i = 1; i < 5; i++) {
            int temp = len[i] & 0xff;
            temp = temp << (8 * (4 - i));
            a += temp;
        }
        return a;

    }
}
