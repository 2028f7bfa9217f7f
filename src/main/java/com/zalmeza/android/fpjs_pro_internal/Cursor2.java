package com.zalmeza.android.fpjs_pro_internal;

// Position holder that the pairwise decoders' reflective step methods advance.
public final class Cursor2 {
    public int position;
}
