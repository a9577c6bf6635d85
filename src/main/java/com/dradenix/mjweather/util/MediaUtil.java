/*
 * Loads MP3 audio into a byte array with its ID3 metadata removed. A leading ID3v2 tag is skipped
 * using the size in its header, and a trailing 128-byte block starting with TAG is dropped. Errors
 * are logged and return the shared EMPTY_BYTES instead of throwing. A short read of the audio body
 * is the exception: it returns the parts collected so far.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class MediaUtil {
	/**
	 * A single zero-length array is shared by the failure returns, so callers should test length
	 * rather than null.
	 */
	public static final byte[] EMPTY_BYTES = new byte[0];
	private static final String TAG = MediaUtil.class.getSimpleName();
	
	 public static byte[] readMp3File(File file) {
		 InputStream inputstream = null;
		 if((file == null)||!file.exists())
		 {
			 MojiLog.error(TAG,"mp3 file not found!");
			 return EMPTY_BYTES;
		 }
		 try {
			inputstream = new FileInputStream(file);
			return readMp3Bytes(inputstream);
		} catch (FileNotFoundException e) {
			MojiLog.error(TAG,"mp3 file not found!");
		}
		 return EMPTY_BYTES;
	}
	
	 public static byte[] readMp3Bytes(InputStream input) {
		// read the file into a byte array
		if(input == null)
		{
			MojiLog.error(TAG,"InputStream is null!");
			return EMPTY_BYTES;
		}
		try {
			Vector<byte[]> v = new Vector<byte[]>(3);
			// available() is taken as the whole stream length, and every length check below is
			// measured against it.
			int totalBytes = input.available();
			int bytesRead = 0;
			final int ID3_TAG_LENGTH = 10;
			byte[] startTag = new byte[ID3_TAG_LENGTH];
			bytesRead = input.read(startTag);
			if (bytesRead < ID3_TAG_LENGTH) {
				input.close();
				MojiLog.error(TAG,"Invalid mp3 file !");
				return EMPTY_BYTES;
			}
			int header = ID3_TAG_LENGTH;
			// Remove all of the leading ID3 tags
			if (startTag[0] == 'I' && startTag[1] == 'D'
					&& startTag[2] == '3') {
				// The ID3v2 size is a synchsafe integer of four 7-bit bytes, high byte first.
				// Bytes 00 00 02 01 give (2<<7)|1 = 257, so header becomes 267.
				int size = ((startTag[6] & 0x7f) << 21)
						| ((startTag[7] & 0x7f) << 14)
						| ((startTag[8] & 0x7f) << 7)
						| (startTag[9] & 0x7f);
				header = size + ID3_TAG_LENGTH;
				// A tag that reaches the end of the data leaves no audio, so the input is
				// rejected.
				if (header >= totalBytes) {
					input.close();
					MojiLog.error(TAG,"Invalid mp3 file !");
					return EMPTY_BYTES;
				}
				byte[] remainingStartTag = new byte[header - ID3_TAG_LENGTH];
				bytesRead = input.read(remainingStartTag);
				if (bytesRead < remainingStartTag.length) {
					input.close();
					MojiLog.error(TAG,"Invalid mp3 file !");
					return EMPTY_BYTES;
				}
			} else {
					// Without an ID3v2 tag the first 10 bytes are audio and kept. header stays 10,
					// so the body length below still leaves them out.
					v.add(startTag);
			}
			final int tailLen = 128;
			// The body is everything between the header and the last 128 bytes. A 10,000-byte
			// input with a 267-byte header gives 10000 - 267 - 128 = 9605.
			int length = totalBytes - header - tailLen;
			if(length <= 0)
			{
				input.close();
				MojiLog.error(TAG,"Invalid mp3 file !");
				return EMPTY_BYTES;
			}
			byte[] body = new byte[length];
			bytesRead = input.read(body);
			v.add(body);
			if (bytesRead < body.length) {
				input.close();
				MojiLog.error(TAG,"Invalid mp3 file !");
				return ByteUtil.mergeBytes(v);
			}
			// remove the last 128 bytes if they are an ID3v1 tag
			byte[] lastPart = new byte[tailLen];
			bytesRead = input.read(lastPart);
			// A full 128-byte tail is kept unless it starts with TAG, the ID3v1 marker.
			if (bytesRead >= tailLen) {
				if (lastPart[0] != 'T' || lastPart[1] != 'A'
						|| lastPart[2] != 'G') {
					v.add(lastPart);
				}
			}
			else
			{
			//add the last part of data
			v.add(lastPart); 
			}
			input.close();
			// Parts are joined in the order they were added: the first 10 bytes if kept, then the
			// body, then the tail.
			return ByteUtil.mergeBytes(v);
		} catch (FileNotFoundException e) {
			MojiLog.error(TAG,"mp3 file noy found!");
		} catch (IOException e) {
			MojiLog.error(TAG,"mp3 file IO Exception!");
		}
		return EMPTY_BYTES;
	}
}
