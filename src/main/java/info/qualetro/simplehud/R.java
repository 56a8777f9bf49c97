package info.qualetro.simplehud;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int progressbar = 0x7f010034;
    }

    public static final class drawable {
        private drawable() {}

        public static final int progress_anim_frame = 0x7f070104;
        public static final int simplehud_bg = 0x7f070107;
        public static final int simplehud_error = 0x7f070108;
        public static final int simplehud_info = 0x7f070109;
        public static final int simplehud_spinner = 0x7f07010a;
        public static final int simplehud_success = 0x7f07010b;
    }

    public static final class id {
        private id() {}

        public static final int simplehud_image = 0x7f080204;
        public static final int simplehud_message = 0x7f080205;
    }

    public static final class layout {
        private layout() {}

        public static final int simplehud = 0x7f0b00eb;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int icon_loading_1 = 0x7f0d003d;
        public static final int icon_loading_10 = 0x7f0d003e;
        public static final int icon_loading_11 = 0x7f0d003f;
        public static final int icon_loading_12 = 0x7f0d0040;
        public static final int icon_loading_2 = 0x7f0d0041;
        public static final int icon_loading_3 = 0x7f0d0042;
        public static final int icon_loading_4 = 0x7f0d0043;
        public static final int icon_loading_5 = 0x7f0d0044;
        public static final int icon_loading_6 = 0x7f0d0045;
        public static final int icon_loading_7 = 0x7f0d0046;
        public static final int icon_loading_8 = 0x7f0d0047;
        public static final int icon_loading_9 = 0x7f0d0048;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0f0056;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 0x7f100007;
        public static final int SimpleHUD = 0x7f10013f;
    }
}
