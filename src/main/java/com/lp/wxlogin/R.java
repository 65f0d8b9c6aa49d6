package com.lp.wxlogin;

public final class R {

    public static final class layout {

        public static final int empty_activity = 2130903066;
    }
}
