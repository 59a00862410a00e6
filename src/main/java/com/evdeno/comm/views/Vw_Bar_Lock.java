/*
 * A slide-to-unlock bar in which a bitmap handle follows a horizontal drag, then either fires the
 * unlock listener or slides back to its start. onDraw calls update_View, which re-reads the bounds
 * of tv_sliderName on every frame to get the start X and the vertical center, then paints the
 * handle at mLockBitMapX. A DOWN must land on the handle, a MOVE then follows the finger, and an
 * UP compares the finger X with a threshold near the label's right edge. A Handler reposts
 * BackDragImgTask every BACK_DURATION ms to animate the return, ending in resetViewState.
 */
package com.evdeno.comm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdeno.tjdmain.R;

/**
 * 滑动解锁控件。
 * 拖动图片越过 tv_sliderName 的右端时触发解锁，否则回弹到起点。
 */
public class Vw_Bar_Lock extends RelativeLayout {
	
	private static String TAG = "SliderRelativeLayout";
	/**
	 * 拖动条的底部位置
	 */
	private TextView tv_sliderName = null;
	/**
	 * 可拖动的bitmap
	 */
	private Bitmap dragBitmap = null;
	/**
	 * 当前context实例，用于获取系统服务
	 */
	private Context mContext = null;
	private Handler mainHandler = null;
	/**
	 * 可触摸的Rect对象
	 */
	private Rect MoveLockRect = new Rect();
	/**
	 * 触摸图片宽/高
	 */
	private int mBitMapW=0, mBitMapH=0;
	/**
	 * 拖动图片的起始X / 当前X
	 */
	private int mLockBitMapX0=0, mLockBitMapX=0;
	
	/***********************************************************************************************/
	public Vw_Bar_Lock(Context context) {
		super(context);
		init_View(context);
	}

