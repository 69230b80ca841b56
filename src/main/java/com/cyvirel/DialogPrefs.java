/*
 * Stores two dialog flags in private SharedPreferences files. "firstDialog" keeps an int under
 * "isdialog", which reads back as 0 when unset. "ScoreDialog" keeps a boolean under "isdialog" and
 * an int under "isfirst". shouldShowScoreDialog returns true only when that boolean is true and
 * "isfirst" is not 1; a missing boolean counts as false and a missing int as 0.
 */
package com.cyvirel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DialogPrefs {

    public static int getFirstDialogState(Activity activity) {


        SharedPreferences sharedPreferences = activity.getSharedPreferences("firstDialog", Context.MODE_PRIVATE);
  int isDialog=sharedPreferences.getInt("isdialog",0);
  if (isDialog==1){

             isDialog=1;
        }
        return isDialog;

    }

    public static void setFirstDialogState(int state, Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("firstDialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
  editor.putInt("isdialog",state);
        // commit writes the value to disk before returning, so a read right after this call sees
        // the new state.
        editor.commit();
    }

    public static void setScoreDialogState(boolean shouldShow,int scoreDialog, Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("ScoreDialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isdialog",shouldShow);
        // The old "isfirst" value is read before the edit is committed, so it decides the outcome.
        // A stored 1 becomes 0, and any other stored value is replaced by scoreDialog: stored 0
        // with scoreDialog 1 gives 1, and a second call then resets it to 0.
        int state=sharedPreferences.getInt("isfirst",0);
        if(state==1){
            editor.putInt("isfirst",0);
        }else {
            editor.putInt("isfirst",scoreDialog);
        }

        editor.commit();
    }

    public static boolean shouldShowScoreDialog(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("ScoreDialog", Context.MODE_PRIVATE);
        boolean shouldShow=sharedPreferences.getBoolean("isdialog",false);   //false 表示到时候不应该显示

 int    isFrist=sharedPreferences.getInt("isfirst",0);

      if (shouldShow){
          if (isFrist == 1){
              shouldShow = false;
          }else{
              shouldShow=true;
          }

      }else{
          shouldShow=false;
      }

        return shouldShow;
    }
}
