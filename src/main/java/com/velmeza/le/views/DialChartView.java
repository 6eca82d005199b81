/*
 * Draws a dial gauge with XCL-Charts, driven by one fraction held in mPercentage. The gauge has an
 * arc line, a two-part ring split at that fraction, and an inner tick ring. Three text rows sit
 * below it: the percentage, a status word and a time line. Every constructor runs chartRender
 * through initView. setCurrentStatus clears the chart, stores the new fraction and rebuilds the
 * axes and text, so addAxis and addAttrInfo both read the shared field. onSizeChanged hands the
 * view size to the chart before drawing, and render delegates to the chart while logging any
 * exception.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.Log;

import com.velmeza.le.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.DialChart;
import org.xclcharts.common.MathHelper;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.RoundAxis;
import org.xclcharts.renderer.plot.PlotAttrInfo;
import org.xclcharts.view.GraphicalView;

public class DialChartView extends GraphicalView{
	private String TAG = "DialChart02View";
	/**
	 * Created at field initialisation, so it exists before the constructors call initView.
	 */
	private DialChart chart = new DialChart();
	/**
	 * Treated as a 0–1 fraction by every threshold below. It starts at 0, so the first render uses
	 * the transparent ring colours.
	 */
	private float mPercentage = 0.0f;
	public DialChartView(Context context) {
		super(context);
		initView();
	}
	
	public DialChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public DialChartView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		initView();
	}
	
	private void initView(){		
		chartRender();
	}
	
	@Override 
    protected void onSizeChanged(int w,int h,int oldw,int oldh)
    {
        super.onSizeChanged(w,h,oldw,oldh);
        //그리기전에 초기설정한다.
        chart.setChartRange(w,h);
    }
	
	/**
	 * Any exception during setup is logged under TAG rather than thrown, so a failed setup leaves
	 * a partly configured chart.
	 */
	public void chartRender() 
    {
         try {      
        	//中间背景颜色设置
        	 chart.setApplyBackgroundColor(true);
        	 chart.setBackgroundColor(Color.rgb(47, 199, 140));
			
        	chart.getPointer().setLength(0.7f);
        	addAxis();
            addAttrInfo();            
            //添加指针数据
            chart.getPointer().setPercentage(mPercentage);
            //设置指针颜色
            chart.getPointer().getPointerPaint().setColor(Color.parseColor("#00000000"));
            //设置填充色
            chart.getPointer().getBaseCirclePaint().setColor(Color.parseColor("#00000000"));
            
            chart.getPointer().setPercentage(mPercentage/2.0f);
            
            chart.clearPlotPointer();
         }catch (Exception e){
        	 String err=e.toString();
        	 Log.e(TAG, err);
         }
	}
		
	/**
	 * Adds three axes in this order: arc line, stroke ring, then inner ticks. The index-based
	 * styling below assumes these sit at positions 0, 1 and 2, which holds only when the axis list
	 * starts empty.
	 */
	public void addAxis(){
    	//至外环大刻度连接线
    	chart.addArcLineAxis(0.75f);
		
    	List<Float> ringPercentage = new ArrayList<Float>();
    	// Ring shares are [p, 1−p]; for example, 0.65 gives [0.65, 0.35], first share light and
    	// rest grey.
    	float rper = MathHelper.getInstance().sub(1.0f, mPercentage);
    	ringPercentage.add(mPercentage);
    	ringPercentage.add(rper);
    	
    	List<Integer> rcolor = new ArrayList<Integer>();
    	// At exactly zero both segments are transparent, hiding the ring.
    	if (mPercentage == 0.0f){
    		rcolor.add(Color.parseColor("#00000000"));
        	rcolor.add(Color.parseColor("#00000000"));
    	}else{
    		rcolor.add(Color.parseColor("#F8F8FF"));
        	rcolor.add(Color.LTGRAY);
    	}
    	
    	chart.addStrokeRingAxis(0.8f,0.78f,ringPercentage,rcolor);
    	
    	//带百分比刻度线
    	List<String> rlabels = new ArrayList<String>();
    	// Builds 11 labels for i = 0..10. Odd indices get text labels, and even ones get i*10, so
    	// "0", "20" … "100".
    	for(int i = 0; i <= 10;i++){
    		if(i == 1){
    			rlabels.add("预警");
    		}
    		else if (i == 3){
    			rlabels.add("较差");
    		}
    		else if (i == 5){
    			rlabels.add("中等");
    		}
    		else if (i == 7){
    			rlabels.add("良好");
    		}
    		else if (i == 9){
    			rlabels.add("优秀");
    		}
    		else{
    			rlabels.add("" + i*10);
    		}
    	}
    	chart.addInnerTicksAxis(0.7f,rlabels);
		
		//定制子项
		//每一项对应这几个方法就可以获取，根据需要哪项，强制转换成某画笔
		//定制第一、二条轴
		if(chart.getPlotAxis().size() > 1){
			((RoundAxis)chart.getPlotAxis().get(0)).getAxisPaint().setColor(Color.WHITE);
			((RoundAxis)chart.getPlotAxis().get(0)).getAxisPaint().setStrokeWidth(2.0f);
			
			// Picks a colour in 0.1-wide bands with inclusive upper bounds; for example, 0.35
			// falls in ≤0.4 and takes radarcolors[3]. Everything above 0.7 uses index 7, so
			// radarcolors needs at least eight entries.
			int bgcolor = 0;
			if(mPercentage <= 0.1f)
				bgcolor = AppContext.radarcolors[0];
			else if(mPercentage <= 0.2f)
				bgcolor= AppContext.radarcolors[1];
			else if(mPercentage <= 0.3f)
				bgcolor = AppContext.radarcolors[2];
			else if(mPercentage <= 0.4f)
				bgcolor = AppContext.radarcolors[3];
			else if(mPercentage <= 0.5f)
				bgcolor = AppContext.radarcolors[4];
			else if(mPercentage <= 0.6f)
				bgcolor = AppContext.radarcolors[5];
			else if(mPercentage <= 0.7f)
				bgcolor = AppContext.radarcolors[6];
			else if(mPercentage <= 0.8f)
				bgcolor = AppContext.radarcolors[7];
			else
				bgcolor = AppContext.radarcolors[7];
			
			((RoundAxis)chart.getPlotAxis().get(1)).getFillAxisPaint().setColor(bgcolor);
			
			// Zero overrides the band choice, which would otherwise be radarcolors[0], with a
			// transparent fill.
			if (mPercentage == 0.0f){
				((RoundAxis)chart.getPlotAxis().get(1)).getFillAxisPaint().setColor(Color.parseColor("#00000000"));
			}
		}
		//定制第三条轴
		if(chart.getPlotAxis().size() > 2){
			((RoundAxis)chart.getPlotAxis().get(2)).getAxisPaint().setColor(Color.WHITE);
			((RoundAxis)chart.getPlotAxis().get(2)).getAxisPaint().setStrokeWidth(2.0f);
			((RoundAxis)chart.getPlotAxis().get(2)).getTickLabelPaint().setColor(Color.WHITE);
			((RoundAxis)chart.getPlotAxis().get(2)).getTickMarksPaint().setColor(Color.WHITE);
			
			// Paint.set copies every attribute onto the tick label paint, replacing the white
			// colour set just above with this bold centred 30px style.
			Paint paintBT = new Paint();
	        paintBT.setColor(Color.WHITE);
	        paintBT.setTextAlign(Align.CENTER);
	        paintBT.setTextSize(30.0f);
	        paintBT.setFakeBoldText(true);
	        paintBT.setAntiAlias(true);
			((RoundAxis)chart.getPlotAxis().get(2)).getTickLabelPaint().set(paintBT);
		}
		//定制第四条轴
		if(chart.getPlotAxis().size() > 3){
			((RoundAxis)chart.getPlotAxis().get(3)).getAxisPaint().setColor(Color.GREEN);
			((RoundAxis)chart.getPlotAxis().get(3)).getAxisPaint().setStrokeWidth(2.0f);
		}
		//定制第五条轴
		if(chart.getPlotAxis().size() > 4){
			((RoundAxis)chart.getPlotAxis().get(4)).getAxisPaint().setColor(Color.YELLOW);
			((RoundAxis)chart.getPlotAxis().get(4)).getAxisPaint().setStrokeWidth(2.0f);
		}
		//再次定制第五条轴
		if(chart.getPlotAxis().size() > 5){
			((RoundAxis)chart.getPlotAxis().get(4)).getAxisPaint().setColor(Color.YELLOW);
			((RoundAxis)chart.getPlotAxis().get(4)).getAxisPaint().setStrokeWidth(2.0f);
		}
	}
	
	/**
	 * Adds three text rows at the bottom, stacked by offsets 0, 0.3 and 0.4. Each call appends new
	 * rows, so setCurrentStatus clears the chart before calling it.
	 */
	private void addAttrInfo(){
		PlotAttrInfo plotAttrInfo = chart.getPlotAttrInfo();			
	       
        //百分比
        Paint  paintTB = new Paint();
        paintTB.setColor(Color.WHITE);
        paintTB.setTextAlign(Align.CENTER);
        paintTB.setTextSize(180.0f);
        paintTB.setAntiAlias(true);
        // The cast truncates; for example, 0.657 becomes 65.
        plotAttrInfo.addAttributeInfo(XEnum.Location.BOTTOM,String.valueOf((int) (mPercentage * 100)),0f,paintTB);        
        
        //状态
        Paint  paintBT = new Paint();
        paintBT.setColor(Color.WHITE);
        paintBT.setTextAlign(Align.CENTER);
        paintBT.setTextSize(50.0f);
        paintBT.setFakeBoldText(true);
        paintBT.setAntiAlias(true);
        String state = "";
        // Status bands are 0.2 wide with inclusive upper bounds: 0.2 gets the first word, 0.81 the
        // last.
        if(mPercentage <= 0.2f){
        	state = "预警";
        }
        else if(mPercentage <= 0.4f){
        	state = "较差";
        }
        else if(mPercentage <= 0.6f){
        	state = "中等";
        }
        else if(mPercentage <= 0.8f){
        	state = "良好";
        }
        else{
        	state = "优秀";
        }   
        plotAttrInfo.addAttributeInfo(XEnum.Location.BOTTOM,"状态" + state,0.3f,paintBT);
        
        Paint  paintBT2 = new Paint();
        paintBT2.setColor(Color.WHITE);
        paintBT2.setTextAlign(Align.CENTER);
        paintBT2.setTextSize(30.0f);
        paintBT2.setFakeBoldText(true);
        paintBT2.setAntiAlias(true);
        // This row is fixed text and does not change with the data.
        String time = "评测时间：" + "2015-10-29";
        plotAttrInfo.addAttributeInfo(XEnum.Location.BOTTOM,time,0.4f,paintBT2);
	}
	
	/**
	 * Rebuilds everything from the new fraction but does not invalidate the view, so it redraws on
	 * the next render pass.
	 */
	public void setCurrentStatus(float percentage){
		chart.clearAll();
		mPercentage = percentage;
		chart.getPointer().setPercentage(mPercentage);
		int bgcolor = 0;
		if(mPercentage <= 0.1f)
			bgcolor = AppContext.radarcolors[0];
		else if(mPercentage <= 0.2f)
			bgcolor = AppContext.radarcolors[1];
		else if(mPercentage <= 0.3f)
			bgcolor = AppContext.radarcolors[2];
		else if(mPercentage <= 0.4f)
			bgcolor = AppContext.radarcolors[3];
		else if(mPercentage <= 0.5f)
			bgcolor = AppContext.radarcolors[4];
		else if(mPercentage <= 0.6f)
			bgcolor = AppContext.radarcolors[5];
		else if(mPercentage <= 0.7f)
			bgcolor = AppContext.radarcolors[6];
		else if(mPercentage <= 0.8f)
			bgcolor = AppContext.radarcolors[7];
		else
			bgcolor = AppContext.radarcolors[7];
		// Unlike chartRender's fixed green, the whole background here follows the same 0.1-band
		// colour as the ring fill.
		chart.setBackgroundColor(bgcolor);
		addAxis();
	    addAttrInfo();            
		chart.clearPlotPointer();
	}
	
	@Override
	public void render(Canvas canvas) {
		try{
			chart.render(canvas);
		} catch (Exception e){
			String err=e.toString();
			Log.e(TAG, err);
		}
	}
}
