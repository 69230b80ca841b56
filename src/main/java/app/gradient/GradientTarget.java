package app.gradient;

import android.animation.ObjectAnimator;
import android.view.View;
import app.gradient.impl.Gradient;

public interface GradientTarget<V extends View> {
   void setDuration(int duration);

   void setAnimator(ObjectAnimator animator);

   void setGradientOptions(Gradient gradient);

   /**
    * Takes one frame's GradientSpec, which is distinct from the imported impl Gradient.
    */
   void setAnimatorConfig(app.gradient.core.spec.GradientSpec holder);

   void applyGradient(Gradient gradient);

   V getTargetView();
}
