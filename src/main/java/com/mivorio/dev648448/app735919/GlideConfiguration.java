package com.mivorio.dev648448.app735919;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Glide decodes into ARGB_8888 instead of a lower-depth format, which uses more memory in
        // return for full colour.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
