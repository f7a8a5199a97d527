/*
 * Lists int ids for views, keypad keys and list item parts. Most are compile-time constants with
 * inline values. cursor, tab1_tv, tab2_tv and third_vp are blank finals set in the static
 * initializer, so they are not constant expressions: callers read them at runtime instead of
 * having them inlined.
 */
package com.eldabex.sdk.res;

public final class R$id {

    private R$id() {
    }

    /**
     * As a blank final, cursor must be assigned exactly once in the static block below; dropping
     * that assignment is a compile error. Unlike the inline constants, it cannot serve as a switch
     * case label.
     */
    public static final int cursor;

    /**
     * digitkeypad_0 through digitkeypad_9 are consecutive, 2131296619 to 2131296628, so digit n
     * maps to digitkeypad_0 + n. For example, digitkeypad_7 is 2131296619 + 7 = 2131296626.
     */
    public static final int digitkeypad_0 = 2131296619;

    public static final int digitkeypad_1 = 2131296620;

    public static final int digitkeypad_2 = 2131296621;

    public static final int digitkeypad_3 = 2131296622;

    public static final int digitkeypad_4 = 2131296623;

    public static final int digitkeypad_5 = 2131296624;

    public static final int digitkeypad_6 = 2131296625;

    public static final int digitkeypad_7 = 2131296626;

    public static final int digitkeypad_8 = 2131296627;

    public static final int digitkeypad_9 = 2131296628;

    /**
     * digitkeypadrootlayout, 2131296633, falls five past digitkeypad_9, so it lies outside the
     * digit range computed above.
     */
    public static final int digitkeypadrootlayout = 2131296633;

    public static final int item_upload_list_iv_delete = 2131296840;

    public static final int item_upload_list_progressbar = 2131296841;

    public static final int item_upload_list_tv_filename = 2131296842;

    public static final int item_upload_list_tv_filesize = 2131296843;

    public static final int item_upload_list_tv_state = 2131296844;

    public static final int keypad_character_backspace = 2131296891;

    public static final int keypad_character_backspace_btn = 2131296892;

    public static final int keypad_character_change_123 = 2131296893;

    public static final int keypad_character_change_left_ABC = 2131296894;

    public static final int keypad_character_change_right_ABC = 2131296895;

    public static final int keypad_character_empty_btn = 2131296896;

    public static final int keypad_character_ok_btn = 2131296897;

    /**
     * keypad_lower, 2131296898, sits just before keypad_lower_a, so a digit-style offset must
     * start from keypad_lower_a, not keypad_lower.
     */
    public static final int keypad_lower = 2131296898;

    /**
     * keypad_lower_a through keypad_lower_z are consecutive, 2131296899 to 2131296924, so letter
     * index i from 0 gives keypad_lower_a + i. For example, keypad_lower_m has index 12:
     * 2131296899 + 12 = 2131296911.
     */
    public static final int keypad_lower_a = 2131296899;

    public static final int keypad_lower_b = 2131296900;

    public static final int keypad_lower_c = 2131296901;

    public static final int keypad_lower_d = 2131296902;

    public static final int keypad_lower_e = 2131296903;

    public static final int keypad_lower_f = 2131296904;

    public static final int keypad_lower_g = 2131296905;

    public static final int keypad_lower_h = 2131296906;

    public static final int keypad_lower_i = 2131296907;

    public static final int keypad_lower_j = 2131296908;

    public static final int keypad_lower_k = 2131296909;

    public static final int keypad_lower_l = 2131296910;

    public static final int keypad_lower_m = 2131296911;

    public static final int keypad_lower_n = 2131296912;

    public static final int keypad_lower_o = 2131296913;

    public static final int keypad_lower_p = 2131296914;

    public static final int keypad_lower_q = 2131296915;

    public static final int keypad_lower_r = 2131296916;

    public static final int keypad_lower_s = 2131296917;

    public static final int keypad_lower_t = 2131296918;

    public static final int keypad_lower_u = 2131296919;

    public static final int keypad_lower_v = 2131296920;

    public static final int keypad_lower_w = 2131296921;

    public static final int keypad_lower_x = 2131296922;

    public static final int keypad_lower_y = 2131296923;

    public static final int keypad_lower_z = 2131296924;

    /**
     * keypad_num, 2131296925, follows keypad_lower_z directly, so an offset past 25 from
     * keypad_lower_a lands on a non-letter id.
     */
    public static final int keypad_num = 2131296925;

    public static final int keypad_num_backspace = 2131296926;

    public static final int keypad_num_backspace_btn = 2131296927;

    public static final int keypad_num_change_abc = 2131296928;

    /**
     * tab1_tv, tab2_tv and third_vp are blank finals like cursor and follow the same
     * one-assignment rule.
     */
    public static final int tab1_tv;

    public static final int tab2_tv;

    public static final int third_vp;

    public static final int transpwdpdpanel = 2131297383;

    static {
        // These assignments run once, when the class is first initialized. Until then nothing can
        // read the four fields, so callers always see the assigned values.
        cursor = 2131296575;
        tab1_tv = 2131297305;
        tab2_tv = 2131297306;
        third_vp = 2131297348;
    }
}
