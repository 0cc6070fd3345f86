/*
 * Angle helpers: degree and radian conversion with a six-decimal PI, quadrant-aware arctangents
 * that give a result within one full turn, and mappings between a standard angle and one measured
 * from 90 degrees.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * <pre>
 * [Summary]		角度計算クラス
 * </pre>
 * 
 */
public class Angle {
	
	/**
	 * Truncated PI, so Radian(180) returns 3.141592 and results differ slightly from Math.PI.
	 */
	private final static double PI = 3.141592;
	
	/** 
	 * 概要：角度をラジアンに変換
	 * 
	 *   引数：Dgree 角度
	 */ 
	public static double Radian( double Degree ){
		return ( ( Degree ) * ( PI / 180 ) );
	}
	
	/** 
	 * 概要：ラジアンを角度に変換
	 * 
	 *   引数：Radian ラジアン
	 */ 
	public static double Degree( double Radian ){
		return ( ( Radian ) * ( 180 / PI ) );
	}
	
	/** 
	 * 概要：座標を加味したラジアンを返す
	 * 
	 *   引数：Dgree 角度
	 */ 
	public double Cell_Radian(  double Degree ){
		// Returns 90 minus the input, as radians, with inputs above 90 wrapped by 360: 30 gives 60
		// degrees, 120 gives 330 degrees, and -30 gives 120 degrees.
		if( Degree == 0){
			Degree = Radian( 90 );
		}
		else if( Degree > 0){
			if( Degree > 90 ){
				Degree = Radian( 360 + ( 90 - Degree ) );			
			}
			else{
				Degree = Radian( 90 - Degree );			
			}
		}
		else if( Degree < 0){
			Degree = Radian( 90 - Degree );
		}
		return Degree;
	}
	/** 
	 * 概要：座標を加味した角度を返す
	 * 
	 *   引数：Radian ラジアン
	 */ 
	public double Cell_Degree(  double Radian ){
		if( Radian == 0){
			Radian = 90;
		}
		else if( Radian > 0){
			Radian = 90 - Degree( Radian );
		}
		else if( Radian < 0){
			Radian = 90 - Degree( Radian );
		}
		return Radian;
	}
	
	/** 
	  * 概要：セルを加味したアークタンジェントをラジアンで返す
	 * 
	 *   引数：x : カーブ座標
	 *   引数：y : カーブ座標
	 */ 
	public double atan_Radian( double x , double y){
		// Axis cases are handled first to avoid dividing by zero. The other quadrants add 180 or
		// 360 degrees so the result lies in a full turn: (-1, 1) gives 3π/4.
		if( x == 0 && y == 0) {
			y = Radian( 0 );
		}
		else if( x > 0 && y == 0){
			y = Radian( 0 );
		}	
		else if( x == 0 && y > 0){
			y = Radian( 90 );
		}
		else if( x < 0 && y == 0){
			y = Radian( 180 );
		}
		else if( x == 0 && y < 0){
			y = Radian( 270 );
		}
		else if( x > 0 && y > 0){
			y = Math.atan( y / x );
		}
		else if( x < 0 && y > 0){
			y = Radian( 180 ) + Math.atan( y / x );
		}
		else if( x < 0 && y < 0){
			y = Radian( 180 ) + Math.atan( y / x );
		}
		else if( x > 0 && y < 0){
			y = Radian( 360 ) + Math.atan( y / x );
		}
		return y;
	}
	
	/** 
	  * 概要：セルを加味したアークタンジェントを角度を返す
	 * 
	 *   引数：x : カーブ座標
	 *   引数：y : カーブ座標
	 */ 
	public static double atan_Degree( double x , double y){
		double a = 0;
		
		if( x == 0 && y == 0) {
			a = 0;
		}
		if( x > 0 && y == 0){
			a = 0;
		}
		if( x == 0 && y > 0){
			a = 90;
		}
		if( x < 0 && y == 0){
			a = 180;
		}
		if( x == 0 && y < 0){
			a = 270;
		}
		if( x > 0 && y > 0){
			a = Degree( Math.atan( y / x ) );
		}
		if( x < 0 && y > 0){
			a = 180 + Degree( Math.atan( y / x ) );
		}
		if( x < 0 && y < 0){
			a = 180 + Degree( Math.atan( y / x ) ) ;
		}
		if( x > 0 && y < 0){
			a = 360 + Degree( Math.atan( y / x ) );
		}
		// Adding 360 below 90 before subtracting 90 keeps the result in 0 to 360: (0, 1) gives 0,
		// and (1, 0) gives 0 + 360 - 90 = 270.
		if(a < 90){
			a += 360;
		}
		return a - 90;
	}
	
	/**
	 * 
	 * @param angle 角度
	 */
	public static double sin_Degree( double angle ){
		return Degree( Math.sin(angle) ) - 90;
	}
	
	/**
	 * 
	 * @param angle 角度
	 */
	public static double cos_Degree( double angle ){
		return Degree( Math.cos(angle) ) - 90;
	}
}
