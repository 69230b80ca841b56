/*
 * Identifies a cached video by a platform string and an integer ad type. Its equals and hashCode
 * compare by value, so equal records can serve as set members or map keys.
 */
package com.cysano.common.bean;

public class VideoCacheRecord {
    private String platform;
    private int adType;

    public VideoCacheRecord() {
    }

    public VideoCacheRecord(String platform, int adType) {
        this.platform = platform;
        this.adType = adType;
    }

    @Override
    public boolean equals(Object object) {
        if(object instanceof VideoCacheRecord){
            VideoCacheRecord target = (VideoCacheRecord)object;
            // Two null platforms match here, but a null platform never matches a non-null one.
            if((target.platform == null ? platform == null : target.platform.equals(platform)) && target.adType == adType){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null platform counts as 0, so platform null with adType 2 hashes to 2.
        return 31 * (platform == null ? 0 : platform.hashCode()) + adType;
    }

    public int getAdType() {
        return adType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
