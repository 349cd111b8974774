package com.talviza.feature.requirementdocs;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int letter_category_n = 2131886247;
        public static int letter_category_title = 2131886248;
        public static int letter_level_n = 2131886249;
        public static int letter_level_title = 2131886250;
        public static int requirement_docs_info = 2131886488;
        public static int requirements = 2131886489;
    }
}
