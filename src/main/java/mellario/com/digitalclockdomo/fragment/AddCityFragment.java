/*
 * Shows an add-city image and a prompt line, both tinted with the active skin color, and turns
 * taps on the image into a named notification. onCreateView binds the views and calls
 * updateSkinColor once. That method is public so the host can run it again after a theme or
 * orientation change, and it does nothing until the views exist.
 */
package mellario.com.digitalclockdomo.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cysano.common.notification.NotificationCenter;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;

/**
 * Placeholder page with an add-city image; a tap is broadcast as "NOTIFICATION_ADD_CITY" through
 * NotificationCenter.
 */
public class AddCityFragment extends Fragment {


    private ImageView addCityIv;
    private TextView promptTv;
    private OnAddCityFragmentListener addCityFragmentListener;

    public AddCityFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_city, container, false);
        addCityIv = view.findViewById(R.id.iv_add_city_acf);
        addCityIv.setOnClickListener(viewClickListener);
        promptTv=view.findViewById(R.id.tv_add_city_prompt_acf);
        // Tints at creation time; both views are assigned just above, so the null guard in
        // updateSkinColor passes here.
        updateSkinColor();
        return view;
    }


    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a click whose source is the add-city image posts the notification; clicks from
            // any other view are ignored.
            if (v == addCityIv) {
                NotificationCenter.getInstance().postNotification("NOTIFICATION_ADD_CITY");
            }
        }
    };

    public interface OnAddCityFragmentListener {
        void onAddCityClick();
    }

    public void setAddCityFragmentListener(OnAddCityFragmentListener listener) {
        this.addCityFragmentListener = listener;
    }

    public void updateSkinColor() {
        // Before onCreateView has run, the views are null, so there is nothing to tint yet.
        if (addCityIv == null) {
            return;
        }
        boolean isDigital = GlobalConfigure.getInstance().isDigitalTheme();
        int skinColor = GlobalConfigure.getInstance().getSkinColor();
        // A digital theme uses one global skin color; otherwise the color comes from the selected
        // simulation background position, so each background can carry its own tint.
        if (!isDigital) {
            int currentBg = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
            skinColor = GlobalConfigure.getInstance().getSimulationSkinColor(currentBg);
        }
        addCityIv.setColorFilter(skinColor);
        promptTv.setTextColor(skinColor);

        // The colors are already applied at this point; only the orientation-dependent visibility
        // needs a host activity.
        if (getActivity()==null){
            return;
        }
        //若是非竖屏的情况下，隐藏提示文字
        int orientation = getActivity().getResources().getConfiguration().orientation;
        if(orientation != Configuration.ORIENTATION_PORTRAIT){
            promptTv.setVisibility(View.GONE);
        } else {
            promptTv.setVisibility(View.VISIBLE);
        }
    }
}
