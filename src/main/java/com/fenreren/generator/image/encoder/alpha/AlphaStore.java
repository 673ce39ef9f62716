package com.fenreren.generator.image.encoder.alpha;

import com.fenreren.generator.image.ImageUtil;

/**
 * Collects per-pixel alpha values and reports which TRANSPARENCY_* level the resulting map uses.
 */
public abstract class AlphaStore {
    /**
     * No transparency => No alpha map.
     */
    public static final int TRANSPARENCY_NO = 0;
    /**
     * 2 level transparency, disabled or enabled.
     */
    public static final int TRANSPARENCY_2 = 1;
    /**
     * 16 level of transparency.
     */
    public static final int TRANSPARENCY_16 = 2;
    /**
     * 256 level of transparency.
     */
    public static final int TRANSPARENCY_256 = 3;
    /**
     * Transparency level given by the pixel format.
     */
    public static final int TRANSPARENCY_PIX = 4;

    protected final int width, height;
    protected boolean transparent;

    public AlphaStore(int width, int height) {
        this.width = width;
        this.height = height;
        this.transparent = false;
    }

    public abstract void set(final int x, final int y, final byte alpha);

    public abstract byte[] getResult(final boolean isBigEndian);

    public abstract int getAlphaLevel();

    /**
     * transparent becomes true once any alpha value is not fully opaque, and it is never reset.
     */
    protected void trackAlpha(byte alpha) {
        transparent |= !ImageUtil.isFullyOpaque(alpha);
    }

}
