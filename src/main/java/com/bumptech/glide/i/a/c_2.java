package com.bumptech.glide.i.a;

import java.util.List;

/**
 * Resetter for pooled lists: a released list goes back empty.
 */
class c_2 implements d_2.d_3
{
    @Override
    public void a(Object list) {
        ((List) list).clear();
    }
}
