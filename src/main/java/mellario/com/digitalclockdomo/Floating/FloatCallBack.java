package mellario.com.digitalclockdomo.Floating;

/**
 * 手机悬浮控制回调
 */

public interface FloatCallBack {
    /**
     * 隐藏悬浮控件
     */
    void hide();

    /**
     * 展示悬浮控件
     */
    void show();

    /**
     * 引导用户
     */
    void guideUser(int step);

    /**
     * 增加数量
     */
    void addObtainNumer();

    /**
     * 直接设置
     */
    void setObtainNumber(int number);
}
