package com.bumptech.glide.i.a;

/**
 * The shared resetter: leaves a released instance as it is.
 */
final class a_2 implements d_2.d_3<Object>
{
    @Override
    public void a(Object instance) {
    }
}
