package com.lannevel.adx.sdk.entity;

import java.util.List;
import java.util.Map;

/**
 * The SDK's settings, read with Gson from res/raw/ad_setting.json or from JSON handed to the init.
 */
public class AdSetting {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** App id per platform. */
        private Map<String, String> app;
        /** The ad slots. */
        private List<As> as;
        /** Backup platforms by the platform they stand in for. */
        private Map<String, List<String>> backup;
        /** Platforms this client cannot load. */
        private List<String> ns;
        /** Where ad events are posted. */
        private String report;
        /** Where self-sold ads are asked for. */
        private String adx;

        public Map<String, String> getApp() {
            return app;
        }

        public List<As> getAs() {
            return as;
        }

        public Map<String, List<String>> getBackup() {
            return backup;
        }

        public List<String> getNs() {
            return ns;
        }

        public String getReport() {
            return report;
        }

        public String getAdx() {
            return adx;
        }

        /**
         * One ad slot.
         */
        public static class As {
            private String id;
            /** The slot's own ad type, used when no type is asked for. */
            private String type;
            /** Unit ids per platform and ad type. */
            private Map<String, Map<String, String>> si;
            /** Slot type per platform. */
            private Map<String, Integer> st;
            private Wf wf;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public Map<String, Map<String, String>> getSi() {
                return si;
            }

            public Map<String, Integer> getSt() {
                return st;
            }

            public Wf getWf() {
                return wf;
            }

            /**
             * The slot's waterfall.
             */
            public static class Wf {
                private List<So> so;

                public List<So> getSo() {
                    return so;
                }

                /**
                 * One waterfall entry: platform, unit id, position, valid time in ms and cpm.
                 */
                public static class So {
                    private String id;
                    private String si;
                    private int pos;
                    private long vt;
                    private String cpm;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
