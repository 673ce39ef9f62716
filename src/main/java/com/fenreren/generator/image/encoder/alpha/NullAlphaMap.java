/*
 * Discards every alpha value; getResult always returns an empty array and the level is always
 * TRANSPARENCY_NO.
 */
package com.fenreren.generator.image.encoder.alpha;

public class NullAlphaMap extends AlphaStore {
    public NullAlphaMap(int width, int height) {
        super(width, height);
    }

    @Override
    public void set(int x, int y, byte alpha) {
    }

    @Override
    public byte[] getResult(boolean isBigEndian) {
        return new byte[0];
    }

    @Override
    public int getAlphaLevel() {
        return TRANSPARENCY_NO;
    }

}
