package com.weltetro.jumpbrowser;

public final class R {

    public R() {
    }

    public static final class string {

        public static final int app_name = 2131099930;

        public string() {
        }
    }
}
