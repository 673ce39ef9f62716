/*
 * Keeps one bit per pixel in row-major order, set for fully opaque and cleared otherwise, packed
 * into ints from the most significant bit down; getResult writes the ints in the requested byte
 * order, or returns an empty array while no pixel was non-opaque.
 */
package com.fenreren.generator.image.encoder.alpha;

import com.fenreren.generator.ByteArrayUtil;
import com.fenreren.generator.image.ImageUtil;

public class BitAlphaMap extends AlphaStore {
    private final int[] bitstore;
    private boolean noTransparency;

    public BitAlphaMap(int width, int height) {
        super(width, height);
        // One int per 32 pixels plus one spare: a 10x10 image has 100 pixels, giving 100/32+1 = 4
        // ints.
        this.bitstore = new int[width*height/32+1];
        noTransparency = true;
    }

    @Override
    public void set(int x, int y, byte alpha) {
        final int index = (y*width+x)/32;
        // Pixel index i maps to bit 31 - i%32 of int i/32; for example pixel 33 goes to int 1 with
        // mask 1<<30.
        final int mask = 1<<(32-(y*width+x)%32-1);

        if (ImageUtil.isFullyOpaque(alpha)) {
            bitstore[index] |= mask;
        } else {
            noTransparency = false;
            bitstore[index] &= ~mask;
        }
    }

    @Override
    public byte[] getResult(boolean isBigEndian) {
        if(noTransparency) {
            return new byte[0];
        }

        final int bitstoreLen = bitstore.length;
        final byte[] buffer = new byte[bitstoreLen*4];
        int bufferIndex = 0;

        for (int i=-1; ++i<bitstoreLen;) {
            ByteArrayUtil.setInt(buffer, bitstore[i], bufferIndex, isBigEndian);
            bufferIndex += 4;
        }

        return buffer;
    }

    @Override
    public int getAlphaLevel() {
        return noTransparency ? TRANSPARENCY_NO : TRANSPARENCY_2;
    }

}
