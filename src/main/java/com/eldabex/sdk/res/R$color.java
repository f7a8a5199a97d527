/*
 * Lists int constants for color resources, mostly named after the standard web color keywords plus
 * a few custom names. Each is a static final compile-time constant, so javac copies the value into
 * every class that reads it, and a changed value takes effect there only after those classes are
 * recompiled.
 */
package com.eldabex.sdk.res;

public final class R$color {

    /**
     * The only constructor is private, so no instance can exist and members are read statically.
     */
    private R$color() {
    }

    /**
     * Each value is a resource id to resolve through Android Resources, for example
     * ContextCompat.getColor(context, R$color.aliceblue), not a packed ARGB color. Passing the raw
     * int to a setter that expects a color gives a wrong shade.
     */
    public static final int aliceblue = 2131099678;

    /**
     * Values rise with the alphabetical order of the names, but not by one each time: antiquewhite
     * is 2131099679 and aqua is 2131099681. No arithmetic on one id reliably reaches its
     * neighbour.
     */
    public static final int antiquewhite = 2131099679;

    public static final int aqua = 2131099681;

    public static final int aquamarine = 2131099682;

    public static final int azure = 2131099683;

    public static final int beige = 2131099690;

    public static final int bisque = 2131099692;

    public static final int black = 2131099694;

    public static final int blanchedalmond = 2131099695;

    public static final int blue = 2131099696;

    public static final int blueviolet = 2131099697;

    public static final int brown = 2131099704;

    public static final int burlywood = 2131099707;

    public static final int cadetblue = 2131099710;

    public static final int chartreuse = 2131099715;

    public static final int chocolate = 2131099716;

    public static final int coral = 2131099721;

    public static final int cornflowerblue = 2131099722;

    public static final int cornsilk = 2131099723;

    public static final int crimson = 2131099724;

    public static final int cyan = 2131099725;

    public static final int darkblue = 2131099727;

    public static final int darkcyan = 2131099728;

    public static final int darkgoldenrod = 2131099729;

    public static final int darkgray = 2131099730;

    public static final int darkgreen = 2131099731;

    /**
     * darkgrey has its own id, 2131099732, apart from darkgray's 2131099730. A check against one
     * spelling's id never matches the other.
     */
    public static final int darkgrey = 2131099732;

    public static final int darkkhaki = 2131099733;

    public static final int darkmagenta = 2131099734;

    public static final int darkolivegreen = 2131099735;

    public static final int darkorange = 2131099736;

    public static final int darkorchid = 2131099737;

    public static final int darkred = 2131099738;

    public static final int darksalmon = 2131099739;

    public static final int darkseagreen = 2131099740;

    public static final int darkslateblue = 2131099741;

    public static final int darkslategray = 2131099742;

    public static final int darkslategrey = 2131099743;

    public static final int darkturquoise = 2131099744;

    public static final int darkviolet = 2131099745;

    public static final int deeppink = 2131099747;

    public static final int deepskyblue = 2131099748;

    public static final int dimgray = 2131099772;

    public static final int dimgrey = 2131099773;

    public static final int dodgerblue = 2131099774;

    public static final int firebrick = 2131099780;

    public static final int floralwhite = 2131099781;

    public static final int forestgreen = 2131099784;

    public static final int fuchsia = 2131099787;

    public static final int gainsboro = 2131099788;

    public static final int ghostwhite = 2131099795;

    public static final int gold = 2131099796;

    public static final int goldenrod = 2131099797;

    public static final int gray = 2131099798;

    public static final int green = 2131099799;

    public static final int greenyellow = 2131099800;

    /**
     * The same split holds for dimgray/dimgrey, gray/grey, lightgray/lightgrey,
     * lightslategray/lightslategrey and slategray/slategrey: each spelling is a distinct constant.
     */
    public static final int grey = 2131099801;

    public static final int honeydew = 2131099804;

    public static final int hotpink = 2131099805;

    /**
     * huibai is not a web color keyword, yet it sits in the same alphabetical sequence between
     * hotpink and indianred and is resolved like the rest.
     */
    public static final int huibai = 2131099806;

    public static final int indianred = 2131099807;

    public static final int indigo = 2131099808;

    public static final int ivory = 2131099810;

    public static final int khaki = 2131099811;

