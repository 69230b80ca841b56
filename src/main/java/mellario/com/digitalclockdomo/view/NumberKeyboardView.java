/*
 * Draws a 3-by-4 numeric keypad in the lower half of the view and reports key presses to a
 * listener. The geometry (cell size, text anchors, icon size) is computed lazily in initData on
 * the first draw or after a size change. onDraw, drawKeyboard and handleDown all repeat the same
 * cell formulas, so changing one means changing all three. On ACTION_DOWN, handleDown stores the
 * hit cell's rectangle, text anchor and key label in shared fields and sets type 0, so the next
 * onDraw paints that cell highlighted. On ACTION_UP the stored key goes to OnNumberClickListener
 * and setDefault clears the state; the top half of the view is never painted and ignores touches.
 */
package mellario.com.digitalclockdomo.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import mellario.com.digitalclockdomo.R;

/**
 * 自定义的数字键盘
 */
public class NumberKeyboardView extends View {

    private Paint mPaint;//画笔
    private float mWidth,mHeight;//控件的宽度与高度
    private float mRectWidth,mRectHeight;//每个格子的宽度与高度
    private float[] xs = new float[3];//横坐标
    private float[] ys = new float[4];//纵坐标
    private Bitmap mCommit,mDelete;//确定和删除键的图标
    /**
     * Both values come from the commit icon only, yet they are used to center the delete icon as
     * well, so that icon is placed as if it had the same size.
     */
    private float mWidthOfBp,mHeightOfBp;
    /**
     * Stays true once set; the geometry is measured on the first draw and measured again whenever
     * the view's size differs from the stored one.
     */
    private boolean isInit = false;

    private float clickX,clickY;//按下时点的坐标
    private float x1,y1,x2,y2;//按下时矩形的坐标
    private String number;//按下时点击的数字
    private int type = -1;//-1不绘制按下的效果，0绘制按下的效果，1松开时重绘以保证显示正常

    private OnNumberClickListener onNumberClickListener;

    /**
     * No constructor computes geometry, because getWidth and getHeight are zero before layout;
     * that work waits for the first onDraw.
     */
    public NumberKeyboardView(Context context) {
        super(context);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberKeyboardView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the grid from the current size, with 10 px gaps and the rows confined to the bottom
     * half. For W=H=1000: mRectWidth=(1000-40)/3=320 and mRectHeight=(1000-100)/8=112.5, giving
     * columns at x 10–330, 340–660 and 670–990. The bitmaps are decoded again on every re-measure.
     */
    private void initData() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWidth = getWidth();
        mHeight = getHeight();

        mCommit = BitmapFactory.decodeResource(getResources(), R.drawable.ic_suanshuxianshi_queding);
        mDelete = BitmapFactory.decodeResource(getResources(), R.drawable.ic_suanshuxianshi_delete);
        mWidthOfBp = mCommit.getWidth();
        mHeightOfBp = mCommit.getHeight();

        // Dividing (H-100) by 8 makes four rows take H/2-50; adding 40 px of gaps puts the last
        // row's bottom at H-10, for example 40+4*112.5+500=990.
        mRectWidth = (mWidth-4*10)/3;
        mRectHeight = ((mHeight-25*4)/8);

        // These are left text origins, not cell centers: with mRectWidth=320 they are 160, 490 and
        // 820, each 10 px left of its cell center (170, 500, 830).
        xs[0] = mRectWidth/2;
        xs[1] = (mRectWidth*3)/2+10;
        xs[2] = (mRectWidth*5)/2+10*2;

        // These are text baselines: with mRectHeight=112.5 and H=1000, ys[0]=581.25 while row 0
        // spans 510 to 622.5.
        ys[0] = mRectHeight/2+25 + mHeight/2;
        ys[1] = (mRectHeight*3)/2+25+10 + mHeight/2;
        ys[2] = (mRectHeight*5)/2+25+(10*2) + mHeight/2;
        ys[3] = (mRectHeight*7)/2+25+(10*3) + mHeight/2;

        isInit = true;
    }

