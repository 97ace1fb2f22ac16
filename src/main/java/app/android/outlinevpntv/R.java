package app.android.outlinevpntv;

public final class R {
  private R() {}

  public static final class array {
    public static int reserved_bypass_subnets = 0x7f030000;

    private array() {}
  }

  public static final class color {
    public static int black = 0x7f050002;

    public static int ic_launcher_background = 0x7f050010;

    public static int purple_200 = 0x7f050013;

    public static int purple_500 = 0x7f050014;

    public static int purple_700 = 0x7f050015;

    public static int teal_200 = 0x7f050016;

    public static int teal_700 = 0x7f050017;

    public static int white = 0x7f05001a;

    private color() {}
  }

  public static final class drawable {
    public static int baseline_delete_24 = 0x7f070010;

    public static int cancelbutton = 0x7f070011;

    public static int copy24px = 0x7f070012;

    public static int copy24px_dark = 0x7f070013;

    public static int flag = 0x7f070015;

    public static int ic_accept = 0x7f070016;

    public static int ic_accept_dark = 0x7f070017;

    public static int ic_github = 0x7f07001e;

    public static int ic_launcher_background = 0x7f07001f;

    public static int ic_launcher_foreground = 0x7f070020;

    public static int logo = 0x7f070021;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0b0000;

    public static int ic_launcher_foreground = 0x7f0b0001;

    public static int ic_launcher_round = 0x7f0b0002;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0c0001;

    public static int cancel = 0x7f0c0009;

    public static int clear = 0x7f0c000a;

    public static int clipboard_empty = 0x7f0c000b;

    public static int edit_server_info = 0x7f0c0023;

    public static int elapsed_time = 0x7f0c0024;

    public static int enter_the_key = 0x7f0c0025;

    public static int invalid_decoded_info_format = 0x7f0c0028;

    public static int invalid_link_format = 0x7f0c0029;

    public static int off = 0x7f0c0064;

    public static int on = 0x7f0c0065;

    public static int outline_key = 0x7f0c0066;

    public static int paste_from_clipboard = 0x7f0c0067;

    public static int save = 0x7f0c006a;

    public static int server_name = 0x7f0c006c;

    public static int version = 0x7f0c0073;

    private string() {}
  }

  public static final class style {
    public static int Theme_OutlineVPNtv = 0x7f0d0008;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f0f0000;

    public static int data_extraction_rules = 0x7f0f0001;

    private xml() {}
  }
}
