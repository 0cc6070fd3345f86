/*
 * Produces 32-bit pseudo-random ints from a 624-word state. A constructor seeds the state, and
 * nextInt regenerates all words together once mti has used them up, then tempers one word per
 * call. The same seed or seed array always yields the same sequence.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * Mersenne Twister (MT19937) の32ビット整数ジェネレータ
 */
public class RandomIntGenerator {

	private static final int N = 624;
	private static final int M = 397;
	private static final int MATRIX_A = 0x9908b0df;
	private static final int UPPER_MASK = 0x80000000;
	private static final int LOWER_MASK = 0x7fffffff;

	private final int[] mt = new int[N];
	private int mti;

	public RandomIntGenerator(int seed) {
		init(seed);
	}

	public RandomIntGenerator(int[] seedArray) {
		init(seedArray);
	}

	/**
	 * init_genrand
	 */
	public void init(int seed) {
		mt[0] = seed;
		for (mti = 1; mti < N; mti++) {
			// Java int multiplication and addition wrap modulo 2^32, and >>> shifts in zeros,
			// which together give the unsigned arithmetic this recurrence needs.
			mt[mti] = 1812433253 * (mt[mti - 1] ^ (mt[mti - 1] >>> 30)) + mti;
		}
	}

	/**
	 * init_by_array
	 */
	public void init(int[] seedArray) {
		init(19650218);
		int i = 1;
		int j = 0;
		// The loop runs max(N, length) times, wrapping i over 1..N-1 and j over the array, so
		// every seed word is mixed in at least once. An empty array makes seedArray[0] throw.
		for (int k = Math.max(N, seedArray.length); k > 0; k--) {
			mt[i] = (mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1664525)) + seedArray[j] + j;
			i++;
			j++;
			if (i >= N) {
				mt[0] = mt[N - 1];
				i = 1;
			}
			if (j >= seedArray.length) {
				j = 0;
			}
		}
		for (int k = N - 1; k > 0; k--) {
			mt[i] = (mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1566083941)) - i;
			i++;
			if (i >= N) {
				mt[0] = mt[N - 1];
				i = 1;
			}
		}
		mt[0] = UPPER_MASK;
	}

	/**
	 * genrand_int32 (符号付きの32ビット全体を返す)
	 */
	public int nextInt() {
		// After either init, mti equals N, so the first call regenerates the whole state before it
		// returns anything.
		if (mti >= N) {
			int kk;
			for (kk = 0; kk < N - M; kk++) {
				int y = (mt[kk] & UPPER_MASK) | (mt[kk + 1] & LOWER_MASK);
				mt[kk] = mt[kk + M] ^ (y >>> 1) ^ ((y & 1) * MATRIX_A);
			}
			for (; kk < N - 1; kk++) {
				int y = (mt[kk] & UPPER_MASK) | (mt[kk + 1] & LOWER_MASK);
				mt[kk] = mt[kk + (M - N)] ^ (y >>> 1) ^ ((y & 1) * MATRIX_A);
			}
			int y = (mt[N - 1] & UPPER_MASK) | (mt[0] & LOWER_MASK);
			mt[N - 1] = mt[M - 1] ^ (y >>> 1) ^ ((y & 1) * MATRIX_A);
			mti = 0;
		}
		int y = mt[mti++];
		y ^= (y >>> 11);
		y ^= (y << 7) & 0x9d2c5680;
		y ^= (y << 15) & 0xefc60000;
		y ^= (y >>> 18);
		return y;
	}
}
