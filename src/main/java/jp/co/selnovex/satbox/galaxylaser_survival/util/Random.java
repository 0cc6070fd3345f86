package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * 強化Mersenne Twister（Java(tm) SE 5対応版）
 * MTRandom + MTRandomInt32SelectorJava5 + MTRandomSeedGeneratorJava5 + MTRandomInt64SelectorJava5
 * 
 * @see java.util.Random
 */
public class Random extends java.util.Random {

	private static final long serialVersionUID = -2770923703715863469L;

	// シングルトン
	private static Random mSelf = null;
	
    /**
     * 内部状態を保持するジェネレータ
     */
    private RandomIntGenerator generator = null;
    
    /**
     * 1つのseedを用いて内部状態を初期化してインスタンスを生成する（setSeed(long)と同じ初期化方法）。
     * 
     * java.util.Randomのコンストラクタ内でもsetSeedが呼ばれるが、
     * その後フィールド初期化でgeneratorがnullに戻るため、ここで改めて初期化する。
     * @param seed シード 
     */
    private Random(long seed) {
		super(seed);
		setSeed(seed);
	}
    /**
     * 配列で表現されたseedを用いて内部状態を初期化してインスタンスを生成する。
	 * @param seedArray シード配列
	 */
	private Random(int[] seedArray) {
		super();
		init(seedArray);
    }
	
    /**
     * システム時刻を種にして新しい乱数生成器を作成します。
     */
    private Random() {
    	this(System.currentTimeMillis());
    }
	
    /**
     * システム時刻を種にして乱数生成器を初期化し、インスタンスを返します。
     */
    public static Random getInstance() {
    	
    	// Only the first call seeds from the clock; later calls go on with the same sequence.
    	if(mSelf == null) {
    		mSelf = new Random();
    	}
    	return mSelf;
    }

    /**
     * 64ビット整数を種にして乱数生成器を作成する。既にインスタンスがある場合はそれを返す。
     * @param seed シード
     */
    public static Random getInstance(long seed) {
    	
    	// Once an instance exists the seed is ignored and the current state is kept.
    	if(mSelf == null) {
    		mSelf = new Random(seed);
    	}
    	return mSelf;
    }

    /**
     * 配列で表現されたseedを用いて内部状態を初期化してインスタンスを生成する。
     * 既にインスタンスがある場合はそれを返す。
	 * @param seedArray シード配列
     */
    public static Random getInstance(int[] seedArray) {
    	
    	if(mSelf == null) {
    		mSelf = new Random(seedArray);
    	}
    	return mSelf;
    }
    
    /**
     * 種を設定します。既にインスタンスが作られている場合は乱数が再初期化されます。
     * 上位32ビットが0の場合は下位32ビットのみで初期化します。
     * @param seed シード
     */
    @Override
    public synchronized void setSeed(long seed) {
    	
        // The int cast keeps the low 32 bits; seed 0x100000002L gives {2, 1}.
        int[] seedArray = {
        	 (int)(seed              & 0xffffffff),
        	 (int)(seed >>> 32)
        };
        	
        // Seeds from 0 to 2^32-1 use the single-int init, so setSeed(5) equals init(5); negative
        // seeds always take the array path.
        if (seedArray[1] == 0) {
        	init(seedArray[0]);
        }
        else {
        	init(seedArray);
        }
    }
    
    /* Override java.util.Random methods. */
    
    @Override
    protected int next( int bits ) {
        // Keeps the top bits of one 32-bit output, as java.util.Random expects; bits=8 shifts by
        // 24, giving 0 to 255.
        return generator.nextInt() >>> ( 32 - bits );
    }
    
    /**
     * 配列seedで内部状態を初期化する。
     * 
     * @param seedArray シード配列
     */
    public synchronized void setSeed(int[] seedArray) {
    	init(seedArray);
    }
    
	/**
	 * Creates the generator on first use, because it is null after the super constructor and the
	 * field initializers run.
	 */
	private void init(int seed) {
		if (generator == null) {
			generator = new RandomIntGenerator(seed);
        }
        else {
        	generator.init(seed);
        }
	}

    private void init(int[] seedArray) {
		if (generator == null) {
			generator = new RandomIntGenerator(seedArray);
        }
        else {
        	generator.init(seedArray);
        }
	}
}
