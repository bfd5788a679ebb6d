package androidx.recyclerview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int fastScrollEnabled = 2130969157;
    public static final int fastScrollHorizontalThumbDrawable = 2130969158;
    public static final int fastScrollHorizontalTrackDrawable = 2130969159;
    public static final int fastScrollVerticalThumbDrawable = 2130969160;
    public static final int fastScrollVerticalTrackDrawable = 2130969161;
    public static final int layoutManager = 2130969300;
    public static final int recyclerViewStyle = 2130969615;
    public static final int reverseLayout = 2130969622;
    public static final int spanCount = 2130969721;
    public static final int stackFromEnd = 2130969797;

    private attr() {
    }
  }

  public static final class dimen {
    public static final int fastscroll_default_thickness = 2131165604;
    public static final int fastscroll_margin = 2131165605;
    public static final int fastscroll_minimum_range = 2131165606;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165629;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165630;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165631;

    private dimen() {
    }
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 2131427862;

    private id() {
    }
  }

  public static final class styleable {
    public static final int[] RecyclerView = {
        16842948, 16842987, 16842993, 16843049,
        16843050, 2130968727, 2130968735, 2130968736,
        2130968752, 2130968753, 2130968754, 2130968755,
        2130968756, 2130968757, 2130968758, 2130968759,
        2130968760, 2130968761, 2130968772, 2130968773,
        2130968774, 2130968775, 2130968789, 2130968790,
        2130968791, 2130968800, 2130968831, 2130968832,
        2130968838, 2130968839, 2130968861, 2130968862,
        2130968883, 2130968887, 2130968888, 2130969109,
        2130969110, 2130969157, 2130969158, 2130969159,
        2130969160, 2130969161, 2130969300, 2130969622,
        2130969721, 2130969797
    };
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_divider = 3;
    public static final int RecyclerView_android_dividerHeight = 4;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_carbon_animateColorChanges = 5;
    public static final int RecyclerView_carbon_backgroundTint = 6;
    public static final int RecyclerView_carbon_backgroundTintMode = 7;
    public static final int RecyclerView_carbon_cornerCut = 8;
    public static final int RecyclerView_carbon_cornerCutBottomEnd = 9;
    public static final int RecyclerView_carbon_cornerCutBottomStart = 10;
    public static final int RecyclerView_carbon_cornerCutTopEnd = 11;
    public static final int RecyclerView_carbon_cornerCutTopStart = 12;
    public static final int RecyclerView_carbon_cornerRadius = 13;
    public static final int RecyclerView_carbon_cornerRadiusBottomEnd = 14;
    public static final int RecyclerView_carbon_cornerRadiusBottomStart = 15;
    public static final int RecyclerView_carbon_cornerRadiusTopEnd = 16;
    public static final int RecyclerView_carbon_cornerRadiusTopStart = 17;
    public static final int RecyclerView_carbon_elevation = 18;
    public static final int RecyclerView_carbon_elevationAmbientShadowColor = 19;
    public static final int RecyclerView_carbon_elevationShadowColor = 20;
    public static final int RecyclerView_carbon_elevationSpotShadowColor = 21;
    public static final int RecyclerView_carbon_headerMinHeight = 22;
    public static final int RecyclerView_carbon_headerParallax = 23;
    public static final int RecyclerView_carbon_headerTint = 24;
    public static final int RecyclerView_carbon_inAnimation = 25;
    public static final int RecyclerView_carbon_maxHeight = 26;
    public static final int RecyclerView_carbon_maxWidth = 27;
    public static final int RecyclerView_carbon_outAnimation = 28;
    public static final int RecyclerView_carbon_overScroll = 29;
    public static final int RecyclerView_carbon_stroke = 30;
    public static final int RecyclerView_carbon_strokeWidth = 31;
    public static final int RecyclerView_carbon_theme = 32;
    public static final int RecyclerView_carbon_tint = 33;
    public static final int RecyclerView_carbon_tintMode = 34;
    public static final int RecyclerView_edgeEffectOffsetBottom = 35;
    public static final int RecyclerView_edgeEffectOffsetTop = 36;
    public static final int RecyclerView_fastScrollEnabled = 37;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 38;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 39;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 40;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 41;
    public static final int RecyclerView_layoutManager = 42;
    public static final int RecyclerView_reverseLayout = 43;
    public static final int RecyclerView_spanCount = 44;
    public static final int RecyclerView_stackFromEnd = 45;

    private styleable() {
    }
  }
}
