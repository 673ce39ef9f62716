/*
 * Records only whether any pixel was not fully opaque; getResult is always empty, and the level is
 * TRANSPARENCY_PIX once transparency was seen, else TRANSPARENCY_NO.
 */
package com.fenreren.generator.image.encoder.alpha;

/**
 * Does not store alpha values, only reports the alpha level.
 */
public class AlphaTracker extends AlphaStore {
    public AlphaTracker(int width, int height) {
        super(width, height);
    }

    @Override
    public void set(int x, int y, byte alpha) {
        trackAlpha(alpha);
    }

    @Override
    public byte[] getResult(boolean isBigEndian) {
        return new byte[0];
    }

    @Override
    public int getAlphaLevel() {
        return transparent ? TRANSPARENCY_PIX : TRANSPARENCY_NO;
    }

}
