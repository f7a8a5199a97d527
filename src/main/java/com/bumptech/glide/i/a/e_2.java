/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.bumptech.glide.i.a;

class e_2
{

}
