/*
 * Configures a LoopView wheel to show one of ten fixed value lists, picked by a style id that
 * comes from the MyLoopView XML attribute during construction or from setStyle later. setupAllData
 * fills the integer source lists once. A style branch then runs the matching list through a
 * formatter into display strings, and setItems hands those to the wheel. getArrayList returns the
 * unformatted list for a style, so a caller can map a wheel index back to its value as long as the
 * list and the shown items line up. Text size, visible count, center color and font are applied
 * after any items.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.CalendarUtil;
import mellario.com.digitalclockdomo.view.loopview.LoopView;

public class MyLoopView extends LoopView {
    private static final String TAG=MyLoopView.class.getName();

    /**
     * Style ids, matched against the integer read from the XML attribute and against the argument
     * of setStyle and getArrayList(int).
     */
    private static final int WEEKDAY_STYLE =0;
    private static final int CURRENT_TIME_STYLE =1;
    private static final int DURATION_STYLE =2;
    private static final int HOUR_STYLE =3;
    private static final int MINUTE_STYLE =4;
    private static final int ARITH_NUMBER_STYLE =5;
    private static final int ARITH_SHAKE_NUMBER_STYLE =6;
    private static final int YEAR_STYLE =7;
    private static final int MONTH_STYLE =8;
    private static final int DAY_STYLE =9;

    /**
     * Written by setup and setStyle; read by the no-argument getArrayList.
     */
    private int mStyle;//wheel style

    /**
     * Raw source lists, one per style; the wheel gets formatted copies of all but weekdayArray,
     * which is passed to setItems as is.
     */
    private ArrayList<String> weekdayArray =new ArrayList<>();
    private ArrayList<Integer> currentTimeArray =new ArrayList<>();//minute
    private ArrayList<Integer> durationArray =new ArrayList<>();//minute
    private ArrayList<Integer> hourArray =new ArrayList<>();
    private ArrayList<Integer> minuteArray =new ArrayList<>();
    private ArrayList<Integer> numberArray =new ArrayList<>();
    private ArrayList<Integer> shakeNumberArray =new ArrayList<>();
    private ArrayList<Integer> yearArray =new ArrayList<>();
    private ArrayList<Integer> monthArray =new ArrayList<>();
    private ArrayList<Integer> dayArray =new ArrayList<>();

    public MyLoopView(Context context) {
        super(context);
        setup(context, null,0);
    }

    public MyLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context,attrs,0);
    }

    public MyLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context,attrs,defStyleAttr);
    }

    /**
     * The list comes back under an unchecked conversion, so for the weekday style its elements are
     * really Strings despite the declared Integer type.
     */
    public ArrayList<Integer> getArrayList(){
       return getArrayList(mStyle);
    }
    /**
     * The raw ArrayList type lets one switch return both the String weekday list and the Integer
     * lists; a style outside 0–9 matches no case and returns null. The field itself is returned,
     * so changes made by the caller change the list this view keeps.
     */
    public ArrayList getArrayList(int style){
        ArrayList arrayList =null;
        switch (style) {
            case WEEKDAY_STYLE:
                arrayList = weekdayArray;
                break;
            case CURRENT_TIME_STYLE:
                arrayList = currentTimeArray;
                break;
            case DURATION_STYLE:
                arrayList = durationArray;
                break;
            case HOUR_STYLE:
                arrayList = hourArray;
                break;
            case MINUTE_STYLE:
                arrayList = minuteArray;
                break;
            case ARITH_NUMBER_STYLE:
                arrayList = numberArray;
                break;
            case ARITH_SHAKE_NUMBER_STYLE:
                arrayList = shakeNumberArray;
                break;
            case YEAR_STYLE:
                arrayList = yearArray;
                break;
            case MONTH_STYLE:
                arrayList = monthArray;
                break;
            case DAY_STYLE:
                arrayList = dayArray;
                break;
        }
        return arrayList;
    }
    /**
     * Stores the style and rebuilds the wheel items from that style's list. Only styles 0–6 have a
     * case here; for year, month, day or an unknown id setItems is skipped and the wheel keeps its
     * previous items while mStyle still changes.
     */
    public void setStyle(int style){
        this.mStyle=style;
        ArrayList<String> stringArrayList=null;
        ArrayList<Integer> integerArrayList=null;
        switch (style) {
            case WEEKDAY_STYLE:
                stringArrayList = weekdayArray;
                break;
            case CURRENT_TIME_STYLE:
                stringArrayList = getCurrentTimeStringArray(currentTimeArray);
                break;
            case DURATION_STYLE:
                stringArrayList = getDurationStringArray(durationArray);
                break;
            case HOUR_STYLE:
                integerArrayList = hourArray;
                stringArrayList = getHourStringArray(integerArrayList);
                break;
            case MINUTE_STYLE:
                stringArrayList = getMinuteStringArray(minuteArray);
                break;
            case ARITH_NUMBER_STYLE:
                integerArrayList = numberArray;
                stringArrayList = getNumberStringArray(integerArrayList);
                break;
            case ARITH_SHAKE_NUMBER_STYLE:
                integerArrayList = shakeNumberArray;
                // Shake numbers run 10–99, so two-digit formatting yields the same text as the
                // plain decimal conversion setup uses, e.g. 42 -> "42".
                stringArrayList = getHourStringArray(integerArrayList);
                break;
        }
        if(stringArrayList!=null){
            setItems(stringArrayList);
        }
    }

    /**
     * Shared by all three constructors; attrs is null only from the one-argument constructor, and
     * then mStyle stays 0 and no items are set until setStyle is called.
     */
    private void setup(Context context, AttributeSet attrs, int defStyle) {
        /** set down initial data */
        setupAllData();

        // Every branch below reads the filled lists, which is why setupAllData has to run before
        // this block.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.MyLoopView);
            // Reads the first attribute of the MyLoopView styleable by index, defaulting to 0, the
            // weekday style.
            mStyle = a.getInt(0, 0);
            // The TypedArray is pooled by the framework, so it is handed back as soon as the value
            // is read.
            a.recycle();

            ArrayList<String> stringArrayList=null;
            ArrayList<Integer> integerArrayList=null;
            switch (mStyle) {
                case WEEKDAY_STYLE:
                    stringArrayList=weekdayArray;
                    setItems(stringArrayList);
                    break;
                case CURRENT_TIME_STYLE:
                    stringArrayList= getCurrentTimeStringArray(currentTimeArray);
                    setItems(stringArrayList);
                    break;
                case DURATION_STYLE:
                    stringArrayList= getDurationStringArray(durationArray);
                    setItems(stringArrayList);
                    break;
                case HOUR_STYLE:
                    integerArrayList = hourArray;
                    stringArrayList = getHourStringArray(integerArrayList);
                    setItems(stringArrayList);
                    break;
                case MINUTE_STYLE:
                    stringArrayList= getMinuteStringArray(minuteArray);
                    setItems(stringArrayList);
                    break;
                case ARITH_NUMBER_STYLE:
                    integerArrayList = numberArray;
                    stringArrayList = getNumberStringArray(integerArrayList);
                    setItems(stringArrayList);
                    break;
                case ARITH_SHAKE_NUMBER_STYLE:
                    stringArrayList = getNumberShakeStringArray(shakeNumberArray);
                    setItems(stringArrayList);
                    break;
                case YEAR_STYLE:
                    integerArrayList = yearArray;
                    // Years are shown as plain decimals with no padding.
                    stringArrayList = getNumberStringArray(integerArrayList);
                    setItems(stringArrayList);
                    break;
                case MONTH_STYLE:
                    integerArrayList = monthArray;
                    // Months and days reuse the two-digit formatter, so 3 shows as "03".
                    stringArrayList = getHourStringArray(integerArrayList);
                    setItems(stringArrayList);
                    break;
                case DAY_STYLE:
                    integerArrayList = dayArray;
                    stringArrayList = getHourStringArray(integerArrayList);
                    setItems(stringArrayList);
                    break;
            }
        }
        // These display settings run on every constructor path, whether or not items were set
        // above.
        setTextSize(30);
        setItemsVisibleCount(5);
        setCenterTextColor(ContextCompat.getColor(context, android.R.color.white));
        setTextFont("fonts/Digital-7Mono.ttf");
    }
    private void setupAllData(){
        // Each list is filled only while empty, so repeated calls never append duplicates.
        if(hourArray.size()==0) {
            for (int i = 0; i <= 23; i++) {
                hourArray.add(i);
            }
        }
        if(minuteArray.size()==0) {
            for (int i = 0; i <= 59; i++) {
                minuteArray.add(i);
            }
        }
        // Holds 1 to 30: i runs 0–29 and each entry is i + 1.
        if(numberArray.size()==0) {
            for (int i = 0; i <= 29; i++) {
                numberArray.add(i + 1);
            }
        }
        if(shakeNumberArray.size()==0) {
            // Holds the 90 two-digit values 10 to 99.
            for (int i = 10; i <= 99; i++) {
                shakeNumberArray.add(i);
            }
        }
        // Takes the text before the first "-" of CalendarUtil.getCurrentDate() as the current year
        // Y and starts from Y - 10. This parse runs on every call, even when yearArray is already
        // filled, and a non-numeric prefix throws NumberFormatException.
        int year=Integer.valueOf(CalendarUtil.getCurrentDate().split("-")[0])-10;
        if(yearArray.size()<=0){
            for (int i = 0; i <150; i++) {
                // Pre-increment makes the first entry Y - 9 and the 150th entry Y + 140.
                yearArray.add(++year);
            }
        }
        if(monthArray.size()<=0){
            for (int i = 0;i<12;i++){
                monthArray.add(i+1);
            }
        }
        if(dayArray.size()<=0){
            for (int i = 0;i<31;i++){
                dayArray.add(i+1);
            }
        }
    }

    /**
     * Each entry is a minute count turned into HH:MM text by timeString.
     */
    private ArrayList<String> getCurrentTimeStringArray(ArrayList<Integer> array) {
        ArrayList<String> arrayString =new ArrayList<>();
        for (int currentTime : array) {
            arrayString.add(timeString(currentTime));
        }
        return arrayString;
    }
    private ArrayList<String> getHourStringArray(ArrayList<Integer> array) {
        ArrayList<String> arrayString =new ArrayList<>();
        for (int hour : array) {
            // Values below 10 get a leading zero, e.g. 7 -> "07"; digits follow the default
            // locale's zero digit.
            arrayString.add(String.format(Locale.getDefault(), "%02d", hour));
        }
        return arrayString;
    }
    private ArrayList<String> getMinuteStringArray(ArrayList<Integer> array) {
        ArrayList<String> arrayString =new ArrayList<>();
        for (int minute : array) {
            arrayString.add(String.format(Locale.getDefault(),"%02d",minute));
        }
        return arrayString;
    }
    private ArrayList<String> getDurationStringArray(ArrayList<Integer> array) {
        ArrayList<String> arrayString =new ArrayList<>();
        for (int duration : array) {
            // Appends a unit label, e.g. 15 -> "15 min".
            arrayString.add(duration+ " min");
        }
        return arrayString;
    }
    private ArrayList<String> getNumberStringArray(ArrayList<Integer> array) {
        ArrayList<String> arrayString =new ArrayList<>();
        for (int number : array) {
            arrayString.add(number+"");
        }
        return arrayString;
    }
    private ArrayList<String> getNumberShakeStringArray(ArrayList<Integer> array) {
        ArrayList<String> arrayString =new ArrayList<>();
        for (int number : array) {
            arrayString.add(number+"");
        }
        return arrayString;
    }

    /**
     * Minutes to hour + minute
     * @param minute  minutes
     * @return hour + minute
     */
    private String timeString(int minute) {
        // Example: 135 gives 2 and 15, formatted "02:15"; hours are not wrapped at 24, so 1500
        // gives "25:00".
        int nHour = minute / 60;
        int nMinute = minute % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", nHour, nMinute);
    }

}
