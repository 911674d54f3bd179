/*
 * Static helpers that build identifier strings from randomness and the clock: a dash-free UUID for
 * request ids, a room id of prefix plus millisecond timestamp plus a number from 1 to 99, a
 * four-digit number, and a 16-character mix of digits and letters.
 */
package com.oplus.aiunit.aikit.base.http.utils;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public class RandomIdUtils {
    private final static int MIN_RANDOM_NUM = 1;
    private final static int MAX_RANDOM_NUM = 99;

    /**
     * http请求id
     * @return 随机数字符串
     */
    public static String buildRequestId() {
        return uuidCode();
    }


    /**
     *  生成房间id
     * @param businessId 房间id前缀
     * @return 前缀 + 时间戳 + 随机数组装后的房间id
     */
    public static String buildRoomId(String businessId) {
        // The parts are joined with no separator; for example, prefix "r", timestamp 123 and
        // random 7 give "r1237".
        return businessId + getTimeStamp() + getRandomNumber();
    }

    private static String uuidCode() {
        // Removing the dashes from the 36-character UUID form leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String random4() {
        // nextInt(9000) gives 0 to 8999, so adding 1000 yields 1000 to 9999, always four digits.
        return String.valueOf((new Random().nextInt(9000) + 1000));
    }

    public static String getGUID() {
        StringBuilder uid = new StringBuilder();
        //产生16位的随机串
        Random rd = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            //产生随机数字和字母
            switch (rd.nextInt(3)) {
                case 0:
                    uid.append(rd.nextInt(10));
                    break;
                case 1:
                    // nextInt(25) gives 0 to 24, so adding 65 yields character codes 65 to 89.
                    uid.append((char) (rd.nextInt(25) + 65));
                    break;
                case 2:
                    uid.append((char) (rd.nextInt(25) + 97));
                    break;
                default:
                    break;
            }
        }
        return uid.toString();
    }

    /**
     * 获取时间戳
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 获取1-99的随机数
     */
    public static String getRandomNumber() {
        // nextInt(99) gives 0 to 98, which modulo 99 leaves unchanged, and adding 1 gives 1 to 99.
        return String.valueOf((new Random().nextInt(MAX_RANDOM_NUM) % (MAX_RANDOM_NUM - MIN_RANDOM_NUM + 1) + MIN_RANDOM_NUM));
    }
}
