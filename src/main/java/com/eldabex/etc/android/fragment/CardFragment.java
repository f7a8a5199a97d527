/*
 * Declares a card-listener fragment whose static visibleFlag, shared by every instance, starts out
 * true.
 */
package com.eldabex.etc.android.fragment;

import android.app.Fragment;

import com.eldabex.etc.android.view.cardview.CardView;

public class CardFragment extends Fragment implements CardView.CardListener {

    public static boolean visibleFlag = true;
}
