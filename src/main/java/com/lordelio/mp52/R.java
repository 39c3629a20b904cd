package com.lordelio.mp52;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ak=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        public static final int admob_correntChampion=0x7f060001;
        public static final int btnLocked=0x7f060005;
        public static final int btnMode=0x7f060004;
        public static final int imgAK=0x7f060002;
        public static final int relative=0x7f060000;
        public static final int txtBullets=0x7f060003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int burst=0x7f040000;
        public static final int empty=0x7f040001;
        public static final int replace=0x7f040002;
        public static final int single=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
