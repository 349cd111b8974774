package com.talviza.shared.formprofile;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int address = 2131886108;
        public static int birth_date = 2131886123;
        public static int birth_place = 2131886124;
        public static int blood_type = 2131886125;
        public static int citizenhood = 2131886150;
        public static int district = 2131886187;
        public static int education = 2131886196;
        public static int family_card_number = 2131886212;
        public static int family_relation_status = 2131886213;
        public static int gender = 2131886224;
        public static int id_number = 2131886234;
        public static int latitude = 2131886246;
        public static int longitude = 2131886257;
        public static int marriage_status = 2131886330;
        public static int name = 2131886423;
        public static int neighborhood = 2131886425;
        public static int phone_number = 2131886464;
        public static int plus_62 = 2131886469;
        public static int profession = 2131886472;
        public static int religion = 2131886484;
        public static int sub_district = 2131886513;
    }
}
