/*
 * Scans a list of JPEG sections for the first one that parses as MPF or XMP metadata. Each finder
 * walks the sections in order and hands each one to the matching parser. It stops at the first
 * non-null result. A null list is treated as empty, so every finder returns null when nothing
 * matches.
 */
package com.oplus.gallery.utils;

import com.adobe.xmp.XMPMeta;
import com.oplus.gallery.olive_decoder.jpeg.JpegSection;
import com.oplus.gallery.olive_decoder.jpeg.JpegXmpParser;
import com.oplus.gallery.olive_decoder.mpf.MpfInfo;
import com.oplus.gallery.olive_decoder.mpf.MpfParser;
import com.oplus.gallery.olive_decoder.xmp.XmpInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class OliveStreamFinder {

    public static final OliveStreamFinder INSTANCE = new OliveStreamFinder();

    private OliveStreamFinder() {
    }

    /**
     * Returns only the parsed MPF info; sections after the first match are never parsed.
     */
    public static final MpfInfo findMpfData(List<JpegSection> sections) {
        MpfInfo mpfData = null;
        for (JpegSection section : sections ==null ? new ArrayList<JpegSection>() : sections) {
            mpfData = MpfParser.INSTANCE.parse(section.getData());
            if (mpfData != null) {
                break;
            }
        }
        return mpfData;
    }

    /**
     * Runs the same scan as findMpfData but also returns the section that the MPF info came from.
     */
    public static final Pair<JpegSection, MpfInfo> findMpfPair(List<JpegSection> sections) {
        Pair<JpegSection, MpfInfo> mpfPair = null;
        for (JpegSection section : sections == null ? new ArrayList<JpegSection>() : sections) {
            MpfInfo mpfInfo = MpfParser.INSTANCE.parse(section.getData());
            if (mpfInfo == null) {
                continue;
            }
            mpfPair = new Pair<>(section, mpfInfo);
            break;
        }
        return mpfPair;
    }

    /**
     * Unlike the MPF finders, this passes the whole section to the XMP parser rather than its
     * data, and returns the parser's pair unchanged.
     */
    public static final Pair<XMPMeta, XmpInfo> findJpegPair(List<JpegSection> sections) {
        for (JpegSection section : sections == null ? new ArrayList<JpegSection>() : sections) {
            Pair<XMPMeta, XmpInfo> pair = JpegXmpParser.INSTANCE.parse(section);
            if (pair == null) {
                continue;
            }
            return pair;
        }
        return null;
    }

}
