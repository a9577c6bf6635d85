/*
 * Static daemon state: a running flag set to true, a fixed tag string, and server and client
 * sockets that start as null.
 */
package com.dradenix.mjweather.library;

import java.net.ServerSocket;
import java.net.Socket;

public class Daemon {

	private final static String TAG = Daemon.class.getSimpleName();
	private static boolean running = true;

	private static String daemonTag = "daemon_arm_592";

	private static ServerSocket serverSocket = null;
	private static Socket socket = null;
}
