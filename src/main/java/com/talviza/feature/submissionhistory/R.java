package com.talviza.feature.submissionhistory;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int info_icon = 2131230912;
    }
}
