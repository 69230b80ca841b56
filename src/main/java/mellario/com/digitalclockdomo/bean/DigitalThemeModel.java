/*
 * Plain holder of four theme strings: name, data, file size and upload date. They are set in the
 * constructor and there are no setters, though the package-private fields stay writable from the
 * same package.
 */
package mellario.com.digitalclockdomo.bean;

public class DigitalThemeModel {
    String name;
    String data;
    String fileSize;
    String uploadDate;

    public DigitalThemeModel(String name, String data, String fileSize, String uploadDate) {
        this.name = name;
        this.data = data;
        this.fileSize = fileSize;
        this.uploadDate = uploadDate;
    }

    public String getData() {
        return data;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getName() {
        return name;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    /**
     * Wraps each field in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "DigitalThemeModel{" + "name='" + name + '\'' + ", data='" + data + '\'' + ", fileSize='" + fileSize + '\'' + ", uploadDate='" + uploadDate + '\'' + '}';
    }
}
