package io.norsavex.arutana;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int fade_in = 2130771996;

    public static int fade_out = 2130771997;

    private anim() {
    }
  }

  public static final class attr {
    public static int aspectRatio = 2130968647;

    private attr() {
    }
  }

  public static final class color {
    public static int gray_400 = 2131099782;

    public static int gray_600 = 2131099783;

    public static int light_blue_400 = 2131099791;

    public static int light_blue_600 = 2131099792;

    private color() {
    }
  }

  public static final class drawable {
    public static int ma_ad_modal_close_button = 2131231033;

    public static int ma_big_size_ad_movie_view_button = 2131231035;

    public static int volume_off = 2131231297;

    public static int volume_on = 2131231298;

    public static int white_rounded_16 = 2131231323;

    public static int white_rounded_8 = 2131231324;

    private drawable() {
    }
  }

  public static final class id {
    public static int button_container = 2131296428;

    public static int card = 2131296451;

    public static int close_button = 2131296489;

    public static int fullscreen_button = 2131296677;

    public static int fullscreen_container = 2131296678;

    public static int image = 2131296730;

    public static int image_container = 2131296738;

    public static int inner_container = 2131296771;

    public static int inner_layout = 2131296772;

    public static int interstitial = 2131296774;

    public static int link_button = 2131296823;

    public static int loading_icon = 2131296831;

    public static int outer_layout = 2131296963;

    public static int progress_background = 2131297004;

    public static int progress_bar = 2131297005;

    public static int progress_bar_container = 2131297006;

    public static int video_view = 2131297409;

    public static int video_view_wrapper = 2131297410;

    public static int volume_button = 2131297457;

    private id() {
    }
  }

  public static final class layout {
    public static int interstitial_view = 2131493021;

    public static int video_view = 2131493146;

    private layout() {
    }
  }

  public static final class style {
    public static int PopupAnimation = 2131951954;

    public static int Widget_Theme_Arutana_MyView = 2131952712;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] SquareView = {
        2130968647
    };

    public static int SquareView_aspectRatio = 0;

    private styleable() {
    }
  }

  public static final class transition {
    public static int fade_in = 2132082688;

    public static int fade_out = 2132082689;

    private transition() {
    }
  }
}
