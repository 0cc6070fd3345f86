/*
 * Runs the enemy side of the game as one shared instance: it moves, animates and draws the enemy
 * ships it holds, has each ship fire bullets that are kept and drawn by a separate enemy bullet
 * manager, and handles ships ramming the player's ship. Enemies appear in waves: CreateEnemy gives
 * each of four wave slots a randomly chosen free line, and UpdateEnemy then lets each AppearEnemy
 * add one ship every 15 calls, using that line's own range of slot indices. InitEnemy must be
 * called first, because the waves read the stored screen rectangle when they are built.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyBullet_Type2;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyType1;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyType2;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyType3;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyType4;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyType5;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyType6;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ExplodeBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Explode_Droid;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_survival.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Random;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Vector;

/**
 * Holds its ships in the inherited mObject array, where a null entry is an empty slot, and
 * delegates all bullet work to mBulletManager.
 */
public class EnemyManager extends BaseManager{
    //自分自身
    private static EnemyManager mSelf = null;
    //画面幅
    private Rect mScreenRect;
    //敵機弾のマネージャ
    private EnemyBulletManager mBulletManager;
    //コンテキスト
    private Context mContext;
    //乱数ジェネレータ
    private Random mRand;
    
    /**
     * Lazy singleton: the context is used only when the first instance is built, and release()
     * clears mSelf so that the next call builds a new one.
     */
    public static EnemyManager getInstance(Context context){
        if(mSelf == null){
            mSelf = new EnemyManager(context);
        }
        return mSelf;
    }
    
    //コンストラクタ
    private EnemyManager(Context context){
        super(context);
        //敵機弾のマネージャのインスタンスを取得
        mBulletManager = EnemyBulletManager.getInstance(context);
        mContext = context;
        mRand = Random.getInstance();
    }
    
    /**
     * オーバーライド*****************************************************************
     */
    //移動・影響
    public void move() {
        // Each live ship moves itself once per call, and empty slots are skipped; enemy bullets
        // are moved in onDraw, not here.
        if(mObject != null){
            for(int i=0;i<mObject.length;i++){
                if(mObject[i] != null){
                    mObject[i].move();
                }
            }
        }
    }
    
    public void Animation(){
        if(mObject != null){
            for(int i=0;i<mObject.length;i++){
                if(mObject[i] != null){
                    // Every stored object is cast to EnemyBase, so this array may hold only enemy
                    // ships.
                    EnemyBase enemy = (EnemyBase)mObject[i];
                    enemy.Animation();
                }
            }
        }
    }
    
    //座標の取得
    public Position getPosition(int index){
        // Returns null when there is no array, when the slot is empty, or when the index is out of
        // range, because the exception is caught and dropped.
        Position position = null;
        if(mObject != null){
            try {
                BaseObject enemy = mObject[index];
                if(enemy != null){
                    position = enemy.getPosition();
                }
            } catch (IndexOutOfBoundsException e) {
                //もし該当するものが無ければアウトオブバウンドが出るので無視
                //IndexOutOfBoundsExceptionsはRuntimeExceptionsをextendsしているので
                //Exceptionsではcatch出来ない
            }
        }
        return position;
    }

    @Override
    public Position getPosition() {
        return null;
    }
    
    //サイズの取得
    public Size getSize(int index){
        // Same null rules as getPosition(int): no array, an empty slot or a bad index all give
        // null.
        Size size = null;
        if(mObject != null){
            try {
                BaseObject enemy = mObject[index];
                if(enemy != null){
                    size = enemy.getSize();
                }
            } catch (IndexOutOfBoundsException e) {
                //もし該当するものが無ければアウトオブバウンドが出るので無視
                //IndexOutOfBoundsExceptionsはRuntimeExceptionsをextendsしているので
                //Exceptionsではcatch出来ない
            }
        }
        return size;
    }
    
    @Override
    public Size getSize() {
        return null;
    }

