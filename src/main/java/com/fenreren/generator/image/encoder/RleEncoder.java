/*
 * Encodes the image as a stream of 16-bit words in three run kinds: empty runs of transparent
 * pixels (header only), equal runs of one repeated color (header plus color) and alone runs of
 * distinct colors (header plus one color each). convert maps each pixel to a color or a
 * transparency flag. It then scans rows top to bottom, left to right, growing the run whose header
 * sits at repeatPosition in place or opening a new one after it, and ends with a closing empty
 * tag. fillHeader and writeArrays read the resulting pixels, so convert must run first.
 */
package com.fenreren.generator.image.encoder;

import com.fenreren.generator.ByteArrayUtil;
import com.fenreren.generator.image.ImageGenerator;
import com.fenreren.generator.image.ImageUtil;
import com.fenreren.generator.image.imagenF.AbstractPixelImageFactory;
import com.fenreren.generator.imagenA.EncoderOutput;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

public class RleEncoder extends ScreenImage {
	/**
	 * Level passed to the verbose checks; run-by-run logging and the final statistics appear only
	 * when this level is enabled.
	 */
	private static final int VERBOSE_LEVEL = 9;

    private static final char UNUSED_FLAG          = 0x000E;

    /**
     * Top two bits of a run header, used both as the mask that extracts the run type and as the
     * type code of an empty run.
     */
    private static final char RLE_EMPTY_FLAG       = 0xC000;

    /**
     * Low 14 bits hold the pixel count, so one run covers at most 16383 pixels before a new run of
     * the same kind is opened.
     */
    private static final char RUN_COUNT_MASK       = 0x3FFF;

    private static final char RLE_EQUAL_CODE       = 0x0000;
    private static final char RLE_ALONE_CODE       = 0x4000;

    /**
     * An empty-run header with a count of zero, written once after the last run to close the
     * stream.
     */
    private static final char RLE_EMPTY_TAG        = 0xC000;

    /**
     * Totals of pixels and bytes over logged runs; only logRun updates them, so they stay zero
     * unless verbose output is on.
     */
    private int pixelSum = 0, pixelBytes = 0;
    /**
     * Pixel where the next logged run starts; logRun reads it, then moves it to the first pixel of
     * the following run.
     */
    private int lastX = 0, lastY = 0;

    /**
     * Encoded stream produced by convert, sized by ImageUtil.getSize32; null until convert has
     * run.
     */
    public byte[] pixels;

    public RleEncoder(AbstractPixelImageFactory screen) {
        super(screen);
    }

    @Override
    public int getHeaderSize() {
        return super.getHeaderSize() + 2 +                // Take into account the format (short)
            4;                   // Room to put the size of the pixel array
    }

    @Override
    public void fillHeader(byte[] headerData, boolean bigEndian) {
        super.fillHeader(headerData, bigEndian);
        // Stores the length of pixels as an int at byte offset 8 of the header in the requested
        // byte order, so pixels must already be set by convert.
        ByteArrayUtil.setInt(headerData, ImageUtil.getSize32(pixels), 8, bigEndian);
    }

    @Override
    public int getFormat() {
        return ImageFormatDescriptors.RLE1_ID;
    }

