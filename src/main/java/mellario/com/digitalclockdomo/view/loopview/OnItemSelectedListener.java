/*
 * LoopView's settle calls this on the main thread after each release, once the wheel stops.
 */
package mellario.com.digitalclockdomo.view.loopview;

/**
 * 滚轮停下后回调选中项的下标
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
