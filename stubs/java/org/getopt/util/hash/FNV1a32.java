/*
 * Stand-in for org.getopt.util.hash.FNV1a32 (not served): the 32-bit FNV-1a hash of a string's
 * UTF-8 bytes, each byte taken as a signed value (so "中" gives 0xea46dcf4), as the app's
 * User-Agent checksum expects.
 */
package org.getopt.util.hash;

import java.nio.charset.Charset;

public class FNV1a32 {
    private static final long INIT = 0x811c9dc5L;
    private static final long PRIME = 0x01000193L;

    private long hash = INIT;

    public void init(String s) {
        hash = INIT;
        for (byte b : s.getBytes(Charset.forName("UTF-8"))) {
            hash ^= b;
            hash = (hash * PRIME) & 0xffffffffL;
        }
    }

    public long getHash() {
        return hash;
    }
}
