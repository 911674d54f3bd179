package com.support.scrollbar;

public final class R {
    private R() {
    }

    /**
     * Single color ID for the scrollbar package; the private constructor means the class is never
     * instantiated.
     */
    public static final class color {
      public static int coui_scrollbar_color = 0x7f060876;

      private color() {
      }
    }

    /**
     * Scrollbar dimension IDs, consecutive from 0x7f070469 to 0x7f07046e in field order.
     */
    public static final class dimen {
      public static int coui_scrollbar_drawable_default_inset = 0x7f070469;

      public static int coui_scrollbar_drawable_pressed_inset = 0x7f07046a;

      public static int coui_scrollbar_margin_bottom = 0x7f07046b;

      public static int coui_scrollbar_margin_top = 0x7f07046c;

      public static int coui_scrollbar_min_height = 0x7f07046d;

      /**
       * The field name is kept as spelled because code looks it up by this exact identifier.
       */
      public static int coui_scrollbar_wight = 0x7f07046e;

      private dimen() {
      }
    }

    /**
     * The vertical handle and its dark variant are separate drawables, 0x7f080384 and 0x7f080385.
     */
    public static final class drawable {
      public static int coui_scrollbar_handle_vertical = 0x7f080384;

      public static int coui_scrollbar_handle_vertical_dark = 0x7f080385;

      public static int coui_scrollbar_thumb = 0x7f080386;

      private drawable() {
      }
    }
}
