package com.talviza.feature.submission;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int doc_icon_stepper = 2131230881;
        public static int form_icon_stepper = 2131230885;
        public static int person = 2131230993;
    }

    public static final class string {
        private string() {
        }

        public static int agreement_required = 2131886109;
        public static int back = 2131886122;
        public static int doc_has_complete = 2131886188;
        public static int doc_submission_history = 2131886191;
        public static int form = 2131886222;
        public static int letter_level_n = 2131886249;
        public static int letter_type_n = 2131886253;
        public static int permission_to_access_file_location_needed = 2131886462;
        public static int personal_data = 2131886463;
        public static int privacy_term = 2131886470;
        public static int requirement_docs = 2131886487;
        public static int the_current_status_is_s = 2131886523;
    }
}
