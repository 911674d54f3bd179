// Stand-in for the maker's GL library class RandomXS128: a xorshift128+ java.util.Random.
package com.oplus.glcomponent.math;

import java.util.Random;

public class RandomXS128 extends Random {
    private long seed0;
    private long seed1;

    public RandomXS128() {
        this(new Random().nextLong());
    }

    public RandomXS128(long seed) {
        setSeed(seed);
    }

    @Override
    public synchronized void setSeed(long seed) {
        long s0 = murmurHash3(seed == 0 ? Long.MIN_VALUE : seed);
        seed0 = s0;
        seed1 = murmurHash3(s0);
    }

    @Override
    public long nextLong() {
        long s1 = seed0;
        final long s0 = seed1;
        seed0 = s0;
        s1 ^= s1 << 23;
        return (seed1 = (s1 ^ s0 ^ (s1 >>> 17) ^ (s0 >>> 26))) + s0;
    }

    @Override
    protected int next(int bits) {
        return (int) (nextLong() & ((1L << bits) - 1));
    }

    private static long murmurHash3(long x) {
        x ^= x >>> 33;
        x *= 0xff51afd7ed558ccdL;
        x ^= x >>> 33;
        x *= 0xc4ceb9fe1a85ec53L;
        x ^= x >>> 33;
        return x;
    }
}
