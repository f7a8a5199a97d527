package com.eldabex.etc.android.view.cardview;

/**
 * The card display; a screen that shows cards listens to it through CardListener.
 */
public class CardView {
    public interface CardListener {
    }
}
