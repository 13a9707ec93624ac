/*
 * Tag scheme that adds nothing and accepts every message; its single shared instance holds no
 * state.
 */
package com.dortarix.crypto.tag;

public final class NullTag extends TagScheme {
    public static final TagScheme INSTANCE = new NullTag();

    @Override
    public final int getTagLength() {
        return 0;
    }

    @Override
    public final void appendTag(byte[] data, int offset, int len) {
    }

    @Override
    public final boolean verifyTag(byte[] data, int offset, int len) {
        return true;
    }
}
