/*
 * Process-wide manager of one socket link to the ad server at AdConstants host and port. connect
 * opens a socket when none is usable and starts a MessageReader on the shared executor.
 * sendRequest stamps each request builder with a session id and stores its callback under that id
 * in the callbacks map. It then sends over the live socket via MessageSentor, or hands off to an
 * AdRequestThread when there is no link. The reader matches responses to callbacks by that id.
 * disconnect tears the link down and empties the map.
 */
package com.dradenix.mjweather.ad.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.data.AdConstants;

import java.io.InputStream;
import java.util.Collections;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSocketManager {

    private static AdSocketManager instance;

    public Socket socket = null;
    /**
     * Reset to zero by MessageReader on an empty frame and on each response that carries a session
     * id.
     */
    public int errorCount;
    ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Synchronized because sender threads add entries while the reader thread looks them up and
     * removes them.
     */
    public Map<String, RequestCallback> callbacks = Collections.synchronizedMap(new HashMap<String, RequestCallback>());
    public boolean connected = false;
    /**
     * Atomic so concurrent sendRequest calls each get a distinct counter value for their session
     * ids.
     */
    private final AtomicInteger requestCount = new AtomicInteger();

    /**
     * Synchronized so two threads racing on first use still share one instance.
     */
    public static synchronized AdSocketManager getInstance() {
        if (instance == null) {
            instance = new AdSocketManager();

        }
        return instance;
    }

    private AdSocketManager() {
        connected = false;
    }

    public synchronized void connect() throws Exception {

        // Reconnects when there is no socket, it is closed or unconnected, or the reader has
        // marked the link down; otherwise returns at once.
        if (socket == null || socket.isClosed() || !socket.isConnected() || !connected) {
            final InetAddress address = InetAddress.getByName(AdConstants.host);
            final InetSocketAddress remoteaddr = new InetSocketAddress(address, AdConstants.port);
            socket = new Socket();
            // Waits at most 2000 ms; a failed or timed-out connect throws out of this method and
            // leaves connected false.
            socket.connect(remoteaddr, 2000);

            if (socket == null || !socket.isConnected() || socket.isClosed()) {
                connected = false;
            } else {
                // Each successful connection starts one reader, once connected is set: the reader
                // drops a link it finds not connected.
                connected = true;
                executor.execute(new MessageReader());
            }

        }
    }

    public void sendRequest(AdCommonInterface.AdRequest.Builder builder, RequestCallback callback) {


        // The id is the current millis, a request count and the first position name, e.g.
        // "12345-7POS_SPLASH", so requests sent within one millisecond keep their own callbacks.
        String sessionId = System.currentTimeMillis() + "-" + requestCount.incrementAndGet();

        if (builder.getPositionCount() > 0) {
            sessionId += builder.getPosition(0).name();
        }
        builder.setSessionId(sessionId);

        // Registered before sending so a fast response still finds its callback.
        callbacks.put(sessionId, callback);

        boolean status;
        if (socket == null || socket.isClosed() || !socket.isConnected() || !connected) {
            status = false;
        } else {
            status = true;
        }

        if (status) {

            MessageSentor sentor = new MessageSentor(socket, builder, callback);

            executor.execute(sentor);
        } else {
            // Without a live link, the builder, callback and this manager go to a new
            // AdRequestThread.
            AdRequestThread thread = new AdRequestThread(this, builder, callback);
            thread.start();
        }

    }

    /**
     * Synchronized with connect so a teardown and a reconnect do not interleave on the socket
     * field.
     */
    public synchronized void disconnect() {
        try {
            if (socket != null && !socket.isInputShutdown())
                socket.shutdownInput();
            if (socket != null && !socket.isOutputShutdown())
                socket.shutdownOutput();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (socket != null)
                    socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            socket = null;
            connected = false;
            callbacks.clear();
        }
    }

    /**
     * Returns null both when the link is down and when getInputStream throws; MessageReader treats
     * null as a reason to stop and disconnect.
     */
    public InputStream getInputStream() {
        if (socket == null || socket.isClosed() || !socket.isConnected() || !connected) {
            return null;
        } else {
            try {
                return socket.getInputStream();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
