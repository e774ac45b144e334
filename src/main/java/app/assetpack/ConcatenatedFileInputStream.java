/*
 * Reads a sequence of files as one continuous byte stream, taking them lazily from an Enumeration
 * of File objects. The constructor opens the first file, reads drain the current stream, and
 * advance closes it before opening the next, so at most one file is open at a time. Once the
 * enumeration runs out, current becomes null and every read reports end of stream.
 */
package app.assetpack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public final class ConcatenatedFileInputStream extends InputStream {
    private final Enumeration files;
    private InputStream current;

    // Closes the current stream and opens the next file, if there is one.
    final void advance() throws IOException {
        InputStream inputStream = this.current;
        if (inputStream != null) {
            inputStream.close();
        }
        // An element that is not a File throws ClassCastException, and a missing file throws
        // FileNotFoundException, from the constructor too.
        this.current = this.files.hasMoreElements()
                ? new FileInputStream((File) this.files.nextElement())
                : null;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        InputStream inputStream = this.current;
        if (inputStream != null) {
            inputStream.close();
            this.current = null;
        }
    }

    public ConcatenatedFileInputStream(Enumeration files) throws IOException {
        this.files = files;
        advance();
    }

    @Override
    public final int read() throws IOException {
        while (true) {
            InputStream inputStream = this.current;
            if (inputStream == null) {
                return -1;
            }
            int read = inputStream.read();
            if (read != -1) {
                return read;
            }
            advance();
        }
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (this.current == null) {
            return -1;
        }
        // Throws NullPointerException for a null buffer, but only after the end-of-stream check
        // above, so a null buffer at the end still gets -1.
        b.getClass();
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        if (len == 0) {
            return 0;
        }
        do {
            int read = this.current.read(b, off, len);
            // One bulk read never spans two files: with files of 3 and 2 bytes, read(b, 0, 10)
            // returns 3, then 2, then -1.
            if (read > 0) {
                return read;
            }
            advance();
        } while (this.current != null);
        return -1;
    }
}
