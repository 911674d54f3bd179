// Stand-in for the vendor's list of system property names.
package android.os;

public class OplusPropertyList {
    public static final String OPLUS_OPERATOR = "ro.vendor.oplus.operator";
    public static final String OPLUS_REGIONMARK = "ro.vendor.oplus.regionmark";
}
