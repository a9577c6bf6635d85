/*
 * Plain data holder that nests Data, then NewData, then D, next to a ReturnCode.
 * OtherStationList.Ord wraps a NewData and sorts on its is field. Every field is public and null
 * until assigned.
 */
package com.dradenix.mjweather.data.airnut;

public class StationCard {
    public Data d;
    public ReturnCode rc;

    public static class Data {
        public NewData ord;

        public static class NewData {
            public String id;
            public String sid;
            public String nn;
            public String lo;
            public String si;
            public String sc;
            public String sn;
            public String t;
            public String wd;
            public String f;
            public String ft;
            public String vis;
            public InStationData is;
            /**
             * Both is and os are typed InStationData, so os carries the four DetectItem fields but
             * none of OutStationData's extra strings.
             */
            public InStationData os;
            public D d;
            public String offi;
            public String offo;
        }

        /**
         * Same seven fields as ScoreRank but a separate type, so values do not convert between
         * them.
         */
        public static class D {
            public String iresult;
            public String desc;
            public String ocom;
            public String icom;
            public String os;
            public String is;
            public String oresult;
        }
    }
}
