/*
 * Shows a privacy-policy consent dialog that back presses and outside touches cannot close, only
 * its agree and disagree buttons. Callers supply click listeners, link listeners and a list of
 * permission entries through the setters. onCreate inflates the layout and fills a RecyclerView
 * with one row per permission. It then registers this dialog as the click handler of both buttons,
 * formats the two messages with the app label, and turns two phrases in the top message into
 * clickable links. Finally it sizes the window. Button clicks are dispatched by view id in
 * onClick.
 */
package com.cysano.common.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.cysano.common.IdRes;
import com.cysano.common.LayoutIds;
import com.cysano.common.StringRes;
import com.cysano.common.StyleRes;
import com.cysano.common.util.DensityUtil;
import com.cysano.common.util.ScreenUtil;
import com.cysano.common.permission.bean.PermissionBean;

import java.util.List;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private TextView messageBottomView;
    private TextView disagreeButton;
    private TextView agreeButton;
    /**
     * These are read only when a button is clicked, so they may be set before or after the dialog
     * is shown; a null listener makes its button inert.
     */
    private View.OnClickListener disagreeListener;
    private View.OnClickListener agreeListener;
    /**
     * Link click handlers call these with the clicked link's text as it appears in the message.
     */
    private PolicyLinkListener protocolListener;
    private PolicyLinkListener privacyPolicyListener;

    private RecyclerView permissionRecyclerView;
    /**
     * onCreate hands only this reference to the adapter, so the list must be set before the dialog
     * is first shown; a later setPermissions does not reach the adapter.
     */
    private List<PermissionBean> permissions;

    public PrivacyPolicyDialog(Context context) {
        super(context, StyleRes.RateDialogTheme);
    }

    public void setDisagreeListener(View.OnClickListener disagreeListener) {
        this.disagreeListener = disagreeListener;
    }

    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public void setProtocolListener(PolicyLinkListener protocolListener) {
        this.protocolListener = protocolListener;
    }

    public void setPrivacyPolicyListener(PolicyLinkListener privacyPolicyListener) {
        this.privacyPolicyListener = privacyPolicyListener;
    }

    public void setPermissions(List<PermissionBean> permissions) {
        this.permissions = permissions;
    }

    /**
     * Returns null on any failure. Callers format that null into the message as the text "null".
     */
    public static synchronized String getAppName(Context context) {
        // Queries this app's own package with no extra flags and returns the application label as
        // a string.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setupMessages() {
        String appName = PrivacyPolicyDialog.getAppName(this.getContext());
        // Both message resources take the app label as their format argument.
        String message = this.getContext().getString(StringRes.tips_message, appName);
        String message2 = this.getContext().getString(StringRes.tips_message2, appName);

        this.messageView.setText("" +message);
        this.messageBottomView.setText("" + message2);

        // The link is attached to the protocol string where it appears in the message text, so
        // that string must occur inside the formatted tips_message for a link to show.
        Link protocolLink = new Link(this.getContext().getString(StringRes.protocol));
        protocolLink.setTextColor(Color.parseColor("#43A5FF"));
        protocolLink.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        protocolLink.setHighlightAlpha(0.4f);
        protocolLink.setUnderlined(true);
        protocolLink.setBold(true);
        // The listener field is read at click time, so a listener set after onCreate is still
        // used.
        protocolLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String s) {
                if (protocolListener != null) {
                    protocolListener.onLinkClick(s);
                }
            }
        });

        // Configured the same way as the protocol link, but for the StringRes.prolicy text and
        // forwarding to privacyPolicyListener.
        Link policyLink = new Link(this.getContext().getString(StringRes.prolicy));
        policyLink.setTextColor(Color.parseColor("#43A5FF"));
        policyLink.setTextColorOfHighlightedLink(Color.parseColor("#0D3D0C"));
        policyLink.setHighlightAlpha(0.4f);
        policyLink.setUnderlined(true);
        policyLink.setBold(true);
        policyLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String s) {
                if (privacyPolicyListener != null) {
                    privacyPolicyListener.onLinkClick(s);
                }
            }
        });
        // LinkBuilder works on the text already set on messageView, which is why setText comes
        // first; the bottom message gets no links.
        LinkBuilder linkBuilder = LinkBuilder.on(messageView);
        linkBuilder.addLink(protocolLink);
        linkBuilder.addLink(policyLink);
        linkBuilder.build();
    }

    private void setupRecyclerView() {
        this.permissionRecyclerView = this.findViewById(IdRes.permissionRv);
        PermissionAdapter permissionAdapter = new PermissionAdapter();
        // The adapter receives whatever list setPermissions stored at this moment; a null list
        // gives zero rows.
        permissionAdapter.permissions = this.permissions;
        this.permissionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.permissionRecyclerView.setAdapter(permissionAdapter);
    }

    public void setWindowLayout() {
        Window window = this.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Zero decor padding lets the content fill the width computed below.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width leaves 80 dp of space around the centred dialog. For example, on a 1080 px
            // wide screen where 80 dp comes to 240 px, the window is 840 px wide.
            attributes.width = ScreenUtil.getScreenWidth(this.getContext()) - DensityUtil.dpToPx(80f, this.getContext());
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(StyleRes.Animation_Bottom);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id because this dialog is the click listener of both buttons.
        if (v.getId() == IdRes.disagree) {
            // Without a disagree listener the button does nothing, whatever the stored flag says.
            if (this.disagreeListener != null) {
                // When the flag is set, only a notice is shown and the dialog stays open
                if (SPStaticUtils.getBoolean("isExitWhenDisagreePrivacyPolicy")) {
                    String appName = PrivacyPolicyDialog.getAppName(this.getContext());
                    String toastMsg = this.getContext().getString(StringRes.disagree_info, appName);
                    Toast.makeText(this.getContext(), toastMsg, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before the listener runs, so the listener sees it already
                    // dismissed.
                    this.dismiss();
                    this.disagreeListener.onClick(v);
                }

            }
        } else if (v.getId() == IdRes.agree) {
            if (this.agreeListener != null) {
                // Same order as the disagree path: close first, then notify.
                this.dismiss();
                this.agreeListener.onClick(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.privacy_policy_layout);
        // Both flags are false, so back presses and outside touches are ignored. Only agree, or
        // disagree while the flag is unset, can close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.messageView = this.findViewById(IdRes.message);
        this.messageBottomView = this.findViewById(IdRes.messageBottom);
        this.disagreeButton = this.findViewById(IdRes.disagree);
        this.agreeButton = this.findViewById(IdRes.agree);
        this.setupRecyclerView();
        this.disagreeButton.setOnClickListener(this);
        this.agreeButton.setOnClickListener(this);
        // setupMessages writes into both message views, so it must run after they are found above.
        this.setupMessages();
        this.setWindowLayout();
    }


    public interface PolicyLinkListener {
        void onLinkClick(String linkUrl);
    }

    /**
     * It is an inner class so it can use the dialog's context for toasts and inflation;
     * setupRecyclerView assigns its list directly.
     */
    class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {
        private List<PermissionBean> permissions;

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            if (this.permissions == null) {
                Toast.makeText(PrivacyPolicyDialog.this.getContext(), "权限设置为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each row shows the message and name of the entry at that list position.
            PermissionBean permission = this.permissions.get(position);
            holder.messageView.setText(permission.permissionMessage);
            holder.nameView.setText(permission.permissionName);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, giving no rows rather than an exception.
            if (this.permissions == null) {
                return 0;
            } else {
                return this.permissions.size();
            }
        }

        @Override
        public PermissionAdapter.PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(PrivacyPolicyDialog.this.getContext()).inflate(LayoutIds.permission_item_layout, parent, false);
            return new PermissionViewHolder(view);
        }

        /**
         * Looks up the two text views once per row view, so binding only has to set text.
         */
        class PermissionViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private TextView messageView;

            public PermissionViewHolder(View itemView) {
                super(itemView);
                this.messageView = itemView.findViewById(IdRes.permissionMessage);
                this.nameView = itemView.findViewById(IdRes.permissionName);

            }
        }

    }


}
