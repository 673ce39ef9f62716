/*
 * Stores each pixel's alpha byte at y*width+x; getResult returns that same array, ignoring byte
 * order, only once a non-opaque value was seen, otherwise an empty array.
 */
package com.fenreren.generator.image.encoder.alpha;

public class ByteAlphaMap extends AlphaStore {
    private final byte[] values;

    public ByteAlphaMap(int width, int height) {
        super(width, height);
        this.values = new byte[width*height];
    }

    @Override
    public void set(int x, int y, byte alpha) {
        values[y*width+x] = alpha;
        trackAlpha(alpha);
    }

    @Override
    public byte[] getResult(boolean isBigEndian) {
        return transparent ? values : new byte[0];
    }

    @Override
    public int getAlphaLevel() {
        return transparent ? TRANSPARENCY_256 : TRANSPARENCY_NO;
    }

}
