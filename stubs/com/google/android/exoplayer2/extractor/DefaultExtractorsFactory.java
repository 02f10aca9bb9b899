// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.extractor.DefaultExtractorsFactory (SDK not served by any reachable registry).
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.C;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The container formats an {@link com.google.android.exoplayer2.source.ExtractorMediaSource} can read. The stand-in
 * knows MP4 (ISO base media: .mp4, .m4v, .mov): it walks the top-level boxes to "moov" and takes the duration from
 * its "mvhd" box. Other formats fail as unrecognised.
 */
public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory() {
    }

    /**
     * Reads the stream's duration in ms ({@link C#TIME_UNSET} when the header gives none) and closes the stream.
     *
     * @throws IOException when the stream can't be read or isn't MP4
     */
    public long readDurationMs(InputStream stream) throws IOException {
        try (DataInputStream in = new DataInputStream(stream)) {
            boolean first = true;
            while (true) {
                long size;
                String type;
                try {
                    size = in.readInt() & 0xFFFFFFFFL;
                } catch (EOFException e) {
                    throw new IOException("MP4 stream without a moov box");
                }
                type = readType(in);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (first && !isTopLevelType(type)) {
                    // A plain IOException; ExoPlayer raises UnrecognizedInputFormatException here.
                    throw new IOException("Unrecognised input format: none of the available extractors (MP4) could read the stream");
                }
                first = false;
                if ("moov".equals(type)) {
                    return readMovieDuration(in, size == 0 ? Long.MAX_VALUE : size - header);
                }
                if (size == 0) {
                    throw new IOException("MP4 stream without a moov box");
                }
                skipFully(in, size - header);
            }
        }
    }

    /** Finds "mvhd" among the boxes of a "moov" box of the given payload size. */
    private static long readMovieDuration(DataInputStream in, long payload) throws IOException {
        long read = 0;
        while (read < payload) {
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = readType(in);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if ("mvhd".equals(type)) {
                int version = in.readUnsignedByte();
                skipFully(in, 3);
                long timeScale;
                long duration;
                if (version == 1) {
                    skipFully(in, 16);
                    timeScale = in.readInt() & 0xFFFFFFFFL;
                    duration = in.readLong();
                } else {
                    skipFully(in, 8);
                    timeScale = in.readInt() & 0xFFFFFFFFL;
                    duration = in.readInt() & 0xFFFFFFFFL;
                }
                // All ones means "unknown", as does a zero time scale.
                boolean unknown = timeScale == 0 || duration == -1 || (version == 0 && duration == 0xFFFFFFFFL);
                return unknown ? C.TIME_UNSET : duration * 1000 / timeScale;
            }
            skipFully(in, size - header);
            read += size;
        }
        throw new IOException("MP4 moov box without an mvhd box");
    }

    private static String readType(DataInputStream in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, "ISO-8859-1");
    }

    private static boolean isTopLevelType(String type) {
        switch (type) {
            case "ftyp":
            case "moov":
            case "mdat":
            case "free":
            case "skip":
            case "wide":
            case "pdin":
            case "styp":
                return true;
            default:
                return false;
        }
    }

    private static void skipFully(DataInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException("MP4 stream ended inside a box");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
