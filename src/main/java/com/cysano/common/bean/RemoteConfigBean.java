/*
 * Holds a remote configuration as nested beans: a wrapper carrying one data object, which in turn
 * holds ad settings, a privacy-policy dialog setting and a list of third-party links. Ad settings
 * nest from a list grouped by flavor, to ad types, to configuration entries, and down to
 * per-platform ids with two integer show chances. The beans only store and return values and do no
 * validation, so list getters return whatever was set, including null. The privacy-policy getter
 * is the one place that supplies a default object instead of null.
 */
package com.cysano.common.bean;

import java.util.List;

public class RemoteConfigBean {

    /**
     * Top-level payload; it stays null until setData is called, so callers of getData must handle
     * null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Container for the three configuration sections; each list field stays null unless its setter
     * is called.
     */
    public static class DataBean {

        // 广告配置
        private List<AllAdConfigBean> allAdConfig;
        // 隐私策略弹框配置
        private PrivacyPolicyConfigBean privacyPolicyConfig;
        private List<ThirdPartyLinkBean> thirdPartyLinkList;

        public List<AllAdConfigBean> getAllAdConfig() {
            return allAdConfig;
        }

        /**
         * When no privacy config was set, every call returns a new default instance with
         * policyCode 1 and exit-on-disagree true. Changes made through that returned object are
         * not kept in this bean, so use setPrivacyPolicyConfig to store one.
         */
        public PrivacyPolicyConfigBean getPrivacyPolicyConfig() {
            return privacyPolicyConfig == null ? new PrivacyPolicyConfigBean() : privacyPolicyConfig;
        }

        public List<ThirdPartyLinkBean> getThirdPartyLinkList() {
            return thirdPartyLinkList;
        }

        public void setAllAdConfig(List<AllAdConfigBean> allAdConfig) {
            this.allAdConfig = allAdConfig;
        }

        public void setPrivacyPolicyConfig(PrivacyPolicyConfigBean privacyPolicyConfig) {
            this.privacyPolicyConfig = privacyPolicyConfig;
        }

        public void setThirdPartyLinkList(List<ThirdPartyLinkBean> thirdPartyLinkList) {
            this.thirdPartyLinkList = thirdPartyLinkList;
        }

        /**
         * Groups ad definitions under one flavor string; nothing here checks that flavors are
         * unique across the list.
         */
        public static class AllAdConfigBean {

            private String flavor;
            private List<AdsBean> ads;

            public String getFlavor() {
                return flavor;
            }

            public List<AdsBean> getAds() {
                return ads;
            }

            public void setFlavor(String flavor) {
                this.flavor = flavor;
            }

            public void setAds(List<AdsBean> ads) {
                this.ads = ads;
            }

            /**
             * One ad type, named by a string, with its list of configuration entries.
             */
            public static class AdsBean {

                private String adType;
                private List<ThisAdConfigBean> thisAdConfig;

                public String getAdType() {
                    return adType;
                }

                public List<ThisAdConfigBean> getThisAdConfig() {
                    return thisAdConfig;
                }

                public void setAdType(String adType) {
                    this.adType = adType;
                }

                public void setThisAdConfig(List<ThisAdConfigBean> thisAdConfig) {
                    this.thisAdConfig = thisAdConfig;
                }

                /**
                 * A single configuration entry that holds the candidate platforms for its ad type.
                 */
                public static class ThisAdConfigBean {
                    private List<PlatformsBean> platforms;

                    public List<PlatformsBean> getPlatforms() {
                        return platforms;
                    }

                    public void setPlatforms(List<PlatformsBean> platforms) {
                        this.platforms = platforms;
                    }

                    /**
                     * Per-platform ad settings: the platform name, the app id on that platform,
                     * the ad id, and two integer chances.
                     */
                    public static class PlatformsBean {

                        private String platform;
                        private String platformAppId;
                        private String adId;
                        /**
                         * Both chances are plain ints that read as 0 when never set; no range is
                         * enforced here.
                         */
                        private int firstShowChance;
                        private int secondShowChance;

                        public String getPlatform() {
                            return platform;
                        }

                        public String getPlatformAppId() {
                            return platformAppId;
                        }

                        public String getAdId() {
                            return adId;
                        }

                        public int getFirstShowChance() {
                            return firstShowChance;
                        }

                        public int getSecondShowChance() {
                            return secondShowChance;
                        }

                        public void setPlatform(String platform) {
                            this.platform = platform;
                        }

                        public void setPlatformAppId(String platformAppId) {
                            this.platformAppId = platformAppId;
                        }

                        public void setAdId(String adId) {
                            this.adId = adId;
                        }

                        public void setFirstShowChance(int firstShowChance) {
                            this.firstShowChance = firstShowChance;
                        }

                        public void setSecondShowChance(int secondShowChance) {
                            this.secondShowChance = secondShowChance;
                        }
                    }
                }
            }
        }

        /**
         * Describes one third-party entry with name, code, icon and link strings plus a visibility
         * flag.
         */
        public static class ThirdPartyLinkBean {

            private String thirdPartyName;
            private String thirdPartyCode;
            private String thirdPartyIcon;
            private String thirdPartyLink;
            /**
             * Defaults to true, so an entry counts as shown unless setThirdPartyShow(false) is
             * called.
             */
            private boolean isThirdPartyShow = true;

            public String getThirdPartyCode() {
                return thirdPartyCode;
            }

            public String getThirdPartyIcon() {
                return thirdPartyIcon;
            }

            public String getThirdPartyLink() {
                return thirdPartyLink;
            }

            public String getThirdPartyName() {
                return thirdPartyName;
            }

            public boolean isThirdPartyShow() {
                return isThirdPartyShow;
            }

            public void setThirdPartyCode(String thirdPartyCode) {
                this.thirdPartyCode = thirdPartyCode;
            }

            public void setThirdPartyIcon(String thirdPartyIcon) {
                this.thirdPartyIcon = thirdPartyIcon;
            }

            public void setThirdPartyLink(String thirdPartyLink) {
                this.thirdPartyLink = thirdPartyLink;
            }

            public void setThirdPartyName(String thirdPartyName) {
                this.thirdPartyName = thirdPartyName;
            }

            public void setThirdPartyShow(boolean thirdPartyShow) {
                isThirdPartyShow = thirdPartyShow;
            }
        }

        public static class PrivacyPolicyConfigBean {

            /**
             * Reads as 1 when the configuration never sets it.
             */
            private int policyCode = 1;
            private boolean isExitWhenDisagreePrivacyPolicy = true; // 不同意隐私协议是否退出应用

            public int getPolicyCode() {
                return policyCode;
            }

            /**
             * Returns true unless setIsExitWhenDisagreePrivacyPolicy(false) was called.
             */
            public boolean isIsExitWhenDisagreePrivacyPolicy() {
                return isExitWhenDisagreePrivacyPolicy;
            }

            public void setIsExitWhenDisagreePrivacyPolicy(boolean isExitWhenDisagreePrivacyPolicy) {
                this.isExitWhenDisagreePrivacyPolicy = isExitWhenDisagreePrivacyPolicy;
            }

            public void setPolicyCode(int policyCode) {
                this.policyCode = policyCode;
            }
        }
    }
}
