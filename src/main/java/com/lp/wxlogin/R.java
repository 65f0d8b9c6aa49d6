package com.lp.wxlogin;

public final class R {

    public R() {
    }

    public static final class layout {

        public static final int empty_activity = 2130903066;

        public layout() {
        }
    }
}
