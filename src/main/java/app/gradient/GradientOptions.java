/*
 * Holds the settings of an animated gradient: colors, how many show at once, angle, speed, frame
 * cap, gradient mode, tile mode and an animation switch. Values come from fixed defaults, or from
 * XML attributes read once in the constructor. Each setter stores a changed value and raises a
 * dirty flag, and refreshIfDirty later calls the redraw listener once for the whole batch and
 * clears the flag. A mode change also notifies the mode listener at once, inside setGradientMode.
 */
package app.gradient;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import app.gradient.impl.Gradient;
import app.gradient.impl.Gradient.Mode;

public class GradientOptions {
   /**
    * Three default colors, so the no-argument constructor ends with simultaneousColors of 3; the
    * XML constructor replaces this array before it counts colors.
    */
   private int[] colors = new int[]{-16776961, -65536, -16711936};
   private int simultaneousColors;
   private int angle;
   private int speed;
   private int maxFPS;
   private Gradient.Mode gradientMode;
   private Shader.TileMode tileMode;
   /**
    * Set by any setter whose value changes and cleared only by refreshIfDirty; the two listener
    * setters never touch it.
    */
   private boolean dirty;
   private boolean enableAnimation;
   private GradientOptions.RedrawListener redrawListener;
   private GradientOptions.ModeChangeListener modeChangeListener;

   public GradientOptions() {
      this.simultaneousColors = this.colors.length;
      this.angle = 45;
      this.speed = 1000;
      this.maxFPS = 24;
      this.enableAnimation = false;
      this.gradientMode = Mode.SINGLE;
      this.tileMode = TileMode.MIRROR;
   }

   /**
    * Sets the same defaults as the no-argument constructor first, so a gradientMode or tileMode
    * index out of range in the XML leaves SINGLE or MIRROR in place.
    */
   public GradientOptions(Context context, AttributeSet attrs) {
      this.simultaneousColors = this.colors.length;
      this.angle = 45;
      this.speed = 1000;
      this.maxFPS = 24;
      this.enableAnimation = false;
      this.gradientMode = Mode.SINGLE;
      this.tileMode = TileMode.MIRROR;
      this.loadAttributes(context, attrs);
   }