    @Override
    public boolean convert(EncoderOutput output) {
        BufferedImage bi = this.bufferedImage;
        AbstractPixelImageFactory screen = (AbstractPixelImageFactory) this.screen;
        int width = bi.getWidth();
        int height = bi.getHeight();
        // Two bytes per pixel, so getColor is asked for a 16-bit color.
        int bytesPerPixel = 16 >> 3;
        // Every write below passes !bigEndian, so the stream ends up in the screen's own byte
        // order; logRun receives this same inverted flag and inverts it back.
        boolean bigEndian = !screen.isBigEndian;

        // parse all pixels
        char[][] col = new char[width][height];
        boolean[][] alpha = new boolean[width][height];
        int x, y, alone;
        char val;
        // Non-opaque pixels are marked in alpha and given color 0; their color is never written,
        // since they only go into empty runs.
        for (y = height ; --y >= 0 ; ) {
            for (x = width ; --x >= 0 ; ) {
                int rgb = bi.getRGB(x, y);
                if (!ImageUtil.isFullyOpaque(rgb)) {
                    val = 0;
                    alpha[x][y] = true;
                } else
                    val = (char)screen.getColor(rgb, bytesPerPixel << 3);
                col[x][y] = val;
            }
        }
        // parse image to do RLE
        // room for the closing empty tag as well
        int maxIndex = width*height*4 + 2, curIndex = 0;
        byte[] words = new byte[maxIndex];
        char v;
        int repeat;
        int repeatPosition = 0;
        boolean firstData = true;
        int lx = 0, ly = 0;
        boolean verbose = ImageGenerator.Singleton.canVerbose(VERBOSE_LEVEL, false);
        if (verbose)
        	ImageGenerator.Singleton.verbose(VERBOSE_LEVEL, "=== ENCODE RLE1 IMAGE ===");
        for (y = -1 ; ++y < height ; ) {
            for (x = -1 ; ++x < width ; ) {
/*
                compression scheme in RLE mode, each run starts with a 16-bit header
                (2 bits run type, 14 bits pixel count [1-16383]):

                empty run: <header>
                same pixel run: <header><color>
                different pixel run: <header><color 1><color 2><color 3>...
*/
                val = col[x][y];
                // 1 for an opaque pixel and 0 for a transparent one; it doubles as a count of 1 in
                // new equal-run headers and as the number of color words written for the first
                // pixel.
                alone = alpha[x][y]?0:1;
                // The first pixel opens the run at offset 0: transparent gives an empty header
                // with count 1 and curIndex 2, opaque gives header value 1 (equal, count 1)
                // followed by the color and curIndex 4.
                if (firstData) {
                    if (alone == 0)
                        ByteArrayUtil.setChar(words, (char)(RLE_EMPTY_FLAG | 1), 0, !bigEndian);
                    else {
                        ByteArrayUtil.setChar(words, (char)alone, 0, !bigEndian);
                        ByteArrayUtil.setChar(words, val, 2, !bigEndian);
                    }
                    // prepare next pos
                    curIndex = 2 + alone*2;
                    firstData = false;
                } else {
                    // The open run's header is re-read for every pixel; its top two bits give the
                    // run type and its low 14 bits the count so far.
                    v = ByteArrayUtil.getChar(words, repeatPosition, !bigEndian);
                    repeat = v & RUN_COUNT_MASK;
                    switch (v & RLE_EMPTY_FLAG) {
                        case RLE_EMPTY_FLAG:   // Run of transparent pixels
                            // An opaque pixel ends the empty run, whose two-byte header is its
                            // whole length, so the new equal run with count 1 starts right after
                            // it.
                            if (alone != 0) {
                                if (verbose)
                                    logRun(words, repeatPosition, bigEndian, lx, ly, x, y);
                                repeatPosition += 2;
                                ByteArrayUtil.setChar(words, (char)(RLE_EQUAL_CODE | 1), repeatPosition, !bigEndian);
                                ByteArrayUtil.setChar(words, val, repeatPosition + 2, !bigEndian);
                                curIndex = repeatPosition + 4;
                            } else if (repeat == RUN_COUNT_MASK) { // if previous count is full, cut the run
                                if (verbose)
                                    logRun(words, repeatPosition, bigEndian, lx, ly, x, y);
                                repeatPosition += 2;
                                ByteArrayUtil.setChar(words, (char)(RLE_EMPTY_FLAG | 1), repeatPosition, !bigEndian);
                                curIndex = repeatPosition + 2;
                            } else { // just increment the count
                                ByteArrayUtil.setChar(words, (char)(RLE_EMPTY_FLAG | (repeat + 1)), repeatPosition, !bigEndian);
                            }
                            break;
                        case RLE_EQUAL_CODE:   // Same color as several pixels...
                            // A transparent pixel ends the equal run, which spans four bytes; a
                            // count of 1 is relabeled as an alone run of one color, with the same
                            // header-plus-color layout, before the empty run opens at offset +4.
                            if (alone == 0) {
                                if (repeat == 1) {
                                    ByteArrayUtil.setChar(words, (char)(RLE_ALONE_CODE | 1), repeatPosition, !bigEndian);
                                }
                                if (verbose)
                                	logRun(words, repeatPosition, bigEndian, lx, ly, x, y);
                                repeatPosition += 4;
                                ByteArrayUtil.setChar(words, (char)(RLE_EMPTY_FLAG | 1), repeatPosition, !bigEndian);
                                curIndex = repeatPosition + 2;
                            } else if (ByteArrayUtil.getChar(words, repeatPosition + 2, !bigEndian) != val) {
                                // Previous is different and now we have to cut a sequence
                                if (repeat == 1) { // If repeat is 1, we need to convert a previous EQUAL run into
                                    ByteArrayUtil.setChar(words, (char)(RLE_ALONE_CODE | 2), repeatPosition, !bigEndian); // We build a RLE "ALONE".
                                    // Example: equal run of color A at offset 0 with count 1, next
                                    // pixel B: the header becomes alone 2, A stays at 2, B goes to
                                    // 4 and curIndex becomes 6.
                                    ByteArrayUtil.setChar(words, val, repeatPosition + 4, !bigEndian);
                                    curIndex = repeatPosition + 6;
                                } else { // If repeat is different than 1, we need to "close" the previous "run"
                                	if (verbose)
                                		logRun(words, repeatPosition, bigEndian, lx, ly, x, y);
                                    // An equal run longer than 1 is kept as is, and a new equal
                                    // run with count 1 starts after its four bytes.
                                    repeatPosition += 4;
                                    ByteArrayUtil.setChar(words, (char)(RLE_EQUAL_CODE | alone), repeatPosition, !bigEndian);
                                    ByteArrayUtil.setChar(words, val, repeatPosition + 2, !bigEndian);
                                    curIndex = repeatPosition + 4;
                                }
                            } else { // previous is same color as new one
                                if (repeat == RUN_COUNT_MASK) { // if previous count is full, cut the run and
                                	if (verbose)
                                    	logRun(words, repeatPosition, bigEndian, lx, ly, x, y);
                                    repeatPosition += 4;
                                    ByteArrayUtil.setChar(words, (char)(RLE_EQUAL_CODE | alone), repeatPosition, !bigEndian);
                                    ByteArrayUtil.setChar(words, val, repeatPosition + 2, !bigEndian);
                                    curIndex = repeatPosition + 4;
                                } else { // just increment the count
                                    ByteArrayUtil.setChar(words, (char)(RLE_EQUAL_CODE | (repeat + 1)), repeatPosition, !bigEndian);
                                }
                            }
                            break;
                        case RLE_ALONE_CODE:   // Different color. More than one color so far...
                            if (repeat < 2) {
                                System.out.println("RLE (bug) " + repeat);
                            }
                            // Offset of the last color in the alone list: colors sit at
                            // repeatPosition+2 up to repeatPosition+2*repeat, so a run at 0 with 3
                            // colors has them at 2, 4 and 6, and this is 6.
                            int afterRepeatIndex = repeatPosition + 2*repeat;
                            // First, catch easy case: transparent pixel
                            if (alone == 0) {
                            	if (verbose)
                                	logRun(words, repeatPosition, bigEndian, lx, ly, x, y);
                                // The new empty run starts right after the last color of the alone
                                // run.
                                repeatPosition = afterRepeatIndex + 2;
                                ByteArrayUtil.setChar(words, (char)(RLE_EMPTY_FLAG | 1), repeatPosition, !bigEndian);
                                curIndex = repeatPosition + 2;
                                break;
                            }
                            // Either, the new color is the same as last pixel (begining of a RLE_EQUAL_CODE run)
                            // or it encompasses with a different color for its own run
                            if (val == ByteArrayUtil.getChar(words, afterRepeatIndex, !bigEndian)) {
                                // Example: alone run at 0 holding A at 2 and B at 4, next pixel B:
                                // the header drops to alone 1 (A only), B's slot at 4 becomes an
                                // equal header with count 2, B is written again at 6 and curIndex
                                // becomes 8; the shortened alone run is what gets logged.
                                ByteArrayUtil.setChar(words, (char)(RLE_ALONE_CODE | (repeat - 1)), repeatPosition, !bigEndian);
                                if (verbose)
                                	logRun(words, repeatPosition, bigEndian, lx, ly, x, y);
                                repeatPosition = afterRepeatIndex;
                                ByteArrayUtil.setChar(words, (char)(RLE_EQUAL_CODE | 2), repeatPosition, !bigEndian);
                                ByteArrayUtil.setChar(words, val, repeatPosition + 2, !bigEndian);
                                curIndex = repeatPosition + 4;
                            } else {
                                // we are still on a RLE_ALONE_CODE, "adding" 1 pixel
                                if (repeat == RUN_COUNT_MASK) {
                                    // if gets to the top of the count for one "run" then cut a new run.
                                	if (verbose)
                                    	logRun(words, repeatPosition, bigEndian, lx, ly, x, y);
                                    // curIndex is the offset just past the last color here, so the
                                    // new equal run with count 1 starts there.
                                    repeatPosition = curIndex;
                                    ByteArrayUtil.setChar(words, (char)(RLE_EQUAL_CODE | 1), repeatPosition, !bigEndian);
                                    ByteArrayUtil.setChar(words, val, repeatPosition + 2, !bigEndian);
                                    curIndex = repeatPosition + 4;
                                } else {
                                    ByteArrayUtil.setChar(words, (char)(RLE_ALONE_CODE | (repeat + 1)), repeatPosition, !bigEndian);
                                    ByteArrayUtil.setChar(words, val, afterRepeatIndex + 2, !bigEndian);
                                    // The appended color went to afterRepeatIndex+2, which equals
                                    // curIndex before this increment.
                                    curIndex += 2;
                                }
                            }
                            break;
                    }
                }
                // Last pixel processed; logRun receives it as the end of the run being closed,
                // while x,y is the first pixel of the next one.
                lx = x;
                ly = y;
            }
        }
        // The last run is never closed inside the loop, so it is logged here with the bottom-right
        // pixel as the next start.
        if (verbose)
        	logRun(words, repeatPosition, bigEndian, lx, ly, width - 1, height - 1);
        // The closing tag goes at curIndex, the first free offset after the last run.
        ByteArrayUtil.setChar(words, RLE_EMPTY_TAG, curIndex, !bigEndian);
        curIndex += 2;
        // Only the used bytes are copied; any extra bytes of the larger array stay zero, since new
        // Java arrays are zero-filled.
        pixels = new byte[ImageUtil.getSize32(curIndex)];
        System.arraycopy(words, 0, pixels, 0, curIndex);
        if (verbose) {
        	ImageGenerator.Singleton.verbose(VERBOSE_LEVEL, "w*h = " + width*height);
        	ImageGenerator.Singleton.verbose(VERBOSE_LEVEL, "sum = " + pixelSum);
        	// The reported size is the stream length including the closing tag plus getHeaderSize,
        	// before getSize32 is applied.
        	ImageGenerator.Singleton.verbose(VERBOSE_LEVEL, "size = " + (curIndex + getHeaderSize()) + " (pixels size = " + pixelBytes + ")");
        }
        return true;
    }