    /**
     * labelbackground and main_background are named by role rather than by color; callers still
     * get the shade only by resolving the id through Resources.
     */
    public static final int labelbackground = 2131099814;

    public static final int lavender = 2131099815;

    public static final int lavenderblush = 2131099816;

    public static final int lawngreen = 2131099817;

    public static final int lemonchiffon = 2131099818;

    public static final int lightblue = 2131099820;

    public static final int lightcoral = 2131099821;

    public static final int lightcyan = 2131099822;

    public static final int lightgoldenrodyellow = 2131099823;

    public static final int lightgray = 2131099824;

    public static final int lightgreen = 2131099825;

    public static final int lightgrey = 2131099826;

    public static final int lightpink = 2131099827;

    public static final int lightsalmon = 2131099828;

    public static final int lightseagreen = 2131099829;

    public static final int lightskyblue = 2131099830;

    public static final int lightslategray = 2131099831;

    public static final int lightslategrey = 2131099832;

    public static final int lightsteelblue = 2131099833;

    public static final int lightyellow = 2131099834;

    public static final int lime = 2131099835;

    public static final int limegreen = 2131099836;

    public static final int linen = 2131099838;

    public static final int magenta = 2131099841;

    public static final int main_background = 2131099842;

    public static final int maroon = 2131099844;

    /**
     * The step from maroon, 2131099844, to mediumaquamarine, 2131099857, is one of the larger gaps
     * in the sequence.
     */
    public static final int mediumaquamarine = 2131099857;

    public static final int mediumblue = 2131099858;

    public static final int mediumorchid = 2131099859;

    public static final int mediumpurple = 2131099860;

    public static final int mediumseagreen = 2131099861;

    public static final int mediumslateblue = 2131099862;

    public static final int mediumspringgreen = 2131099863;

    public static final int mediumturquoise = 2131099864;

    public static final int mediumvioletred = 2131099865;

    public static final int midnightblue = 2131099868;

    public static final int mintcream = 2131099869;

    public static final int mistyrose = 2131099870;

    public static final int moccasin = 2131099871;

    public static final int navajowhite = 2131099898;

    public static final int navy = 2131099899;

    public static final int oldlace = 2131099904;

    public static final int olive = 2131099905;

    public static final int olivedrab = 2131099906;

    public static final int orange = 2131099907;

    public static final int orangered = 2131099908;

    public static final int orchid = 2131099909;

    public static final int palegoldenrod = 2131099910;

    public static final int palegreen = 2131099911;

    public static final int paleturquoise = 2131099912;

    public static final int palevioletred = 2131099913;

    public static final int papayawhip = 2131099914;

    public static final int peachpuff = 2131099917;

    public static final int peru = 2131099918;

    public static final int pink = 2131099928;

    public static final int plum = 2131099929;

    public static final int powderblue = 2131099931;

    public static final int purple = 2131099942;

    public static final int red = 2131099943;

    public static final int rosybrown = 2131099951;

    public static final int royalblue = 2131099952;

    public static final int saddlebrown = 2131099953;

    public static final int salmon = 2131099954;

    public static final int sandybrown = 2131099955;

    public static final int seagreen = 2131099956;

    public static final int seashell = 2131099957;

    public static final int sienna = 2131099964;

    public static final int silver = 2131099965;

    public static final int skyblue = 2131099966;

    public static final int slateblue = 2131099967;

    public static final int slategray = 2131099968;

    public static final int slategrey = 2131099969;

    public static final int snow = 2131099970;

    public static final int springgreen = 2131099971;

    public static final int steelblue = 2131099973;

    public static final int tan = 2131099981;

    public static final int teal = 2131099982;

    public static final int thistle = 2131099985;

    public static final int tomato = 2131099988;

    public static final int turquoise = 2131099993;

    /**
     * violet, wheat and white run 2131100000 to 2131100002 in a row, then whitesmoke skips to
     * 2131100004.
     */
    public static final int violet = 2131100000;

    public static final int wheat = 2131100001;

    public static final int white = 2131100002;

    public static final int whitesmoke = 2131100004;

    /**
     * yellow holds the largest value and aliceblue the smallest, 2131099678. Since the values only
     * ever rise down the list, every id here falls between those two.
     */
    public static final int yellow = 2131100005;
}