   // Integer.MIN_VALUE marks an attribute missing from the XML; such values fall back to the defaults.
   private void loadAttributes(Context context, AttributeSet attrs) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, GradientColorTextViewAttrs.GradientColorTextView);
      // Colors always come from an array resource, either the one named in the XML or
      // rainbow_colors, never from the three field defaults.
      int colorsResId = typedArray.getResourceId(GradientColorTextViewAttrs.GradientColorTextView_colors, Integer.MIN_VALUE);
      Resources resources = context.getResources();
      if (colorsResId != Integer.MIN_VALUE) {
         this.colors = resources.getIntArray(colorsResId);
      } else {
         this.colors = resources.getIntArray(GradientColorRes.rainbow_colors);
      }

      this.simultaneousColors = typedArray.getInt(GradientColorTextViewAttrs.GradientColorTextView_simultaneousColors, Integer.MIN_VALUE);
      this.angle = typedArray.getInt(GradientColorTextViewAttrs.GradientColorTextView_angle, Integer.MIN_VALUE);
      this.speed = typedArray.getInt(GradientColorTextViewAttrs.GradientColorTextView_speed, Integer.MIN_VALUE);
      this.maxFPS = typedArray.getInt(GradientColorTextViewAttrs.GradientColorTextView_maxFPS, Integer.MIN_VALUE);
      int gmode = typedArray.getInt(GradientColorTextViewAttrs.GradientColorTextView_gradientMode, Integer.MIN_VALUE);
      int tmode = typedArray.getInt(GradientColorTextViewAttrs.GradientColorTextView_tileMode, Integer.MIN_VALUE);
      // Unlike the no-argument constructor, an instance built from XML animates unless
      // enableAnimation is set to false.
      this.enableAnimation = typedArray.getBoolean(GradientColorTextViewAttrs.GradientColorTextView_enableAnimation, true);
      if (this.simultaneousColors == Integer.MIN_VALUE) {
         // The fallback count follows the loaded array, so a five-entry array gives 5; an explicit
         // XML value is kept as given, whatever the array length.
         this.simultaneousColors = this.colors.length;
      }

      if (this.angle == Integer.MIN_VALUE) {
         this.angle = 45;
      }

      if (this.speed == Integer.MIN_VALUE) {
         this.speed = 1000;
      }

      if (this.maxFPS == Integer.MIN_VALUE) {
         this.maxFPS = 24;
      }

      Mode[] modes;
      if (gmode == Integer.MIN_VALUE) {
         this.gradientMode = Mode.SINGLE;
      } else if (gmode >= 0 && gmode < (modes = Mode.values()).length) {
         this.gradientMode = modes[gmode];
      }

      TileMode[] tile;
      if (tmode == Integer.MIN_VALUE) {
         this.tileMode = TileMode.MIRROR;
      } else if (tmode >= 0 && tmode < (tile = TileMode.values()).length) {
         this.tileMode = tile[tmode];
      }

      // Recycling comes after the last read, because a TypedArray must not be used once it is
      // recycled.
      typedArray.recycle();
   }

   public int getMaxFPS() {
      return this.maxFPS;
   }

   public int getSimultaneousColors() {
      return this.simultaneousColors;
   }

   public int getAngle() {
      return this.angle;
   }

   public int getSpeed() {
      return this.speed;
   }

   public int[] getColors() {
      return this.colors;
   }

   public TileMode getTileMode() {
      return this.tileMode;
   }

   public Mode getGradientMode() {
      return this.gradientMode;
   }

   public boolean isEnableAnimation() {
      return this.enableAnimation;
   }

   /**
    * Each setter marks the options dirty only when the value differs, and returns this so calls
    * can be chained before one refreshIfDirty. No setter checks ranges, so zero or negative values
    * are stored as given.
    */
   public GradientOptions setMaxFPS(int maxFPS) {
      if (this.maxFPS != maxFPS) {
         this.maxFPS = maxFPS;
         this.dirty = true;
      }

      return this;
   }

   public GradientOptions setSimultaneousColors(int simultaneousColors) {
      if (this.simultaneousColors != simultaneousColors) {
         this.simultaneousColors = simultaneousColors;
         this.dirty = true;
      }

      return this;
   }

   public GradientOptions setAngle(int angle) {
      if (this.angle != angle) {
         this.angle = angle;
         this.dirty = true;
      }

      return this;
   }

   public GradientOptions setSpeed(int speed) {
      if (this.speed != speed) {
         this.speed = speed;
         this.dirty = true;
      }

      return this;
   }

   /**
    * Compares array identity, not contents, so editing the current array in place and passing it
    * back leaves dirty unset.
    */
   public GradientOptions setColors(int[] colors) {
      if (this.colors != colors) {
         this.colors = colors;
         this.dirty = true;
      }

      return this;
   }

   public GradientOptions setTileMode(TileMode tileMode) {
      if (this.tileMode != tileMode) {
         this.tileMode = tileMode;
         this.dirty = true;
      }

      return this;
   }

   public GradientOptions setEnableAnimation(boolean enableAnimation) {
      if (this.enableAnimation != enableAnimation) {
         this.enableAnimation = enableAnimation;
         this.dirty = true;
      }

      return this;
   }

   public GradientOptions setRedrawListener(GradientOptions.RedrawListener redrawListener) {
      this.redrawListener = redrawListener;
      return this;
   }

   public GradientOptions setModeChangeListener(GradientOptions.ModeChangeListener modeChangeListener) {
      this.modeChangeListener = modeChangeListener;
      return this;
   }

   /**
    * The listener runs after the new mode is stored but before dirty is set, so inside the
    * callback getGradientMode() already returns newMode.
    */
   public GradientOptions setGradientMode(Mode gradientMode) {
      Mode lastMode = this.gradientMode;
      if (lastMode != gradientMode) {
         this.gradientMode = gradientMode;
         if (this.modeChangeListener != null) {
            this.modeChangeListener.onModeChanged(this, lastMode, gradientMode);
         }

         this.dirty = true;
      }

      return this;
   }

   /**
    * Clears dirty even when no redraw listener is set, so changes made before a listener is
    * attached never trigger a later redraw; when nothing is dirty, the listener is not called.
    */
   public void refreshIfDirty() {
      if (this.dirty && this.redrawListener != null) {
         this.redrawListener.redraw();
      }

      this.dirty = false;
   }

   public interface ModeChangeListener {
      void onModeChanged(GradientOptions options, Mode oldMode, Mode newMode);
   }

   public interface RedrawListener {
      void redraw();
   }
}
