/*
 * Tracks whether a pooled object has been released: the pool sets the flag through a(boolean), and
 * b throws IllegalStateException while the flag is true.
 */
package com.bumptech.glide.i.a;

public abstract class f_2
{
    abstract void a(boolean released);

    public abstract void b();

    public static f_2 a() {
        return new a_2();
    }

    private f_2() {
    }

    private static class a_2 extends f_2 {
        /**
         * Volatile, so a flag set by a release on one thread is seen by a check on another.
         */
        private volatile boolean a;

        a_2() {
            super();
        }

        @Override
        public void a(boolean released) {
            this.a = released;
        }

        @Override
        public void b() {
            if (this.a) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