    /**
     * 绘制图像
     */
    @SuppressLint("DrawAllocation")
    @TargetApi(21)
    @Override
    protected void onDraw(Canvas canvas) {
        // Re-measures whenever the size changes, since every coordinate below depends on mWidth
        // and mHeight.
        if(!isInit || mWidth != getWidth() || mHeight != getHeight()){
            initData();
        }

        // The whole keyboard is painted first and the pressed cell is then painted over it.
        drawKeyboard(canvas);

        // Both must be positive. A touch in a row gap inside a column sets clickX but leaves
        // clickY at 0, and a touch outside the columns leaves both at 0, so neither case draws a
        // highlight.
        if(clickX>0&&clickY>0){
            if(type == 0){
                // Function keys show their icon over the gray cell instead of text, at the same
                // position drawKeyboard uses, so the icon does not shift when pressed.
                if("delete".equals(number)||"commit".equals(number)){
                    //背景
                    mPaint.setColor(Color.GRAY);
                    canvas.drawRoundRect(new RectF(x1,y1,x2,y2)
                            , 10,10, mPaint);
                    //图标
                    if("delete".equals(number)){
                        canvas.drawBitmap(mDelete,xs[0]-mWidthOfBp/2+10,ys[3]-mHeightOfBp/2-10, mPaint);
                    }else {
                        canvas.drawBitmap(mCommit,xs[2]-mWidthOfBp/2+10,ys[3]-mHeightOfBp/2-10, mPaint);
                    }
                }else {
                    // At this point mPaint is the divider Paint that drawKeyboard created last, so
                    // color, text size, stroke and typeface must all be set here before the label
                    // is drawn.
                    if(".".equals(number)){
                        //背景
                        mPaint.setColor(Color.WHITE);
                    }else {
                        //背景
                        mPaint.setColor(Color.GRAY);
                    }
                    canvas.drawRoundRect(new RectF(x1,y1,x2,y2)
                            , 10,10, mPaint);
                    //字体
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
                    mPaint.setStrokeWidth(2);
                    Typeface typeFace =Typeface.createFromAsset(
                            getContext().getAssets(),"fonts/Digital-7Mono.ttf");
                    mPaint.setTypeface(typeFace);
                    // The label is drawn at the same anchor drawKeyboard used, so only the
                    // background visibly changes.
                    canvas.drawText(number,clickX,clickY, mPaint);
                }

            }else if(type == 1){
                // This overlay reverses the type 0 background colors and sets a raw 70 px text
                // size instead of 20 sp, and it does not load the typeface, so it uses whatever
                // mPaint holds.
                if("delete".equals(number)||"commit".equals(number)) {
                    //背景
                    mPaint.setColor(Color.GRAY);
                    canvas.drawRoundRect(new RectF(x1, y1, x2, y2)
                            , 10, 10, mPaint);
                    //图标
                    if("delete".equals(number)){
                        canvas.drawBitmap(mDelete, xs[0] - mWidthOfBp / 2 + 10, ys[3] - mHeightOfBp / 2 - 10, mPaint);
                    }else {
                        canvas.drawBitmap(mCommit, xs[2] - mWidthOfBp / 2 + 10, ys[3] - mHeightOfBp / 2 - 10, mPaint);
                    }
                }else {
                    if(".".equals(number)){
                        //背景
                        mPaint.setColor(Color.GRAY);
                    }else {
                        //背景
                        mPaint.setColor(Color.WHITE);
                    }
                    canvas.drawRoundRect(new RectF(x1, y1, x2, y2)
                            , 10, 10, mPaint);
                    //字体
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(70);
                    mPaint.setStrokeWidth(2);
                    canvas.drawText(number, clickX, clickY, mPaint);
                }
                // Clearing the anchor means the type 1 overlay is applied on this one draw only.
                clickX = 0;
                clickY = 0;
            }
        }
    }

    /**
     * 默认样式
     */
    private void setDefault() {
        // With number null, ACTION_UP sends no callback, and with clickX at 0, onDraw skips the
        // overlay.
        this.clickX = 0;
        this.clickY = 0;
        this.number = null;
        this.type = -1;
    }

