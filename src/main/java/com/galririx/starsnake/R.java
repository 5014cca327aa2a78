package com.galririx.starsnake;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int at1 = 2130968576;
        public static int at2 = 2130968577;
        public static int icon = 2130968584;
        public static int inicio = 2130968585;
        public static int mf = 2130968586;
        public static int start_b = 2130968600;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131230720;
    }

    public static final class raw {
        private raw() {}

        public static int damage = 2131296256;
        public static int galacticbyte = 2131296257;
        public static int over = 2131296258;
        public static int power = 2131296259;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131361793;
    }
}
