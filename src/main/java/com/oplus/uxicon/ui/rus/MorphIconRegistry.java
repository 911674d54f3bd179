/*
 * Holds a process-wide map from package name to MorphIconItem, which RusConfigUtils.parseXmlConfig
 * empties and refills through clearMorphIcons and putMorphIcon. Because the map is a
 * ConcurrentHashMap, the update thread can replace entries while other threads read it without
 * external locking. A static initializer also builds three fixed package-name sets once, when the
 * class loads.
 */
package com.oplus.uxicon.ui.rus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MorphIconRegistry {
    /**
     * Keyed by package name; putting a package that is already present replaces its item, and
     * ConcurrentHashMap rejects null keys or values with NullPointerException.
     */
    public static final ConcurrentHashMap<String, MorphIconItem> MORPH_ICONS = new ConcurrentHashMap<>();
    private static final Set<String> morphAppPackages;
    private static final Set<String> gamePackages;
    private static final Set<String> themeStorePackages;

    /**
     * Mutable record for one package's morph settings; every field starts as an empty string
     * rather than null, so it can be tested with TextUtils.isEmpty, and fields a config entry
     * omits stay empty.
     */
    public static class MorphIconItem {
        public String packageName = "";
        public String morph = "";
        public String shortcut = "";
        public String fgRedraw = "";

        @Override
        public String toString() {
            // Values are wrapped in single quotes, so an empty field prints as '' and stays
            // visible.
            return "MorphIconItem{mPkgName='" + this.packageName + "', mMorph='" + this.morph + "', mShortcut='" + this.shortcut + "', mFgRedraw='" + this.fgRedraw + "'}";
        }
    }

    /**
     * Called at the start of each parse, so entries never accumulate across config updates.
     */
    public static void clearMorphIcons() {
        MORPH_ICONS.clear();
    }

    /**
     * The map holds the given item object itself, so later changes to that object show through the
     * map.
     */
    public static void putMorphIcon(String packageName, MorphIconItem morphIconItem) {
        MORPH_ICONS.put(packageName, morphIconItem);
    }

    static {
        // Each array is wrapped by Arrays.asList and copied into a HashSet for constant-time
        // membership checks; a package listed twice in an array is kept once in its set.
        String[] themeStoreArray = {"com.heytap.themestore"};
        Set<String> themeStoreSet = new HashSet<>(Arrays.asList(themeStoreArray));
        themeStorePackages = themeStoreSet;
        String[] morphAppArray = {"com.oneplus.filemanager", "com.amazon.mShop.android.shopping", "com.google.android.gms", "com.coloros.alarmclock", "com.coloros.gallery3d", "com.finshell.wallet", "com.coloros.note", "com.baidu.BaiduMap", "com.tencent.map", "com.cat.readall", "com.jingdong.app.mall", "com.taobao.idlefish", "com.ss.android.article.news", "com.dragon.read", "com.ss.android.ugc.live", "com.baidu.homework", "com.ss.android.article.lite", "com.unionpay", "com.sankuai.meituan.takeoutnew", "com.xhey.xcamera", "com.taobao.taobao", "com.taobao.litetao", "com.document.cam.scanner", "cn.soulapp.android", "com.clover.daysmatter", "com.cubic.autohome", "com.xueersi.abczone", "com.ss.android.yumme.video", "com.shuqi.controller", "net.huanci.hsjpro", "io.dcloud.H576E6CC7", "com.taobao.trip", "com.tencent.weread", "com.ydtx.camera", "com.gstarmc.android", "cn.TuHu.android", "com.xunmeng.merchant", "com.seewo.easicare.pro", "com.bokecc.dance", "com.xiwei.logistics", "com.p1.mobile.putong", "com.xingjiabi.shengsheng", "me.yidui", "com.lingyue.zebraloan", "com.ecolog.gtsaugus", "com.ganji.android", "com.iflytek.elpmobile.smartlearning", "com.wudaokou.hippo", "com.sankuai.meituan.dispatch.crowdsource", "com.zuoyebang.knowledge", "com.youloft.calendar", "com.cs_credit_bank", "com.babycloud.hanju", "com.bee.weathesafety", "com.huaxiaozhu.rider", "com.baidu.searchbox.tomas", "com.alibaba.wireless", "com.sankuai.meituan.meituanwaimaibusiness", "cn.jthj.turbobunny", "com.tencent.transfer", "com.kwai.m2u", "com.tianqiyubao2345", "com.dw.btime", "com.A17zuoye.mobile.homework", "com.cyclotron.in", "net.oneplus.forums", "com.oneplus.member", "com.oneplus.mall", "com.oneplus.filemanager", "com.oneplus.gallery", "com.oneplus.deskclock", "com.instagram.android", "com.zing.zalo", "com.duolingo", "live.shorttv.apps", "com.amazon.mShop.android.shopping", "com.newleaf.app.android.victor", "com.alibaba.aliexpresshd", "com.getsomeheadspace.android", "net.one97.paytm", "com.finshell.fin", "com.valvesoftware.android.steam.community", "com.google.android.gms"};
        Set<String> morphAppSet = new HashSet<>(Arrays.asList(morphAppArray));
        morphAppPackages = morphAppSet;
        // Built the same way as the other two sets; each private final field is assigned once,
        // here.
        String[] gameArray = {"com.larus.nova", "com.hicorenational.antifraud", "cn.jj", "com.netease.dwrg.nearme.gamecenter", "com.netease.mc.nearme.gamecenter", "com.outfit7.talkingtomgoldrun.nearme.gamecenter", "com.netease.sky.nearme.gamecenter", "com.netease.yhtj.nearme.gamecenter", "com.tencent.jkchess", "com.tencent.lolm", "com.tencent.KiHan", "com.tencent.mf.uam", "com.tencent.nfsonline", "com.tencent.tmgp.dfm", "com.wepie.snake.nearme.gamecenter", "com.tencent.tmgp.supercell.clashofclans", "com.tencent.tmgp.speedmobile", "com.tencent.tmgp.sgame", "com.miHoYo.Yuanshen", "com.tencent.mf.uam", "com.happyelements.AndroidAnimal", "com.minitech.miniworld.nearme.gamecenter", "com.tencent.tmgp.cf", "com.tencent.tmgp.pubgmhd", "com.netease.party.nearme.gamecenter", "com.tencent.ig", "com.qqgame.hlddz", "com.tencent.letsgo", "com.sinyee.babybus.recommendapp", "com.kiloo.subwaysurf", "com.tencent.tmgp.cod", "com.xueersi.abczone", "com.kwai.m2u", "com.handsgo.jiakao.android", "com.ssimulator.net.nearme.gamecenter", "com.tuyoo.doudizhu.android3d.nearme.gamecenter", "com.sofunny.Sausage", "com.zengame.zrttddz.nearme.gamecenter", "com.fuzhoudream.haveskineveryday", "com.pbyw.wadmm.nearme.gamecenter", "com.miHoYo.hkrpg", "com.nearme.gamecenter.ddz.nearme.gamecenter", "com.jieyatzhj02.nearme.gamecenter", "com.bee.weathesafety", "com.katanlabs.matchballgame", "com.fullmetalgamedev.fruitshooting", "com.bitmango.go.bubblepop", "com.block.juggle", "com.fullmetalgamedev.aquablockspuzzleseas", "com.mojang.minecraftpe", "com.neptune.domino", "com.devsisters.cookieadventure", "com.dts.freefireth", "com.ludo.king", "com.kiloo.subwaysurf", "com.mobile.legends"};
        Set<String> gameSet = new HashSet<>(Arrays.asList(gameArray));
        gamePackages = gameSet;
    }
}