	public Vw_Bar_Lock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_View(context);
	}

	public Vw_Bar_Lock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_View(context);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		update_View(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		Log.i(TAG, "onTouchEvent="+event.getAction()+" X="+x+" Y="+y);
		switch (event.getAction()) {
			// If the touch misses the handle this returns false, and the framework then delivers
			// no MOVE or UP for that gesture, so only drags that begin on the handle move it.
			case MotionEvent.ACTION_DOWN:
				return touchEvent_Down_onHit(event);
			case MotionEvent.ACTION_MOVE:
				return touchEvent_Move(event);
			case MotionEvent.ACTION_UP:
				touchEvent_Up(event);
				return true;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();


		// Children exist only once inflation has finished; update_View and the touch handlers read
		// this view's bounds, so the inflated layout must contain tv_sliderName before the first
		// draw.
		tv_sliderName = (TextView) findViewById(R.id.tv_sliderName);
	}
	private void init_View(Context context) {
		InitDefault(context);
		setDefault();
		// A ViewGroup skips onDraw by default; clearing that flag lets onDraw, and so update_View,
		// paint the handle.
		setWillNotDraw(false);
	}
	
	/**
	 * set bitmap resource ~! <br/>
	 * 注意：需以 SetDragBitmap(R.drawable.XXX)的方式调用  
	 * @param ResId
     */
	private void SetDragBitmap(final int ResId){
		if(dragBitmap==null)
			dragBitmap = BitmapFactory.decodeResource(mContext.getResources(), ResId);

	}
    public interface OnLockOpenListener {
    	public void OnLockOpen(int i);	
    }
    OnLockOpenListener mOnLockOpenListener = null;
    public void setOnLockOpenListener(OnLockOpenListener listener){
		mOnLockOpenListener = listener;
	}

	private void SetDragBitmap(Context context, final int ResId) {
		mContext = context;
		if (dragBitmap == null)	{
			dragBitmap = BitmapFactory.decodeResource(mContext.getResources(), ResId);
		}
	}

	private void InitDefault(Context context) {
		if(dragBitmap == null) {
			dragBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.move_icon_lock);
		}
	}
	
	private void setDefault() {
		mLockBitMapX0 = 0;
		mLockBitMapX = 0;
	}

	/**
	 * Runs on every draw, so the track, the start X and the unlock threshold follow the label's
	 * current layout.
	 */
	public void configure_data_view(Canvas canvas){

		MoveLockRect.left = tv_sliderName.getLeft();
		MoveLockRect.top = tv_sliderName.getTop();
		MoveLockRect.right = tv_sliderName.getRight();
		MoveLockRect.bottom = tv_sliderName.getBottom();

		// The handle starts 10 px right of the label's left edge, e.g. left 30 gives mLockBitMapX0
		// 40.
		mLockBitMapX0 =  MoveLockRect.left + 10;
		mBitMapW = dragBitmap.getWidth();
		mBitMapH = dragBitmap.getHeight();
	}

	private Canvas mCanvas;
	public void update_View(Canvas canvas){
		mCanvas = canvas;
		configure_data_view(canvas);

		// mLockBitMapX is the raw finger X, so the bitmap's left edge sits under the finger; any
		// value at or left of the start, such as 0 after a reset, draws the handle at
		// mLockBitMapX0.
		int drawX = mLockBitMapX;
		if(mLockBitMapX - mLockBitMapX0 <= 0){
			drawX = mLockBitMapX0;
		}
		// Centers the bitmap on the label vertically, e.g. top 100, bottom 160 and bitmap height
		// 40 give drawY 110.
		int drawY = MoveLockRect.centerY() - mBitMapH/2;
		Log.i(TAG, "update_View drawX="+drawX+" drawY="+drawY);
		canvas.drawBitmap(dragBitmap, drawX, drawY, null);	
	}
	
	/**
	 * Set by a DOWN that lands on the handle; MOVE only tracks the finger while it is true, and
	 * only resetViewState clears it.
	 */
	private boolean isHit = false;

	/**
	 * 触摸图片
	 * */
	private boolean touchEvent_Down_onHit(MotionEvent event) {

		// Only X is tested: with mLockBitMapX0 20 and bitmap width 80, a DOWN at X 20 to 100
		// counts as a hit.
		Rect rectFEvent = new Rect();
		mLockBitMapX = (int) event.getX();
		if(mLockBitMapX < 0)
			mLockBitMapX = 0;
		if(mLockBitMapX>= mLockBitMapX0)
		{
			if(mLockBitMapX <= mLockBitMapX0+mBitMapW){

				isHit=true;

			}
		}

		if(isHit)
			tv_sliderName.setVisibility(View.INVISIBLE);
		return isHit;
	}
	
	/***
	 *触摸拖动
	 */
	private boolean touchEvent_Move(MotionEvent event){
		int curX=0;
		curX = (int) event.getX();
		if(isHit){

			mLockBitMapX = curX;
			if(mLockBitMapX < 0)
				mLockBitMapX = 0;
			// oX turns positive once the finger passes right edge minus bitmap width minus 50,
			// e.g. right 600 and width 100 put the threshold at 450; the background colour shows
			// whether releasing now would unlock.
			int oX = mLockBitMapX - (MoveLockRect.right - mBitMapW-50);

			if(oX>0){

				this.setBackgroundColor(Color.parseColor("#3DAE0E"));
			}else{
				this.setBackgroundColor(Color.parseColor("#29292B"));
			}
			invalidate();
		}
		return true;
	}
	
	/**
	 * 触摸手势结束
	 * */
	private void touchEvent_Up(MotionEvent event){

		// The outcome uses the release X, not the last MOVE X, against the same threshold as
		// touchEvent_Move.
		mLockBitMapX = (int) event.getX();
		if(mLockBitMapX < 0)
			mLockBitMapX = 0;

		int oX = mLockBitMapX - (MoveLockRect.right - mBitMapW-50);
		boolean isReachDunTop =  oX > 0;
		if(isReachDunTop) {

			// The handle is reset before the listener runs; the listener always receives 0.
			resetViewState();
			if(mOnLockOpenListener !=null)
			{
				mOnLockOpenListener.OnLockOpen(0);
			}
		}
		else{
			// Below the threshold, a release right of the start animates back, while one at or
			// left of the start resets at once.
			oX =  mLockBitMapX - mLockBitMapX0;
			if(oX>0){
				mHandler.postDelayed(BackDragImgTask, BACK_DURATION);
			}else{
				resetViewState();
			}
		}
	}

	private void resetViewState() {
		mLockBitMapX0 =  MoveLockRect.left + 10;
		mLockBitMapX = 0;
		isHit = false;
		this.setBackgroundColor(Color.parseColor("#29292B"));
		tv_sliderName.setVisibility(View.VISIBLE);
		invalidate();
	}
	
	/**
	 * 设置拖动回弹的消息句柄
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "handleMessage :  #### ");
		}
	};
	
	/**
	 * 回弹间隔--毫秒
	 */
	private static int BACK_DURATION = 50;
	/**
	 * 设置拖动回弹的任务线程
	 */
	private Runnable BackDragImgTask = new Runnable() {
		
		@Override
		public void run() {
			
			// Each step moves the handle left by (int)(50 * 0.7) = 35 px, so a release at X 300
			// with start 20 reaches the start after 8 steps, about 400 ms.
			mLockBitMapX = mLockBitMapX - (int) (BACK_DURATION * VE_HORIZONTAL);
			invalidate();
			boolean reachOriginX = (mLockBitMapX - mLockBitMapX0 <= 0);
			if(!reachOriginX) {
				// 未回到起点，继续回弹
				mHandler.postDelayed(BackDragImgTask, BACK_DURATION);
				
			} else {
				resetViewState();
			}
		}
	};
	
	/**
	 * 振动器
	 */
	private void virbate() {
		
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}
	
	private static float VE_HORIZONTAL = 0.7f;

	/***********************************************************************************************/
}