    /**
     * Draws twelve black rounded cells, the white labels 1–9 and 0, the delete and commit icons in
     * the bottom corners, and then the dividers. Row n (from 0) spans y from 10*(n+1)+n*rh+H/2 to
     * that plus rh, and column m spans x from 10*(m+1)+m*rw to that plus rw. These are the bounds
     * handleDown tests.
     */
    @TargetApi(21)
    private void drawKeyboard(Canvas canvas){
        mPaint.setColor(Color.BLACK);
        //第一行
        canvas.drawRoundRect(new RectF(10,10+mHeight/2,10+mRectWidth,10+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        canvas.drawRoundRect(new RectF(mRectWidth+10*2,10+mHeight/2,mRectWidth*2+10*2,10+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        canvas.drawRoundRect(new RectF(2*mRectWidth+10*3,10+mHeight/2,mRectWidth*3+10*3,10+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        //第二行
        canvas.drawRoundRect(new RectF(10,10*2+mRectHeight+mHeight/2,10+mRectWidth,10*2+mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        canvas.drawRoundRect(new RectF(mRectWidth+10*2,10*2+mRectHeight+mHeight/2,mRectWidth*2+10*2,10*2+mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        canvas.drawRoundRect(new RectF(2*mRectWidth+10*3,10*2+mRectHeight+mHeight/2,mRectWidth*3+10*3,10*2+mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        //第三行
        canvas.drawRoundRect(new RectF(10,10*3+2*mRectHeight+mHeight/2,10+mRectWidth,10*3+2*mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        canvas.drawRoundRect(new RectF(mRectWidth+10*2,10*3+2*mRectHeight+mHeight/2,mRectWidth*2+10*2,10*3+2*mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        canvas.drawRoundRect(new RectF(2*mRectWidth+10*3,10*3+2*mRectHeight+mHeight/2,mRectWidth*3+10*3,10*3+2*mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        //第四行
        canvas.drawRoundRect(new RectF(10,10*4+3*mRectHeight+mHeight/2,10+mRectWidth,10*4+3*mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        canvas.drawRoundRect(new RectF(mRectWidth+10*2,10*4+3*mRectHeight+mHeight/2,mRectWidth*2+10*2,10*4+3*mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        canvas.drawRoundRect(new RectF(2*mRectWidth+10*3,10*4+3*mRectHeight+mHeight/2,mRectWidth*3+10*3,10*4+3*mRectHeight+mHeight/2+mRectHeight)
                ,10, 10, mPaint);

        //绘制数字和功能键
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        mPaint.setAntiAlias(true); //消除锯齿
        mPaint.setDither(true); //获取跟清晰的图像采样
        mPaint.setStrokeWidth(2);

        // The typeface is loaded from assets on every draw.
        Typeface typeFace =Typeface.createFromAsset(
                getContext().getAssets(),"fonts/Digital-7Mono.ttf");
        mPaint.setTypeface(typeFace);

        canvas.drawText("1",xs[0],ys[0], mPaint);
        canvas.drawText("2",xs[1],ys[0], mPaint);
        canvas.drawText("3",xs[2],ys[0], mPaint);

        canvas.drawText("4",xs[0],ys[1], mPaint);
        canvas.drawText("5",xs[1],ys[1], mPaint);
        canvas.drawText("6",xs[2],ys[1], mPaint);

        canvas.drawText("7",xs[0],ys[2], mPaint);
        canvas.drawText("8",xs[1],ys[2], mPaint);
        canvas.drawText("9",xs[2],ys[2], mPaint);

        // Subtracting half the icon size and adding back the 10 px by which xs sits left of center
        // centers each icon in its column.
        canvas.drawBitmap(mDelete,xs[0]-mWidthOfBp/2+10,ys[3]-mHeightOfBp/2-10, mPaint);
        canvas.drawText("0",xs[1],ys[3], mPaint);
        canvas.drawBitmap(mCommit,xs[2]-mWidthOfBp/2+10,ys[3]-mHeightOfBp/2-10, mPaint);

        //绘制分割线
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.arith_divider));
        mPaint.setAntiAlias(true); //消除锯齿
        mPaint.setDither(true); //获取跟清晰的图像采样
        mPaint.setStrokeWidth(0.8f);

        // The horizontal lines sit at the top of row 0 and at the bottoms of rows 0–2.
        canvas.drawLine(0,10+mHeight/2,mWidth,10+mHeight/2, mPaint);
        canvas.drawLine(0,10+mRectHeight+mHeight/2,mWidth,10+mRectHeight+mHeight/2, mPaint);
        canvas.drawLine(0,20+mRectHeight*2+mHeight/2,mWidth,20+mRectHeight*2+mHeight/2, mPaint);
        canvas.drawLine(0,30+mRectHeight*3+mHeight/2,mWidth,30+mRectHeight*3+mHeight/2, mPaint);

        // The vertical lines run from the keyboard top to the view bottom at x=rw+10 and x=2rw+20,
        // the left edge of each column gap.
        canvas.drawLine(mRectWidth+10,10+mHeight/2,mRectWidth+10,mHeight, mPaint);
        canvas.drawLine(mRectWidth*2+10*2,10+mHeight/2,mRectWidth*2+10*2,mHeight, mPaint);
    }

    /**
     * 手指点按时判断点的位置
     */
    private void handleDown(float x, float y) {
        // A touch in the top half returns without a redraw and leaves number null, so the matching
        // ACTION_UP does nothing.
        if(y<mHeight/2){
            return;
        }
        // Finds the column first and then the row, using the drawKeyboard bounds with inclusive
        // edges. For W=H=1000, a touch at (500,700) falls in column 1 (340–660) and in row 1
        // (632.5–745), so it gives "5", clickX=490 and clickY=ys[1].
        if(x>=10&&x<=10+mRectWidth) {
            clickX = xs[0];
            if (y >= 10+mHeight/2 && y <= 10+mHeight/2 + mRectHeight) {
                x1 = 10;
                y1 = 10+mHeight/2;
                x2 = 10 + mRectWidth;
                y2 = 10+mHeight/2 + mRectHeight;
                clickY = ys[0];
                number = "1";
            } else if (y >= 20 + mRectHeight+mHeight/2 && y <= 20 + mRectHeight * 2+mHeight/2) {
                x1 = 10;
                y1 = 20 + mRectHeight+mHeight/2;
                x2 = 10 + mRectWidth;
                y2 = 20 + mRectHeight * 2+mHeight/2;
                clickY = ys[1];
                number = "4";
            } else if (y >= 30 + mRectHeight * 2+mHeight/2 && y <= 30 + mRectHeight * 3+mHeight/2) {
                x1 = 10;
                y1 = 30 + mRectHeight * 2+mHeight/2;
                x2 = 10 + mRectWidth;
                y2 = 30 + mRectHeight * 3+mHeight/2;
                clickY = ys[2];
                number = "7";
            } else if (y >= 40 + mRectHeight * 3+mHeight/2 && y <= 40 + mRectHeight * 4+mHeight/2) {
                x1 = 10;
                y1 = 40 + mRectHeight * 3+mHeight/2;
                x2 = 10 + mRectWidth;
                y2 = 40 + mRectHeight * 4+mHeight/2;
                clickY = ys[3];
                number = "delete";
            } else {
                type = 0;
                invalidate();
                return;
            }
        }else if(x>=10+mRectWidth+10&&x<=10+mRectWidth*2+10) {
            clickX = xs[1];
            if (y >= 10+mHeight/2 && y <= 10+mHeight/2 + mRectHeight) {
                x1 = 10 + mRectWidth + 10;
                y1 = 10+mHeight/2;
                x2 = 10 + mRectWidth * 2 + 10;
                y2 = 10+mHeight/2 + mRectHeight;
                clickY = ys[0];
                number = "2";
            } else if (y >= 20 + mRectHeight+mHeight/2 && y <= 20 + mRectHeight * 2+mHeight/2) {
                x1 = 10 + mRectWidth + 10;
                y1 = 20 + mRectHeight+mHeight/2;
                x2 = 10 + mRectWidth * 2 + 10;
                y2 = 20 + mRectHeight * 2+mHeight/2;
                clickY = ys[1];
                number = "5";
            } else if (y >= 30 + mRectHeight * 2+mHeight/2 && y <= 30 + mRectHeight * 3+mHeight/2) {
                x1 = 10 + mRectWidth + 10;
                y1 = 30 + mRectHeight * 2+mHeight/2;
                x2 = 10 + mRectWidth * 2 + 10;
                y2 = 30 + mRectHeight * 3+mHeight/2;
                clickY = ys[2];
                number = "8";
            } else if (y >= 40 + mRectHeight * 3+mHeight/2 && y <= 40 + mRectHeight * 4+mHeight/2) {
                x1 = 10 + mRectWidth + 10;
                y1 = 40 + mRectHeight * 3+mHeight/2;
                x2 = 10 + mRectWidth * 2 + 10;
                y2 = 40 + mRectHeight * 4+mHeight/2;
                clickY = ys[3];
                number = "0";
            } else {
                type = 0;
                invalidate();
                return;
            }
        }else if(x>=10+mRectWidth*2+10*2&&x<=10+mRectWidth*3+10*2) {
            clickX = xs[2];
            if (y >= 10+mHeight/2 && y <= 10+mHeight/2 + mRectHeight) {
                x1 = 10 + mRectWidth * 2 + 10 * 2;
                y1 = 10+mHeight/2;
                x2 = 10 + mRectWidth * 3 + 10 * 2;
                y2 = 10+mHeight/2 + mRectHeight;
                clickY = ys[0];
                number = "3";
            } else if (y >= 20 + mRectHeight+mHeight/2 && y <= 20 + mRectHeight * 2+mHeight/2) {
                x1 = 10 + mRectWidth * 2 + 10 * 2;
                y1 = 20 + mRectHeight+mHeight/2;
                x2 = 10 + mRectWidth * 3 + 10 * 2;
                y2 = 20 + mRectHeight * 2+mHeight/2;
                clickY = ys[1];
                number = "6";
            } else if (y >= 30 + mRectHeight * 2+mHeight/2 && y <= 30 + mRectHeight * 3+mHeight/2) {
                x1 = 10 + mRectWidth * 2 + 10 * 2;
                y1 = 30 + mRectHeight * 2+mHeight/2;
                x2 = 10 + mRectWidth * 3 + 10 * 2;
                y2 = 30 + mRectHeight * 3+mHeight/2;
                clickY = ys[2];
                number = "9";
            } else if (y >= 40 + mRectHeight * 3+mHeight/2 && y <= 40 + mRectHeight * 4+mHeight/2) {
                x1 = 10 + mRectWidth * 2 + 10 * 2;
                y1 = 40 + mRectHeight * 3+mHeight/2;
                x2 = 10 + mRectWidth * 3 + 10 * 2;
                y2 = 40 + mRectHeight * 4+mHeight/2;
                clickY = ys[3];
                number = "commit";
            } else {
                type = 0;
                invalidate();
                return;
            }
        }else {
            type = 0;
            invalidate();
            return;
        }
        // A cell was hit: mark it pressed and request the highlighted redraw.
        type = 0;
        invalidate();
    }

    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These coordinates are relative to the view, which is the same space the grid is computed
        // in.
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Returning true for DOWN keeps the rest of the gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                setDefault();
                handleDown(x,y);
                return true;
            // The reported key is the one chosen at DOWN, wherever the finger lifts. invalidate
            // only schedules a draw and setDefault runs before it, so that draw sees the cleared
            // state and shows the plain keyboard.
            case MotionEvent.ACTION_UP:
                type = 1;
                invalidate();
                //监听
                if(onNumberClickListener!=null&&number!=null){
                    if(number.equals("delete")){
                        onNumberClickListener.onNumberDelete();
                    }else if(number.equals("commit")){
                        onNumberClickListener.onNumberCommit();
                    }else {
                        onNumberClickListener.onNumberReturn(number);
                    }
                }
                setDefault();
                return true;
            // A cancelled gesture clears the press state without any callback.
            case MotionEvent.ACTION_CANCEL:
                setDefault();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 数字键盘点击事件监听接口
     */
    public interface OnNumberClickListener{
        /**
         * Receives the pressed digit as the one-character string "0" to "9".
         */
        void onNumberReturn(String number);
        /**
         * Called when the bottom-right key is released.
         */
        void onNumberCommit();
        /**
         * Called when the bottom-left key is released.
         */
        void onNumberDelete();
    }

    /**
     * 设置数字监听监听
     */
    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener){
        // Null is accepted; ACTION_UP checks for null before dispatching.
        this.onNumberClickListener = onNumberClickListener;
    }

    public OnNumberClickListener getOnNumberClickListener(){
        return onNumberClickListener;
    }
}
