package com.oplus.account.netrequest.utils;

/**
 * Property Key Fetcher.
 */
public abstract class OplusSystemKeys {
    /**
     * Persist region property
     *
     * @param origin false: obfuscating; true: plain.
     * @return str
     */
    public static String getPersistRegionProp(boolean origin) {
        // Both branches must name the same property; the encoded text is stored so the literal key
        // does not appear in plain form.
        return origin ? "persist.sys.oplus.region" : XorStringDecoder.decodeD("xmz{a{|&{q{&gxxg&zmoagf");
    }

    /**
     * After sale region property
     *
     * @param origin false: obfuscating; true: plain.
     * @return str
     */
    public static String getAftersaleRegionProp(boolean origin) {
        // The encoded form is turned back into the key by decodeD; keep the two branches in step
        // when changing either.
        return origin ? "ro.vendor.oplus.aftersale.region" : XorStringDecoder.decodeD("zg&gxxg&in|mz{idm&zmoagf");
    }

    /**
     * Market name property
     *
     * @param origin false: obfuscating; true: plain.
     * @return str
     */
    public static String getMarketNameProp(boolean origin) {
        // Only the origin flag chooses between the literal key and the decoded one; callers get a
        // string either way.
        return origin ? "ro.vendor.oplus.market.name" : XorStringDecoder.decodeD("zg&gxxg&eizcm|&fiem");
    }

    /**
     * Pipeline region property
     *
     * @return str
     */
    public static String getPipelineRegionProp() {
        // Has no encoded variant, so it always returns the literal key.
        return "ro.oplus.pipeline.region";
    }
    /**
     * Oplus build
     *
     * @param origin false: obfuscating; true: plain.
     * @return str
     */
    public static String getOplusBuildClassName(boolean origin) {
        // The returned name is used as a class name, so it must match exactly after decoding.
        return origin ? "com.oplus.os.OplusBuild" : XorStringDecoder.decodeD("kge&kgdgz&g{&KgdgzJ}adl");
    }

    /**
     * Oplus os version
     *
     * @param origin false: obfuscating; true: plain.
     * @return str
     */
    public static String getOplusOsVersionMethod(boolean origin) {
        // Pairs with the class name above; a mismatch in either string breaks the method lookup.
        return origin ? "getOplusOSVERSION" : XorStringDecoder.decodeD("om|KgdgzG[^MZ[AGF");
    }

    /**
     * Region mark property
     *
     * @param origin false: obfuscating; true: plain.
     * @return str
     */
    public static String getRegionMarkProp(boolean origin) {
        return origin ? "ro.vendor.oplus.regionmark" : XorStringDecoder.decodeD("zg&gxxg&zmoagfeizc");
    }

    /**
     * Oplus Rom version property
     *
     * @param origin false: obfuscating; true: plain.
     * @return str
     */
    public static String getOplusRomVersionProp(boolean origin) {
        // If this literal is edited, the encoded string must be regenerated with the same key.
        return origin ? "ro.build.version.oplusrom" : XorStringDecoder.decodeD("zg&j}adl&~mz{agf&gxxgzge");
    }

}
