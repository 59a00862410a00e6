/*
 * Draws a horizontal row of grey cells with one blue cell marking the current page, and moves that
 * blue cell either at once or in timed steps. Cell size and the row's left edge are recomputed
 * from the view width on every draw, so setIndicator_page, moveIndicator and SetIndicator_Num show
 * on the next onDraw. moveIndicator_to hands start and end x positions to a Runnable that the
 * Handler reposts every 50 ms, changing NowPosition and invalidating until it reaches the end.
 * Offsets passed in are measured from the row's left edge, which stays 0 until the first draw.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class Vw_PageIndicator  extends RelativeLayout 
{	
	private static String TAG 				= "Vw_PageIndicator";
	
	private int width;
	private int height;
	private Canvas mCanvas;
	
	private int BarCell_num 				= 4; //默认4个格子
	private int BarCellGap 					= 0;
	private int BarCell_w 					= 0;
	private int BarCell_h					= 0;
	private int Bar_Align_atX0				= 0;
	private int Bar_Align_atX1				= 0;

	/**
	 * Created on the thread that builds the view and bound to that thread's Looper, so MoveTask
	 * runs there.
	 */
	private Handler mHandler					= new Handler();
	/**
	 * Each MoveTask run moves (int)(50 * 0.7) = 35 px and then waits 50 ms before the next run.
	 */
	private static int BACK_DURATION		= 50;
	private static float VE_HORIZONTAL		= 0.7f;
	private int endPosition				= 0;
	private int beginPosition			= 0;
	/**
	 * Absolute x of the blue cell's left edge; update_View treats 0 as not set and draws the blue
	 * cell over the first cell.
	 */
	private int NowPosition 				= 0;
	/**
	 * -1 means no pending page.
	 */
	private int NowPage						= -1;
	private Runnable MoveTask = new Runnable() 
	{
		public void run()  
		{
			boolean end =false;
			// beginPosition advances with each intermediate step, so NowPosition moves 35 px per
			// run until the snap to endPosition completes the move.
			if(beginPosition > endPosition)
			{
				int to 		= beginPosition -(int)(BACK_DURATION *VE_HORIZONTAL);
		        // Snaps once the next step would land within one more step of the end. Example:
		        // begin 100, end 0 gives to = 65, and 65 - 35 = 30 > 0, so NowPosition becomes 65;
		        // the next run gives to = 30, and 30 - 35 <= 0, so it snaps to 0.
		        if (to	- BACK_DURATION * VE_HORIZONTAL <= endPosition) // 表示能够到达终点
		        {
		        	NowPosition		= endPosition;
		            end = true;
		        } 
		        else  //否则 产生中间点转移
		        {
		        	NowPosition		= to;
		        	beginPosition	= to;
		        }
			}
			else if(beginPosition < endPosition)
			{
				int to 		= beginPosition + (int)(BACK_DURATION * VE_HORIZONTAL);
		        if (to	+ BACK_DURATION * VE_HORIZONTAL >= endPosition) // 表示能够到达终点
		        {
		        	NowPosition		= endPosition;
		            end = true;
		        } 
		        else  //否则 产生中间点转移
		        {
		        	NowPosition		= to;
		        	beginPosition	= to;
		        }
			}
	        if (NowPosition ==endPosition) 
	        {
	        	beginPosition =endPosition;
	        }
	        Vw_PageIndicator.this.invalidate();  // 重新绘制
	        // Reposting only while the end is not reached stops the animation after the snap.
	        if (!end) {
	            mHandler.postDelayed(this, BACK_DURATION); // 产生一定的间隔移动
	        }
	    }
	};
	
	
	public Vw_PageIndicator(Context context) {
		super(context);
		init_View(context);
	}
	public Vw_PageIndicator(Context context, AttributeSet attrs) {
		super(context,attrs);
		init_View(context);
	}
	public Vw_PageIndicator(Context context, AttributeSet attrs,int defStyle)
    {
        super(context,attrs, defStyle);
        init_View(context);
    }
 
    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh)
    {
        /** 自定义View的宽高 */
      this.width = w;
      // setDefault reads width on each draw, so the cell layout follows size changes.
      this.height = h;
 
        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        update_View(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
    }
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	float x 			= event.getX();
		float y 			= event.getY();
		
    	boolean ret =super.onTouchEvent(event);
        return ret;
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
   
  //View Method
  	private void init_View(Context context)
  	{
  		InitDefault(context);
  		// A ViewGroup skips onDraw by default; clearing this flag lets onDraw paint the cells.
  		setWillNotDraw( false );
  	}
    private void InitDefault(Context context)
	{
	}
    private void setDefault(){
		BarCellGap			= dp2px(1f);
		// Example at width 1080 px and density 3: dp2px(30) = 90, so each cell is (1080 - 90) / 4
		// = 247 px, with a 3 px gap.
		BarCell_w				= (width - dp2px(30f)) / BarCell_num;
		BarCell_h		  		= dp2px(5f);		
		// Centres the row: for the example 540 - (250 * 4) / 2 = 40, and Bar_Align_atX1 = 40 +
		// 1000 = 1040.
		Bar_Align_atX0	= (width / 2 - (BarCell_w + BarCellGap) * BarCell_num / 2);
		Bar_Align_atX1	=Bar_Align_atX0 + (BarCell_num * (BarCell_w + BarCellGap));
    }
    public void update_View(Canvas canvas) 
	{
		mCanvas				=canvas;
		configure_data_view(canvas);		
		// Must run before the loop, since it fills in the cell size and left edge used below and
		// by the move methods.
		setDefault();
		//初始化绘制界面
		for(int i =0;i <BarCell_num;i++)
		{		
			drawRectBar(canvas, Bar_Align_atX0 +(BarCell_w + BarCellGap) * i,  BarCell_h, BarCell_w);
		}
		// A page set by setIndicator_page is drawn once, then cleared; NowPosition is set to
		// that page's cell.
		if(NowPage !=-1)
		{
			drawIndicator(canvas, Bar_Align_atX0 +(BarCell_w + BarCellGap) * NowPage,  BarCell_h, BarCell_w);
			NowPosition=Bar_Align_atX0+NowPage*(BarCell_w+BarCellGap);
			NowPage=-1;
		}
		else
		{
			if(NowPosition ==0)
			{
				drawIndicator(canvas, Bar_Align_atX0,  BarCell_h, BarCell_w);
			}
			else
			{
				drawIndicator(canvas, NowPosition,  BarCell_h, BarCell_w);	
			}

		}
	}
    private void drawRectBar(Canvas canvas,float h1 ,float h2,float w) 
    {
    	Paint mPaint = new Paint();
		int color =Color.parseColor("#353630");//灰色
		mPaint.setColor(color);
		// h1 is the left x and w the cell width; top is given h2 and bottom 0.
		RectF rectf = new RectF(h1, h2, h1+w, 0);
		canvas.drawRect(rectf, mPaint);
    }
    private void drawIndicator(Canvas canvas,float h1 ,float h2,float w) 
    {
    	Paint mPaint = new Paint();
		int color =Color.parseColor("#33b5e5");//蓝色
		mPaint.setColor(color);
		RectF rectf = new RectF(h1, h2, h1+w, 0);
		canvas.drawRect(rectf, mPaint);
    }
  // util
	public int dp2px(float dpValue) 
	{
		final float scale	= getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 3 gives (int)
		// 15.5 = 15.
		final int w				= (int) (dpValue * scale + 0.5f);
		return w;
	}
	public void  configure_data_view(Canvas canvas)
	{
	}
	public int get_Indicator_w()
	{
		// Distance between cell starts; 0 until the first draw has run setDefault.
		return (BarCell_w + BarCellGap);
	}
	public void setIndicator_page(int page)
	{
		NowPage=page;
	}
	public void moveIndicator(int offset_x)
	{
		// Sets the position with no animation.
		NowPosition=Bar_Align_atX0 + offset_x;
		invalidate();  // 重新绘制
	}
	public void moveIndicator_to(int from_x,int to_x)
	{
		beginPosition=Bar_Align_atX0+from_x;
		endPosition=Bar_Align_atX0+to_x;
		// The first step happens 50 ms after this call, not at once.
		mHandler.postDelayed(MoveTask, BACK_DURATION); 
	}
	
	public void moveIndicator_cancel()
	{
		 // Removes every pending callback on this handler, which stops a running MoveTask where it
		 // is.
		 mHandler.removeCallbacksAndMessages(null);
	}
	public void SetIndicator_Num(int ims_num)
	{
		// Only stored; the row is laid out with the new count on the next onDraw.
		BarCell_num =ims_num;
	}
}
