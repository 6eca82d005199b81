package com.velmeza.le.landviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.velmeza.la.R;
import com.velmeza.le.base.ServiceCallback;

/**
 * Draws a grey 220-degree track and a blue progress arc of sweepAngle degrees over it, then places an icon
 * at a position picked by the range sweepAngle falls in.
 */
public class ArcView extends View {

	public ArcView(Context context) {
		super(context);
	}

	public ArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    int sweepAngle = 0;
	ServiceCallback callback;
	/**
	 * When called on the thread that created the view, the posted runnable cannot run before this
	 * method returns, so callback is set before its first use.
	 */
	public void startPlay(int rate,ServiceCallback callback){
		this.rate = rate;
		handler.postDelayed(runnable,5);
		this.callback = callback;
	}
	
	
	int rate = 0;
	Handler handler = new Handler();
	  Runnable runnable = new Runnable() {
		  
	     @Override
	     public void run() {
	    	 // Each rate band maps to a final sweep. For rate up to 60 the limit is 0.73 per point
	    	 // (60 gives about 44), then 4.4 degrees per point: 70 gives 88, 80 gives 132, 90
	    	 // gives 176, 100 gives 220, the full track. For example, rate 75 stops at 88+22=110.
	    	 // A rate above 100 matches no branch, so nothing is reposted and the callback is
	    	 // never called.
	    	 if(rate<=60){
	    		 // Progress is reported as sweepAngle divided by the band's scale, and the last tick
	    		 // reports rate exactly.
	    		 if(sweepAngle<=rate*0.73){
	    		     invalidate();  
	        	     handler.postDelayed(this, 5);   
	        	     callback.response(true, (int)(sweepAngle/0.73));
	    		 }else{
	    			 handler.removeCallbacks(runnable); 
			    	 callback.response(true, rate);
	    		 }
	    	 }else if(rate<70){
	    		 if(sweepAngle<=44.0+(rate-60)*4.4){
	        	     invalidate();  
	        	     handler.postDelayed(this, 5);  
	        	     callback.response(true, (int)(sweepAngle/1.26));
	    		 }else{
	    			 handler.removeCallbacks(runnable); 
			    	 callback.response(true, rate);
	    		 }
	    	 }else if(rate<=80){
	    		 if(sweepAngle<=88.0+(rate-70)*4.4){
	        	     invalidate();  
	        	     handler.postDelayed(this, 5);  
	        	     callback.response(true, (int)(sweepAngle/1.65));
	    		 }else{
	    			 handler.removeCallbacks(runnable); 
			    	 callback.response(true, rate);
	    		 }
		     }else if(rate>80&&rate<=90){
	    		 if(sweepAngle<=132.0+(rate-80)*4.4){
	        	     invalidate();  
	        	     handler.postDelayed(this, 5);  
	        	     callback.response(true, (int)(sweepAngle/1.96));
	    		 }else{
	    			 handler.removeCallbacks(runnable); 
			    	 callback.response(true, rate);
	    		 }
		     }else if(rate>90&&rate<=100){
	    		 if(sweepAngle<=176.0+(rate-90)*4.4){
	        	     invalidate();  
	        	     handler.postDelayed(this, 5);  
	        	     callback.response(true, (int)(sweepAngle/2.2));
	    		 }else{
	    			 handler.removeCallbacks(runnable); 
			    	 callback.response(true, rate);
	    		 }
		     }
	    	 
	    	 // The sweep grows 4 degrees every 5 ms. sweepAngle is never reset, so a later startPlay
	    	 // continues from the current angle.
	    	 sweepAngle++; sweepAngle++; sweepAngle++; sweepAngle++;
	     }
	  };
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		 
 	     Paint p = new Paint();
		 p.setAntiAlias(true);    //设置画笔为抗锯齿
		 p.setColor(Color.LTGRAY);    //设置画笔颜色

		 canvas.drawColor(Color.TRANSPARENT);   //透明背景
		 p.setStrokeWidth((float) 5);    //线宽
		 p.setStyle(Paint.Style.STROKE);
		 
		 canvas.save();
		 float mRadius;
		 // The radius is 4/9 of the shorter side, which keeps the arc and its stroke inside the
		 // view.
		 if(getWidth()>getHeight()){
			 mRadius = getHeight()*4.0f/9.0f; 
		 }else{
		 	 mRadius = getWidth()*4.0f/9.0f;
		 }
		 // 绘制大圆环的四个顶点
	     float y = getHeight()/2;
	     float x = getWidth()/2;
	     RectF oval = new RectF();
	     oval.left = x - mRadius;
	     oval.top = y - mRadius;
	     oval.right = x + mRadius;
	     oval.bottom = y + mRadius;
	     // Starts at 160 degrees and sweeps 220 clockwise, ending at 20 degrees.
	     canvas.drawArc(oval, 160, 220, false, p);
	     canvas.restore(); 
	     
	     // 绘制大圆环
	     p.setColor(Color.parseColor("#FF3F9FE0"));
	     canvas.save();
	     canvas.drawArc(oval, 160, sweepAngle, false, p);
	     canvas.restore();
	     
	    // 绘制外圆环的圆点
	     Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
	                         R.drawable.ic_tick_pad);
	     // The four branches split sweepAngle at 20, 110 and 200 degrees. Each converts its angle to
	     // radians, picks the sine and cosine signs for that range and centres the icon on that
	     // point of the arc around (x, y).
	     if(sweepAngle<=20){
	    	  float angle = (float) ((Math.PI * (20-sweepAngle) ) / 180);
		      float left = (float) (x + mRadius * -Math.cos(angle)-icon.getWidth()/2);
		      float top = (float) (y + mRadius * Math.sin(angle)-icon.getHeight()/2);
		      canvas.drawBitmap(icon, left, top, p);
	     }else if(sweepAngle>20&&sweepAngle<=110){
	    	 
	    	 float angle = (float) (Math.PI * (sweepAngle-20) / 180);
		     float left = (float) (x + mRadius * -Math.cos(angle)-icon.getWidth()/2);
		     float top = (float) (y - mRadius * Math.sin(angle)-icon.getHeight()/2);
		     canvas.drawBitmap(icon, left, top, p);
		     
		     
	     }else if(sweepAngle>110&&sweepAngle<=200){
	    	 
	    	 float angle = (float) ((200-sweepAngle) * Math.PI / 180);    
		     float left = (float) (x + mRadius * Math.cos(angle)-icon.getWidth()/2);
		     float top = (float) (y - mRadius * Math.sin(angle)-icon.getHeight()/2);
		     canvas.drawBitmap(icon, left, top, p);
		     
	     }else{
			 float angle = (float) ((sweepAngle-200) * Math.PI / 180);    
		     float left = (float) (x + mRadius * Math.cos(angle)-icon.getWidth()/2);
		     float top = (float) (y + mRadius * Math.sin(angle)-icon.getHeight()/2);
		     canvas.drawBitmap(icon, left, top, p);
	     }

	}

}
