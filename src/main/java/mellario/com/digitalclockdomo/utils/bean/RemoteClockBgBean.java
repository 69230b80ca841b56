/*
 * Holds a list of background image entries, each an image URL with a free flag, as plain getters
 * and setters with no checks.
 */
package mellario.com.digitalclockdomo.utils.bean;

import java.util.List;

public class RemoteClockBgBean {

    /**
     * Null until set through setBackground_img_list.
     */
    private List<BackgroundImgListBean> background_img_list;

    public List<BackgroundImgListBean> getBackground_img_list() {
        return background_img_list;
    }

    public void setBackground_img_list(List<BackgroundImgListBean> background_img_list) {
        this.background_img_list = background_img_list;
    }

    public static class BackgroundImgListBean {

        private String imgUrl;
        /**
         * Defaults to false when never set.
         */
        private boolean free;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }
    }
}