    @Override
    public void writeArrays(FileOutputStream out) throws IOException {
        out.write(pixels);
    }
    
    /**
     * Reads the run header at repeatPosition to derive type, count and byte size (empty 2, equal
     * 4, alone 2 plus 2 per color), logs the span from lastX,lastY to endX,endY, then moves
     * lastX,lastY to nextX,nextY and adds to the totals. Callers invoke it before repeatPosition
     * moves past the run.
     */
    private void logRun(byte[] words, int repeatPosition, boolean bigEndian, int endX, int endY, int nextX, int nextY) {
    	StringBuffer msg = new StringBuffer();
        char v = ByteArrayUtil.getChar(words, repeatPosition, !bigEndian);
        int count = v & RUN_COUNT_MASK;
        int size = 2;
        switch (v & RLE_EMPTY_FLAG) {
		case RLE_EMPTY_FLAG:
			msg.append("[EMPTY] ");
			break;
		case RLE_EQUAL_CODE:
			msg.append("[EQUAL] ");
			size += 2;
			break;
		case RLE_ALONE_CODE:
			msg.append("[ALONE] ");
			size += 2*count;
			break;
		default:
			// The remaining type value 0x8000 is never written by convert, since every count stays
			// within the 14-bit mask; reaching it here throws.
			throw new IllegalArgumentException();
        }
        msg.append(count);
        msg.append(" pixel");
        msg.append((count == 1)? "":"s");
        msg.append(": ");
        msg.append("(");msg.append(lastX);msg.append(",");msg.append(lastY);msg.append(")");
        msg.append(" to ");
        msg.append("(");msg.append(endX);msg.append(",");msg.append(endY);msg.append(")");
        msg.append(" => size = ");msg.append(size);msg.append(" bytes");
        ImageGenerator.Singleton.verbose(VERBOSE_LEVEL, msg.toString());

        lastX = nextX;
        lastY = nextY;
        
        pixelSum += count;
        pixelBytes += size;

	}

}
