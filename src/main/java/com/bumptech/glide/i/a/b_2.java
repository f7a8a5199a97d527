/*
 * Supplies a new empty ArrayList on each call, as the factory for d_2's list pools.
 */
package com.bumptech.glide.i.a;

import java.util.ArrayList;
import java.util.List;

class b_2 implements d_2.a_2
{
    b_2() {
    }

    @Override
    public List a() {
        return new ArrayList();
    }
}
