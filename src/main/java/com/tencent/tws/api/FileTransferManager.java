/*
 * Holds a static map of FileTransferListener objects keyed by long ids, a lock object, and a
 * default mode set to 1 in a static initializer. FileTransferListener declares no methods.
 */
package com.tencent.tws.api;

import java.util.HashMap;
import java.util.Map;

public class FileTransferManager {

	public interface FileTransferListener {
		
	}
	
	private static final int DEFAULT_MODE;
	private static final Object lock = new Object();
	
	private static Map<Long, FileTransferListener> listeners = new HashMap<Long, FileTransferListener>();

	static {
		DEFAULT_MODE = 1;
	}
	
}
