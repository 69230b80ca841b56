/*
 * Declares the media kinds the photo picker can be asked for; only IMAGE exists.
 */
package mellario.com.digitalclockdomo.theme.photoablumlib;

/**
 * 相册目录
 */
public class ImageDir {

    /**
     * 选择的媒体类型
     */
    public enum Type {
        IMAGE
    }
}
