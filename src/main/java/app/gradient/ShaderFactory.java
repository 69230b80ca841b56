/*
 * Turns a GradientOptions into the gradient object for its mode; each object built here receives
 * the same options instance it was given.
 */
package app.gradient;

import app.gradient.impl.AbstractGradient;
import app.gradient.impl.AnimatorGradient;
import app.gradient.impl.Gradient;
import app.gradient.impl.SingleGradient;
import app.gradient.impl.shape.LinearGradient2;
import app.gradient.impl.shape.RadialGradient2;
import app.gradient.impl.shape.SweepGradient2;

public class ShaderFactory {
   // Picks the gradient implementation matching the configured mode; null for an unknown mode.
   public static Gradient createShader(GradientOptions gradientOptions) {
      AbstractGradient gradient;
      // A null mode makes this enum switch throw NullPointerException instead of reaching the
      // default branch.
      switch(gradientOptions.getGradientMode()) {
      case LINEAR:
         gradient = new LinearGradient2(gradientOptions);
         break;
      case RADIAL:
         gradient = new RadialGradient2(gradientOptions);
         break;
      case SWEEP:
         gradient = new SweepGradient2(gradientOptions);
         break;
      case SINGLE:
         gradient = new SingleGradient(gradientOptions);
         break;
      case OVERALL:
         gradient = new AnimatorGradient(gradientOptions);
         break;
      default:
         // Reached only for a Mode constant that has no case above.
         gradient = null;
      }

      return gradient;
   }
}
