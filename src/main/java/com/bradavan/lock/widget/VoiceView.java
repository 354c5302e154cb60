/*
 * Draws a vertical slider and lets the user drag it, reporting a value from 0 to 100. onMeasure
 * caches the view size. onDraw paints a full-length background line, then a gradient line from the
 * top inset down to progress pixels. Touch moves or setPercent update progress and percent and
 * invalidate. The listener gets onProgressChanging while dragging and onProgressUpdateFinish when
 * a drag ends or setPercent accepts a value.
 */
package com.bradavan.lock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bradavan.lock.utils.DimenUtils;

public class VoiceView extends View {

    private int width;
    private int height;
    private  String startColor="#C2DF4B";
    private  String backGroudColor="#445366";
    private  String endColor="#41EF9F";
    private Paint bgPaint=new Paint();
    private Paint progressBg=new Paint();
    /**
     * Field initializers run in declaration order, so startColor and endColor are already set when
     * this array is parsed; index 0 colors the top of the gradient.
     */
    private int[] color= {Color.parseColor(startColor),Color.parseColor(endColor)};
    /**
     * Pixels kept empty above and below the track; the usable span is height minus twice this
     * value.
     */
    int offeset=20;
    int progress=0;
    int max=100;
    int percent=0;

    public VoiceView(Context context) {
        super(context);
        initPaint();
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

   public void setProgressChange(ProgressChange progressChange)
   {
       this.progressChange=progressChange;
   }
    private ProgressChange progressChange;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height=getMeasuredHeight();
        width=getMeasuredWidth();
    }
    /**
     * Field initializers run before any constructor body, so both paints exist here; progressBg
     * gets no color because drawProgress gives it a shader.
     */
    private void initPaint()
    {
        if(bgPaint!=null) {
            bgPaint.setColor(Color.parseColor(backGroudColor));
            bgPaint.setStrokeCap(Paint.Cap.ROUND);
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(DimenUtils.dip2px(getContext(),6));
        }
        if(progressBg!=null)
        {
            progressBg.setStrokeCap(Paint.Cap.ROUND);
            progressBg.setAntiAlias(true);
            progressBg.setStyle(Paint.Style.STROKE);
            progressBg.setStrokeWidth(DimenUtils.dip2px(getContext(),6));
        }

    }



    private void setProgress(int progress)
    {

    }
    /**
     * The background goes first so the progress line paints over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    //画背景
        drawBackGroud(canvas);
        //画进度slider
        drawProgress(canvas);
    }
    /**
     * 增大音量
     */
    public void voiceIncrease(){
        // Steps up by one and clamps at 100, then goes through setPercent, which redraws and
        // notifies the listener.
        percent++;
        if(percent>100){
            percent = 100;
        }
        setPercent(percent);
    }
    /**
     * 减少音量
     */
    public void voiceDecrease(){
        percent--;
        if(percent<0){
            percent = 0;
        }
        setPercent(percent);
    }
    /**
     * Converts the percent to pixels over the measured span, so it relies on height from
     * onMeasure; with height 240 the span is 200 and 50 gives progress 100. Values outside 0 to
     * 100 are not stored in percent and trigger no redraw or callback.
     */
    public void setPercent(int percent)
    {
        float progressPecent=percent/100f;
        progress=(int)((height-offeset*2)*progressPecent);
        //判断边界
        if(progress>height-offeset*2)
        {
            //超出边界 不做处理
        }else if(progress<0)
        {
            //低于边界 不做处理
        }else {
            this.percent=percent;
            //画图
            invalidate();
            if(progressChange!=null)
            {
                progressChange.onProgressUpdateFinish(percent);
            }

        }
    }
    /**
     * 画进度
     * @param canvas
     */
    private void drawProgress(Canvas canvas)
    {
        int[] tempColor = new int[color.length];
        System.arraycopy(color, 0, tempColor, 0, color.length);
        // The gradient runs from the top inset to the end of the filled part, so the whole color
        // range always spans the current fill rather than the full track.
        LinearGradient linearGradient=new LinearGradient(width/2,0+offeset,width/2,progress+offeset,tempColor,null, Shader.TileMode.CLAMP);
        progressBg.setShader(linearGradient);
        progressBg.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(width/2,0+offeset,width/2,progress+offeset,progressBg);
    }

    /**
     * 画背景条
     * @param canvas
     */
    private void drawBackGroud(Canvas canvas)
    {
        canvas.drawLine(width/2,0+offeset,width/2,height-offeset,bgPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction())
        {

            case MotionEvent.ACTION_MOVE:
                event.getX();
                float y=event.getY();
                // Inside the track the fill ends at the touch point; at or beyond either inset it
                // snaps to 0 or to the full span.
                if(offeset<y&&y<height-offeset)
                {
                    progress=(int)(y-offeset);
                    invalidate();
                }
                if(y<=offeset)
                {
                    progress=0;
                    invalidate();

                }
                if(y>=height-offeset)
                {
                    progress=height-offeset*2;
                    invalidate();
                }
                // Percent is truncated from the pixel fill; with height 240, a touch at y 120
                // gives progress 100 and percent 50.
                percent=(int)((progress/(float)(height-offeset*2))*100);
                if(progressChange!=null)
                {
                    progressChange.onProgressChanging(percent);
                }
                break;

            // Release reports the last percent from the moves without changing it.
            case MotionEvent.ACTION_UP:
                if(progressChange!=null)
                {
                    progressChange.onProgressUpdateFinish(percent);
                }

                
                break;

            default:
                break;
        }

        // Returning true for every action, including ACTION_DOWN, keeps this view receiving the
        // later move and up events of the gesture.
        return true;
    }
    /**
     * Both callbacks receive the percent from 0 to 100, not the pixel progress.
     */
    public interface ProgressChange
    {
        /**
         * 进度改变中
         * @param progress
         */
        void onProgressChanging(int progress);
        /**
         * 进度结束
         * @param progress
         */
        void onProgressUpdateFinish(int progress);
    }
}