    //座標を変えるメソッド
    public void setPostion(int index, Position position){
        // A bad index or an empty slot makes this call do nothing.
        if(mObject != null){
            try {
                BaseObject enemy = mObject[index];
                if(enemy != null){
                    enemy.setPosition(position);
                }
            } catch (IndexOutOfBoundsException e) {
                //もし該当するものが無ければアウトオブバウンドが出るので無視
                //IndexOutOfBoundsExceptionsはRuntimeExceptionsをextendsしているので
                //Exceptionsではcatch出来ない
            }
        }
    }
    
    //ぶっちゃけ使わない
    @Override
    public void setPosition(Position position) {
    }
    
    //ぶっちゃけ使わない
    @Override
    public void shot() {
    }
    
    //画像表示・弾のmove,draw
    @Override
    public void onDraw(Canvas canvas) {
        if(mObject != null){
            // Bullets are moved and drawn before the ships, so the ships are painted over their
            // own bullets.
            if(mBulletManager != null){
                mBulletManager.move();
                mBulletManager.onDraw(canvas);
            }
            for(int i=0;i<mObject.length;i++){
                if(mObject[i] != null){
                    mObject[i].draw(canvas);
                }
            }
        }
    }
    
    //弾もろもろ以降********************************************************
    
    //敵機が弾を撃つ
    public void shot(Ally_Base ally,Context context){
        //敵機が居て弾を格納するEnemyBulletManagerが存在すれば
        if(mObject != null && mBulletManager != null){
            //敵機の数だけループ
            for(int i=0;i<mObject.length;i++){
                //{敵機}が存在すれば
                if(mObject[i] != null){
                    //発射有無計算
                    EnemyBase enemy = (EnemyBase)mObject[i];
                    //発射頻度が400のうち指定値未満であれば撃つ
                    if(enemy.getBulletFrequency() > Random.getInstance().nextInt(400)){
                        // Fires only when the number drawn from 0 up to 400 is below the ship's
                        // bullet frequency, so a frequency of 0 never fires and a higher value
                        // fires more often; the bullet id is the ship's slot index i.
                        EnemyBullet_Type1 newObject = new EnemyBullet_Type1(ally,enemy, context);
                        //弾のIDに敵機の配列インデックスを設定
                        newObject.setId(i);
                        //画像種を算出
                        int imgType = enemy.mType % 2;
                        switch(enemy.getEnemyKind()){
                        case Type1:
                            if(imgType == 0){
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet1_1);
                            }else {
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet2_1);
                            }
                            break;
                        case Type2:
                            if(imgType == 0){
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet1_2);
                            }else {
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet2_2);
                            }
                            // Only Type2 bullets get an explicit direction (0, 10); Type1, Type6
                            // and the default case keep whatever the bullet constructor set.
                            newObject.calcDirection(0, 10);
                            break;
                        case Type3:
                            if(imgType == 0){
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet1_3);
                            }else {
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet2_3);
                            }
                            // Centres the bullet horizontally on the ship at the ship's top edge:
                            // a ship at x=100 with width 60 and a bullet of width 10 gives x = 100
                            // + 30 - 5 = 125.
                            Position position = new Position(enemy.getPosition().x+(enemy.getSize().mWidth/2)-newObject.getSize().mWidth/2,enemy.getPosition().y);
                            newObject.setPosition(position);
                            break;
                        case Type4:
                            {
                                //通常弾は撃たず、左右斜め下の2発を撃つ
                                newObject = null;

                                //左下
                                EnemyBullet_Type1 newObjectLeft = new EnemyBullet_Type1( ally, enemy, context);
                                // Setting newObject to null keeps the common add at the end from
                                // running, so Type4 ships add only these two power-1 bullets,
                                // placed just outside the ship's lower-left and lower-right
                                // corners.
                                if(imgType == 0){
                                    newObjectLeft.setImage(context.getResources(), R.drawable.enemy_bullet1_4_2);
                                }else {
                                    newObjectLeft.setImage(context.getResources(), R.drawable.enemy_bullet2_4_2);
                                }
                                newObjectLeft.setPower(1);
                                Position pos = new Position(enemy.getPosition().x - newObjectLeft.getSize().mWidth,
                                    enemy.getPosition().y + enemy.getSize().mHeight);
                                newObjectLeft.setPosition(pos);
                                // The left bullet gets direction (3, 10) and the right bullet gets
                                // (-3, 10).
                                newObjectLeft.calcDirection(3, 10);
                                newObjectLeft.setId(i);
                                mBulletManager.addObject(newObjectLeft);     //敵機弾リストに追加

                                //右下
                                EnemyBullet_Type1 newObjectRight = new EnemyBullet_Type1( ally, enemy, context);
                                if(imgType == 0){
                                    newObjectRight.setImage(context.getResources(), R.drawable.enemy_bullet1_4_1);
                                }else {
                                    newObjectRight.setImage(context.getResources(), R.drawable.enemy_bullet2_4_1);
                                }
                                newObjectRight.setPower(1);
                                Position pos2 = new Position(enemy.getPosition().x + enemy.getSize().mWidth,
                                        enemy.getPosition().y + enemy.getSize().mHeight);
                                newObjectRight.setPosition(pos2);
                                newObjectRight.calcDirection(-3, 10);
                                newObjectRight.setId(i);
                                mBulletManager.addObject(newObjectRight);     //敵機弾リストに追加
                            }
                            break;
                        case Type5:
                            //レーザーオブジェクトを出す
                            if(imgType == 0){
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet1_5_2);
                            }else {
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet2_5_2);
                            }
                            // The normal bullet is centred on the ship's left x at its bottom
                            // edge, and it is still added at the end of the method, so a Type5
                            // ship puts two objects into the bullet list.
                            Position pos = new Position(enemy.getPosition().x-(newObject.getSize().mWidth/2),
                                    enemy.getPosition().y + enemy.getSize().mHeight);
                            newObject.setPosition(pos);

                            //レーザーを出す
                            EnemyBullet_Type2 newObjectLaser = new EnemyBullet_Type2( enemy, context);
                            if(imgType == 0){
                                newObjectLaser.setImage(context.getResources(), R.drawable.enemy_bullet1_5_1);
                            }else {
                                newObjectLaser.setImage(context.getResources(), R.drawable.enemy_bullet2_5_1);
                            }
                            newObjectLaser.setPower(1);
                            // The expression x + width - width/2 is the ship's horizontal middle,
                            // rounded toward the right: width 61 gives x + 61 - 30 = x + 31.
                            Position pos3 = new Position(enemy.getPosition().x + enemy.getSize().mWidth - enemy.getSize().mWidth / 2,
                                    enemy.getPosition().y + enemy.getSize().mHeight);
                            newObjectLaser.setPosition(pos3);
                            newObjectLaser.calcDirection(-3, 10);
                            newObjectLaser.setId(i);
                            mBulletManager.addObject(newObjectLaser);     //敵機弾リストに追加
                            break;
                        case Type6:
                            if(imgType == 0){
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet1_6);
                                
                            }else {
                                newObject.setImage(context.getResources(), R.drawable.enemy_bullet2_6);                                
                            }
                            break;
                        default:
                            newObject.setImage(context.getResources(), R.drawable.enemy_bullet);
                        }
                        
                        //弾チェック
                        if (newObject != null)
                        {
                            //弾マネージャに登録
                            mBulletManager.addObject(newObject);     //敵機弾リストに追加
                        }
                    }
                }
            }
        }
    }
    
    //敵機のBaseObjectの取得(敵機弾とのヒットジャッジ用)
    public BaseObject getObject(int index){
        // Returns the raw slot, so the result is null for an empty slot as well as for a bad
        // index.
        BaseObject object = null;
        if(mObject != null){
            try {
                object = mObject[index];

            } catch (IndexOutOfBoundsException e) {
                //もし該当するものが無ければアウトオブバウンドが出るので無視
                //IndexOutOfBoundsExceptionsはRuntimeExceptionsをextendsしているので
                //Exceptionsではcatch出来ない
            }
        }
        return object;
    }
    
    //敵機の削除
    public void deleteObject(int index){
        if(mObject != null){
            try {
                
                // Empties the slot without calling release() on the ship, unlike the kill path in
                // isHit(AllyManager).
                mObject[index] = null;
            } catch (IndexOutOfBoundsException e) {
                //もし該当するものが無ければアウトオブバウンドが出るので無視
                //IndexOutOfBoundsExceptionsはRuntimeExceptionsをextendsしているので
                //Exceptionsではcatch出来ない
            }
        }
    }
    
    //範囲外の敵機及び弾を消す
    @Override
    public void deleteObject(Rect rect){
        //親を呼び出す
        super.deleteObject(rect);
        
        //敵機弾を消す
        mBulletManager.deleteObject(rect);
    }
    
    //効果音再生
    public void playEffectSound(EffectSoundFrequency sound){
        super.playEffect(sound);
    }
    
    //リソースの解放
    @Override
    public void release(){
        // Releases the ships and the bullet manager, then drops the singleton so that getInstance
        // builds a fresh manager.
        super.release();
        mBulletManager.release();
        if(mSelf != null){
            mSelf = null;
        }
    }
    
    //味方と敵機のヒットジャッジ
    public boolean isHit(AllyManager allyman){
        boolean ret = false;
        // Once the game-over flag is set, no further collisions are checked.
        if (mObject != null && allyman != null && !StageManager.getInstance().getGameOverFlag())
        {
            //allyManagerから味方機を取得
            Ally_Base ally = allyman.getObject();

            if (ally != null)
            {
                //敵機の数だけループ
                for (int i = 0; i < mObject.length; i++)
                {
                    //敵機オブジェクト取得
                    EnemyBase enemy = (EnemyBase)mObject[i];

                    // Only the first ship that overlaps the player is handled, because each branch
                    // returns at once.
                    if (enemy != null)
                    {
                        //敵機座標・サイズ取得
                        Position enemypos = enemy.getPosition();
                        Size enemysize = enemy.getSize();

                        //当たり判定
                        if (HitObject.isHit(enemypos, enemysize, ally.getPosition(), ally.getSize()))
                        {
                            //自機のシールドを削る
                            ally.gainPower(-1);
                            if(ally.getPower() < 0){
                                //効果音生成
                                EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
                                //ゲームオーバー
                                StageManager.getInstance().setGameOverFlag(true);
                                
                                //自機イメージを消す
                                allyman.setImage(mContext.getResources(), 0);
                                
                                //{自機死亡爆発}を作る
                                ExplodeBase Dead;
                                if(ally.mDroid)
                                {
                                    Dead = new Explode_Droid(ally.getPosition(), mContext);
                                }
                                else
                                {
                                    Dead = new AllyExplode(ally.getPosition(), mContext);
                                }
                                //取得したExplodeManagerに{自機死亡爆発}を追加
                                ExplodeManager.getInstance(mContext).addObject(Dead);
                                return true;    //当たった判定
                            }
                            
                            
                            //シールド爆発を作る
                            ShieldExplode shieldexplode = new ShieldExplode(enemypos, mContext);

                            //取得したExplodeManagerにexplodeを追加
                            ExplodeManager.getInstance(mContext).addObject(shieldexplode);

                            // At exactly zero shield the player's image is swapped: the id is 0x01
                            // normally, and 0x11 when the nightmare flag is set.
                            if (ally.getPower() == 0){
                                //画像を差し替え
                                int id = 0;
                                if(StageManager.getInstance().getNightMareFlag()){
                                    id |= 0x10;
                                }
                                id |= 1;
                                allyman.setImage(mContext.getResources(), id);
                            }
                            
                            // Gives a 100 ms vibration on every hit the player survives.
                            Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);

                            //敵機にダメージ
                            enemy.gainPower(-1);
                            // A ship is released and its slot emptied once its power falls below
                            // 1: a ship with power 1 dies on its first ram, and one with power 3
                            // needs three.
                            if (1 > enemy.getPower())
                            {
                                if(mObject[i] != null)
                                {
                                    mObject[i].release();
                                }
                                mObject[i] = null;
                            }
                            
                            return true;    //当たった判定
                        }
                    }
                }
            }
        }
        return ret;   //当たらなかったので当然falseを返す
    }
    
    //敵機弾と自機のヒットジャッジ
    public boolean isHitBullet(AllyManager allyman){
        // Collision between enemy bullets and the player is left entirely to the bullet manager.
        return mBulletManager.isHit(allyman);
    }
    
    //アイテムボックスとの当たり判定(敵機弾とアイテムボックス)
    public void isHit(ItemBoxManager itemboxman){
        mBulletManager.isHit(itemboxman);
    }
    
    //敵機弾マネージャの取得
    public EnemyBulletManager getEnemyBulletManager(){
        return mBulletManager;
    }

    //出現させようとするアイテムボックスと敵機が重なっていないか判定
    public boolean isOverlappedItemBox(ItemBoxBase pItemBox)
    {
        boolean isOverlapped = false;

        //敵機の数だけループ
        if (mObject != null)
        {
            for (int i = 0; i < mObject.length; i++)
            {
                //存在すれば
                if (mObject[i] != null)
                {
                    // Stops at the first ship whose box overlaps the item box, and returns false
                    // when there are no ships at all.
                    EnemyBase enemy = (EnemyBase)mObject[i];

                    //アイテムボックスと敵機の当たり判定
                    if (HitObject.isHit(pItemBox.getPosition(), pItemBox.getSize(), enemy.getPosition(), enemy.getSize()))
                    {
                        //一機でもアイテムボックスと重なれば即return
                        return true;   
                    }
                }
            }
        }
        else
        {
            return false;
        }
        return isOverlapped;
    }    
    
    //全機が画面上に配置されたか
    public boolean isAllInitPos()
    {
        boolean isAllInitPos = false;

        //敵機
        if (mObject != null)
        {
            int iNum = 0;
            for (int i = 0; i < mObject.length; i++)
            {
                EnemyBase enemy = (EnemyBase)mObject[i];
                // Counts only live ships whose mtime has reached 1.0.
                if (enemy != null && enemy.mtime >= 1.0f)
                {
                    iNum++;
                }
            }

            // Reports true once at least 19 such ships are counted.
            if (iNum >= 19)
            {
                isAllInitPos = true;
            }

            return isAllInitPos;
        }
        else
        {
            return isAllInitPos;
        }
    }

    
    /**
     * One wave: it adds ships one by one into a single line's range of slot indices, and gives
     * every ship the same three points (mQ1 to mQ3), which are chosen once when the wave is built.
     */
    private class AppearEnemy
    {
        private Vector mQ1 = new Vector(); 
        private Vector mQ2 = new Vector(); 
        private Vector mQ3 = new Vector(); 
        
        private int   mWaitFrame; 
        private int   mCurFrame; 
        private int   mEnemyType; 
        private int   mEnemyLine; 
        private int[] mMaxEneNum = new int[5]; 
        private int   mCurEneNum; 
        
        private AppearEnemy (int Line)
        {
            mMaxEneNum[ 0 ] = 0; 
            mMaxEneNum[ 1 ] = 4; 
            mMaxEneNum[ 2 ] = 9; 
            mMaxEneNum[ 3 ] = 15; 
            mMaxEneNum[ 4 ] = 20; 
            
            mCurEneNum = 0; 
            
            mEnemyLine = Line; 
            // With mCurFrame starting at 15, the first ship comes on the 16th update and each
            // later ship every 15th update.
            mWaitFrame = 15; 
            mCurFrame  = 0; 
            
            setVector(); 
            
            mCurFrame  = mWaitFrame; 
            
            mCurEneNum = mMaxEneNum[ mEnemyLine ]; 
            
            if( mEnemyLine < 2 ){
                mEnemyType = mRand.nextInt( 1000000 ) % 3 + 3; 
            }
            else{
                mEnemyType = mRand.nextInt( 1000000 ) % 3; 
            }
        } 
        /**
         * Same as the one-argument constructor, except that the caller fixes the ship type instead
         * of drawing it at random.
         */
        private AppearEnemy (int Line, int EnemyType)
        {
            mMaxEneNum[ 0 ] = 0; 
            mMaxEneNum[ 1 ] = 4; 
            mMaxEneNum[ 2 ] = 9; 
            mMaxEneNum[ 3 ] = 15; 
            mMaxEneNum[ 4 ] = 20; 
            
            mCurEneNum = 0; 
            
            mEnemyLine = Line; 
            mWaitFrame = 15; 
            mCurFrame  = 0; 
            
            setVector(); 
            
            mCurFrame  = mWaitFrame; 
            
            mCurEneNum = mMaxEneNum[ mEnemyLine ]; 
            
            mEnemyType = EnemyType; 
        } 
        public boolean update()
        {
            boolean result = false; 
            
            // Once the wave has passed the end of its range, it clears the stage's mEnemyAppear
            // flag and returns false, and UpdateEnemy then empties its slot.
            if( mCurEneNum >= mMaxEneNum[ mEnemyLine + 1 ] ){
                StageManager.getInstance().mEnemyAppear = false; 
            }
            else{
                if( mCurFrame <= 0 ){
                    // An index still held by a live ship is skipped rather than retried, so a wave
                    // can add fewer ships than its range holds.
                    if( isFree( mCurEneNum ) ){
                        setEnemy(); 
                    }
                    
                    mCurEneNum ++; 
                    mCurFrame = mWaitFrame; 
                }
                
                mCurFrame --; 
                result = true; 
            }
            return result; 
        }
        private void setVector()
        {
            // Reseeds the shared generator with the current time before choosing the wave's
            // points.
            mRand.setSeed( System.currentTimeMillis() ); 
            // Chooses where Q1 lies: case 0 puts it on the top edge at a random x, case 1 on the
            // left edge and case 2 on the right edge, both at a random y below height - 300 +
            // Diff.
            int caseby = mRand.nextInt( 1000000 ) % 3; 
            int Diff   = StageManager.getInstance().mDifficult;
            
            //Q1の決定 
            switch( caseby ){
            case 0: mQ1.x = mRand.nextInt( (int)mScreenRect.width() ); 
                    mQ1.y = 0.0f; 
                    break; 
            case 1: mQ1.x = 0.0f; 
                    mQ1.y = mRand.nextInt( (int)mScreenRect.height() - 300 + Diff ); 
                    break; 
            case 2: mQ1.x = (float)mScreenRect.width(); 
                    mQ1.y = mRand.nextInt( (int)mScreenRect.height() - 300 + Diff ); 
                    break; 
            default: break; 
            }
            
            //Q2の決定 
            mQ2.x = mRand.nextInt( (int)mScreenRect.width() ); 
            mQ2.y = mRand.nextInt( (int)mScreenRect.height() - 200 ); 
            
            //Q3の決定 
            mQ3.x = mRand.nextInt( (int)mScreenRect.width() ); 
            // Q3's y is a random value within the screen height plus the difficulty value, so a
            // higher mDifficult moves it further down.
            mQ3.y = mRand.nextInt( (int)mScreenRect.height() ) + Diff; 
        }
        private void setEnemy()
        {
            EnemyBase Enemy; 
            
            switch( mEnemyType ){
            case 0: Enemy = new EnemyType1( mScreenRect, mContext ); 
                    break; 
            case 1: Enemy = new EnemyType2( mScreenRect, mContext ); 
                    break; 
            case 2: Enemy = new EnemyType3( mScreenRect, mContext ); 
                    break; 
            case 3: Enemy = new EnemyType4( mScreenRect, mContext ); 
                    break; 
            case 4: Enemy = new EnemyType5( mScreenRect, mContext ); 
                    break; 
            case 5: Enemy = new EnemyType6( mScreenRect, mContext ); 
                    break; 
            default:Enemy = new EnemyType1( mScreenRect, mContext ); 
                    break; 
            }
            
            // The ship's index is the wave's current slot index, which isFree and pickFreeLine
            // read back through mIndex.
            Enemy.setValue( mCurEneNum, mQ1.x, mQ1.y, mQ2.x, mQ2.y, mQ3.x, mQ3.y ); 
            // Every ship added by a wave gets one more than its default bullet frequency.
            Enemy.setBulletFrequency( Enemy.getBulletFrequency() + 1 );
            addObject( Enemy ); 
        }
        /**
         * An index is free when no live ship carries it as mIndex.
         */
        private boolean isFree(int index)
        {
            boolean result = true; 
            for( int i = 0; i < mObject.length; i ++ ){
                EnemyBase enemy = (EnemyBase)mObject[ i ]; 
                if( enemy != null ){
                    if( index == enemy.mIndex ){
                        result = false; 
                        break; 
                    }
                }
            }
                
            return result; 
        }
    } 
    /**
     * Four wave slots; a null slot has no active wave.
     */
    private AppearEnemy[] aEnemy = new AppearEnemy[ 4 ]; 
    public void InitEnemy(Rect ScreenRect)
    {
        //画面サイズを保持し、出現管理をクリア
        mScreenRect = ScreenRect; 
        
        // Drops any running waves without touching ships that are already on screen.
        for( int i = 0; i < 4; i ++ ){
            aEnemy[ i ] = null; 
        }
    } 
    public void UpdateEnemy()
    {
        for( int i = 0; i < 4; i ++ ){
            if( aEnemy[ i ] != null ){
                // A wave whose update returns false has finished and frees its slot.
                if( !aEnemy[ i ].update() ){
                    aEnemy[ i ] = null; 
                }
            }
        }
    } 
    public void CreateEnemy()
    {
        // Each empty slot gets one try at a line; if pickFreeLine returns 4, the slot stays empty
        // until the next call.
        for( int i = 0; i < 4; i ++ ){
            if( aEnemy[ i ] == null ){
                int Line = pickFreeLine(); 
                if( Line < 4 ){
                    aEnemy[ i ] = new AppearEnemy( Line ); 
                }
            }
        }
    }
    public void CreateEnemy( int Line )
    {
        int Type = 0; 
        if( Line == 0 ){
            Type = 4; 
        }
        if( Line == 1 ){
            Type = 3; 
        }
        if( Line == 2 ){
            Type = 1; 
        }
        if( Line == 3 ){
            Type = 0; 
        }
        
        aEnemy[ Line ] = new AppearEnemy( Line, Type ); 
    }
    
    //ランダムに選んだラインが空いていればその番号を、使用中なら4を返す
    private int pickFreeLine(){
        int result = 4; 
        boolean[] bIndexes = new boolean[ 20 ]; 
        int Line = 0; 
        
        for( int i = 0; i < 20; i ++ ){
            bIndexes[ i ] = false; 
        }
        
        // Marks each slot index that a live ship holds through its mIndex.
        for( int i = 0; i < mObject.length; i ++ ){
            EnemyBase enemy = (EnemyBase)mObject[ i ]; 
            if( enemy != null ){
                bIndexes[ enemy.mIndex ] = true; 
            }
        }
        
        Line = mRand.nextInt( 4 ); 
        
        switch( Line ){
        case 0: for( int i = 0; i < 4; i ++ ){
                    if( bIndexes[ i ] ){
                        return result; 
                    }
                }
                result = 0; 
                break; 
        case 1: for( int i = 4; i < 9; i ++ ){
                    if( bIndexes[ i ] ){
                        return result; 
                    }
                }
                result = 1; 
                break; 
        case 2: for( int i = 9; i < 15; i ++ ){
                    if( bIndexes[ i ] ){
                        return result; 
                    }
                }
                result = 2; 
                break; 
        case 3: for( int i = 15; i < 20; i ++ ){
                    if( bIndexes[ i ] ){
                        return result; 
                    }
                }
                 result = 3; 
                 break; 
        default: break; 
        }
        
        return result; 
    }
}
