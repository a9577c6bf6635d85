package com.dradenix.mjweather.ad.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;

import java.io.OutputStream;
import java.net.Socket;

/**
 * Sends one AdRequest on the ad socket, framed as MessageReader reads answers: a 5-byte header
 * (byte 0 is 0, bytes 1..4 the big-endian body length), then the protobuf body.
 * A failed write drops the callback with NONET and closes the connection.
 */
class MessageSentor implements Runnable {
    private final Socket socket;
    private final AdCommonInterface.AdRequest.Builder builder;
    private final RequestCallback callback;

    MessageSentor(Socket socket, AdCommonInterface.AdRequest.Builder builder, RequestCallback callback) {
        this.socket = socket;
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (!builder.hasPlatform()) {
                builder.setPlatform(AdCommonInterface.Platform.ANDROID);
            }
            byte[] body = builder.build().toByteArray();
            byte[] frame = new byte[5 + body.length];
            int length = body.length;
            for (int i = 1; i < 5; i++) {
                frame[i] = (byte) (length >>> (8 * (4 - i)));
            }
            System.arraycopy(body, 0, frame, 5, body.length);
            synchronized (socket) {
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdSocketManager.getInstance().callbacks.remove(builder.getSessionId());
            if (callback != null) {
                callback.onRequestErr(ERROR_CODE.NONET);
            }
            AdSocketManager.getInstance().disconnect();
        }
    }
}
