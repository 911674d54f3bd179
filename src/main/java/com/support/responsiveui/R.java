package com.support.responsiveui;

public final class R {
    private R() {
    }

    /**
     * Holds color resource IDs for this package; the fields are non-final, so the values can be
     * reassigned at runtime instead of being inlined as constants.
     */
    public static final class color {
      public static int responsive_ui_column_hint_column = 0x7f060c11;

      public static int responsive_ui_column_hint_margin = 0x7f060c12;

      private color() {
      }
    }

    /**
     * Dimension resource IDs; each value encodes a package byte, a type byte and an entry index, and
     * 0x07 is the type shared by every dimen here.
     */
    public static final class dimen {
      public static int grid_card_special_padding = 0x7f070755;

      public static int grid_list_special_padding = 0x7f07075e;

      /**
       * The gutter and expanded gutter sit at adjacent IDs (0x7f0707f9 and 0x7f0707fa), matching the
       * entry order in the dimen table.
       */
      public static int layout_grid_gutter = 0x7f0707f9;

      public static int layout_grid_gutter_expanded = 0x7f0707fa;

      public static int layout_grid_margin_compat_large = 0x7f0707fb;

      public static int layout_grid_margin_compat_small = 0x7f0707fc;

      public static int layout_grid_margin_expanded_large = 0x7f0707fd;

      public static int layout_grid_margin_expanded_small = 0x7f0707fe;

      public static int layout_grid_margin_large = 0x7f0707ff;

      public static int layout_grid_margin_medium_large = 0x7f070800;

      public static int layout_grid_margin_medium_small = 0x7f070801;

      public static int layout_grid_margin_small = 0x7f070802;

      public static int responsive_ui_extend_hierarchy_parent_width = 0x7f070c11;

      public static int responsive_ui_gutter = 0x7f070c12;

      public static int responsive_ui_gutter_half = 0x7f070c13;

      /**
       * The half, negative and half-negative variants are separate resources, so changing one gutter
       * value does not update the others.
       */
      public static int responsive_ui_gutter_half_negative = 0x7f070c14;

      public static int responsive_ui_gutter_negative = 0x7f070c15;

      public static int responsive_ui_margin_large = 0x7f070c16;

      public static int responsive_ui_margin_large_half = 0x7f070c17;

      public static int responsive_ui_margin_negative = 0x7f070c18;

      public static int responsive_ui_margin_negative_half = 0x7f070c19;

      public static int responsive_ui_margin_small = 0x7f070c1a;

      public static int responsive_ui_margin_small_half = 0x7f070c1b;

      public static int responsive_ui_margin_small_negative = 0x7f070c1c;

      public static int responsive_ui_margin_small_negative_half = 0x7f070c1d;

      private dimen() {
      }
    }

    /**
     * Integer resource IDs; the entries run 0x7f0a0036 to 0x7f0a003f with 0x7f0a003c absent, so the
     * index sequence is not contiguous.
     */
    public static final class integer {
      public static int inner_responsive_ui_column_12 = 0x7f0a0036;

      public static int inner_responsive_ui_column_2 = 0x7f0a0037;

      public static int inner_responsive_ui_column_4 = 0x7f0a0038;

      public static int inner_responsive_ui_column_8 = 0x7f0a0039;

      public static int inner_responsive_ui_extend_hierarchy_parent_width_300 = 0x7f0a003a;

      public static int inner_responsive_ui_extend_hierarchy_parent_width_360 = 0x7f0a003b;

      public static int layout_grid_column_12 = 0x7f0a003d;

      public static int layout_grid_column_4 = 0x7f0a003e;

      public static int layout_grid_column_8 = 0x7f0a003f;

      /**
       * Sits at index 0x84 in the same integer type, well apart from the column and parent-width
       * entries above.
       */
      public static int responsive_ui_column_count = 0x7f0a0084;

      public static int responsive_ui_extend_hierarchy_child_weight = 0x7f0a0085;

      public static int responsive_ui_extend_hierarchy_parent_weight = 0x7f0a0086;

      private integer() {
      }
    }
}
