/*
 * Multipart HTTP entity that reports upload progress. writeTo wraps the destination in
 * CountingOutputStream, which forwards each write and then calls the ProgressListener with the
 * running byte count and the entity's content length.
 */
package com.dradenix.mjweather.util.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultiPartEntity extends MultipartEntity {
    
    public interface ProgressListener {
        /**
         * downloadSize receives the bytes written so far, and totalSize receives the length passed
         * to the stream.
         */
        void onProgress(long downloadSize, long totalSize);
    }
    
    public static class CountingOutputStream extends FilterOutputStream {
        
        private final ProgressListener listener;
        
        private long bytesWritten;
        
        private final long totalSize;
        
        public CountingOutputStream(final OutputStream out, final ProgressListener
                listener, long totalSize) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
            this.totalSize = totalSize;
        }
        
        /**
         * FilterOutputStream's inherited array write would call write(int) once per byte;
         * overriding it sends the chunk in one call and reports progress once, e.g. writes of 400
         * then 600 bytes of a 1000-byte body report 400/1000 then 1000/1000.
         */
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            bytesWritten += len;
            // Reported only after the underlying write returns, so a write that throws is never
            // counted.
            listener.onProgress(bytesWritten, totalSize);
        }
        
        public void write(int b) throws IOException {
            out.write(b);
            bytesWritten++;
            listener.onProgress(bytesWritten, totalSize);
        }
        
    }

    public void setTotalSize(long totalSize){
        this.totalSize = totalSize;
    }
    
    private long totalSize;
    
    private final ProgressListener listener;
    
    public CustomMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The total comes from getContentLength() at write time, and the wrapper counts only bytes
        // from this call.
        super.writeTo(new CountingOutputStream(outstream, this.listener, getContentLength()));
    }
    
}
