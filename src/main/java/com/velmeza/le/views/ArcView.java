package com.velmeza.le.views;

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
 * Gauge arc: a faint 220° track, a white sweep of sweepAngle degrees grown by runnable, and a tick bitmap
 * at the end of the sweep.
 */
public class ArcView extends View {

    int sweepAngle = 0;
    int rate = 0;

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Value-to-angle scale: values up to 60 map onto 44°, and each further 10 onto another
            // 44°. So 70 ends at 88°, 80 at 132° and 100 at the full 220°. The divisors turn sweepAngle
            // back into an approximate value for callback. Values below 0 stop at once. Values
            // above 100 match no branch, so nothing is reposted and callback never fires.
            if (rate <= 60) {
                if (sweepAngle <= rate * 0.73) {
                    //重新绘制
                    invalidate();
                    handler.postDelayed(this, 5);
                    callback.response(true,(int)(sweepAngle/0.73));
                } else {
                    handler.removeCallbacks(runnable);
                    callback.response(true,rate);
                }
            }else if(rate <70){
                if (sweepAngle <= 44 + (rate-60) * 4.4) {
                    //重新绘制
                    invalidate();
                    handler.postDelayed(this, 5);
                    callback.response(true,(int)(sweepAngle/1.26));
                } else {
                    handler.removeCallbacks(runnable);
                    callback.response(true,rate);
                }
            }else if(rate <=80){
                if (sweepAngle <= 88 + (rate-70) * 4.4) {
                    //重新绘制
                    invalidate();
                    handler.postDelayed(this, 5);
                    callback.response(true,(int)(sweepAngle/1.65));
                } else {
                    handler.removeCallbacks(runnable);
                    callback.response(true,rate);
                }
            }else if(rate <=90){
                if (sweepAngle <= 132 + (rate-80) * 4.4) {
                    //重新绘制
                    invalidate();
                    handler.postDelayed(this, 5);
                    callback.response(true,(int)(sweepAngle/1.96));
                } else {
                    handler.removeCallbacks(runnable);
                    callback.response(true,rate);
                }
            }else if(rate <=100){
                if (sweepAngle <= 176 + (rate-90) * 4.4) {
                    //重新绘制
                    invalidate();
                    handler.postDelayed(this, 5);
                    callback.response(true,(int)(sweepAngle/2.2));
                } else {
                    handler.removeCallbacks(runnable);
                    callback.response(true,rate);
                }
            }

            // The sweep grows 4° per 5 ms tick, so a full 220° takes about 55 ticks.
            sweepAngle++;
            sweepAngle++;
            sweepAngle++;
            sweepAngle++;
        }
    };

    public ArcView(Context context) {
        super(context);
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //  以动画方式把弧形画到目标比例 value，cb 接收当前进度。
    ServiceCallback callback;
    /**
     * sweepAngle is not reset, so another call continues from the current sweep. callback is assigned after
     * posting, but the runnable only runs on a later loop pass. So cb is in place by then when
     * this is called on the view's thread.
     */
    public void startPlay(int value,ServiceCallback cb){
        this.rate = value;
        handler.postDelayed(runnable, 5);
        callback = cb;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();

        paint.setAntiAlias(true);// 设置画笔抗锯齿
        paint.setColor(Color.argb(75,255, 255,255));

        canvas.drawColor(Color.TRANSPARENT);

        paint.setStrokeWidth(5);    // 设置画笔的宽度
        paint.setStyle(Paint.Style.STROKE);// 设置画笔的模式

        float radius;

        float width = getWidth();
        float height = getHeight();
        if (width > height) {
            // Radius is 4/9 of the shorter side: 900×450 gives 200.
            radius = 4 * height / 9;
        }else{
            radius = 4 * width / 9;
        }
        canvas.save(); // 保存一下当前画布的状态

        float cy = getHeight() / 2;
        float cx = getWidth() / 2;
        RectF oval = new RectF();
        oval.left = cx - radius;
        oval.top = cy - radius;
        oval.right = cx + radius;
        oval.bottom = cy + radius;

        // Starts at 160° and sweeps 220°, ending at 20°, so the gap is centred at the bottom.
        canvas.drawArc(oval, 160, 220, false, paint);// 小弧形
        canvas.restore();

        paint.setColor(Color.WHITE);
        canvas.save(); // 保存一下当前画布的状态

        canvas.drawArc(oval, 160, sweepAngle, false, paint);// 小弧形
        canvas.restore();

        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_tick);
        // The tick is centred on the end of the sweep, around the arc's centre (cx, cy). Its branch
        // follows the arc angle 160+sweepAngle: up to 20 it sits below left, up to 110 upper left, up to
        // 200 upper right, then below right. sweepAngle = 110 gives rod 90°, the top of the arc.
        if(sweepAngle <= 20){
            float rod = (float)(Math.PI * (20-sweepAngle)/180);
            float left = (float)(cx - radius*Math.cos(rod) - bitmap.getWidth()/2);
            float top = (float)(cy + radius*Math.sin(rod) - bitmap.getHeight()/2);
            canvas.drawBitmap(bitmap,left,top,paint);
        }else if(sweepAngle <=110){
            float rod = (float)(Math.PI * (sweepAngle-20)/180);
            float left = (float)(cx - radius*Math.cos(rod) - bitmap.getWidth()/2);
            float top = (float)(cy - radius*Math.sin(rod) - bitmap.getHeight()/2);
            canvas.drawBitmap(bitmap,left,top,paint);
        }else if(sweepAngle <=200){
            float rod = (float)(Math.PI * (200-sweepAngle)/180);
            float left = (float)(cx + radius*Math.cos(rod) - bitmap.getWidth()/2);
            float top = (float)(cy - radius*Math.sin(rod) - bitmap.getHeight()/2);
            canvas.drawBitmap(bitmap,left,top,paint);
        }else {
            float rod = (float)(Math.PI * (sweepAngle-200)/180);
            float left = (float)(cx + radius*Math.cos(rod) - bitmap.getWidth()/2);
            float top = (float)(cy + radius*Math.sin(rod) - bitmap.getHeight()/2);
            canvas.drawBitmap(bitmap,left,top,paint);
        }

    }
}
