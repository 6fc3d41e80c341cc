/*
 * Bottom-anchored share dialog that shows a grid of share targets and sends a link to WeChat. Call
 * setShareByLink to store the title, text, thumbnail and link before a target is tapped. The
 * adapter draws each target enabled or disabled depending on whether WeChat is installed. A tap
 * shows a progress dialog and passes the stored content to AuthManager. The column count follows
 * the number of targets, capped by an integer resource.
 */
package com.obtazo.bag.app.ui.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mob.AMApplication;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.manager.AuthManager;

public class ShareView extends Dialog {
    private ProgressDialog progressDialog;
	private CardApplication imContext;
	private String shareTitle;
	private String shareContent;
	private String shareLink;
    private Bitmap shareBitmap;
	private AuthManager authManager;
	private ShareViewAdapter shareViewAdapter;
    private GridView gridView;

    private AuthManager.ShareType[] shareTypes;

	public ShareView(Context context) {
		super(context, R.style.ShareTheme);
        // The default targets are set before init(), because init calls checkColumns, which reads
        // shareTypes.length.
        shareTypes = new AuthManager.ShareType[]{AuthManager.ShareType.WEIXIN, AuthManager.ShareType.WEIXIN_FRIEND};
		init();
	}

    /**
     * These fields are read only when a target is clicked, so they must be set before the user
     * taps; until then they are null.
     */
    public void setShareByLink(String shareTitle, String shareContent, Bitmap shareBitmap, String shareLink){
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareLink = shareLink;
        this.shareBitmap = shareBitmap;
    }

    /**
     * The column count is recomputed here, but the adapter is not notified; the grid picks up the
     * new array on its next redraw, such as the one done on focus.
     */
    public void setShareTypes(AuthManager.ShareType[] shareTypes){
        this.shareTypes = shareTypes;
        checkColumns();
    }

	private void init() {
		imContext = (CardApplication)AMApplication.getInstance();
		authManager = imContext.getAuthManager();
		View rootview = LayoutInflater.from(imContext).inflate(R.layout.share_main_view, null);
        gridView = (GridView) rootview.findViewById(R.id.share_gridview);
        checkColumns();
		shareViewAdapter = new ShareViewAdapter();
        gridView.setAdapter(shareViewAdapter);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// 设置显示位置
		wl.gravity = Gravity.BOTTOM;
		// 设置点击外围解散
		setCanceledOnTouchOutside(true);

		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		// 设置参数
		ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(rootview, vlp);
	}

    /**
     * The columns are the smaller of the target count and the resource limit. With a limit of 3,
     * five targets give 3 columns and two targets give 2. It needs imContext and gridView, so it
     * only works once init has set them.
     */
    private void checkColumns(){
        int shareLength = shareTypes.length;
        int limitNum = imContext.getResources().getInteger(R.integer.share_view_limit_column);

        if(shareLength > limitNum){
            gridView.setNumColumns(limitNum);
        }
        else{
            gridView.setNumColumns(shareLength);
        }
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Redrawing on focus re-checks whether WeChat is installed, so icons update after the user
		// returns from another app.
		if (hasFocus) {
			if (shareViewAdapter != null) {
				shareViewAdapter.notifyDataSetChanged();
			}
		}
		else {
			// After a click has created the progress dialog, losing focus cancels both the
			// progress dialog and this share dialog.
			if (progressDialog != null) {
				progressDialog.cancel();
				cancel();
			}
		}
	}

	@Override
	public void show() {
		// If WeChat is missing, the dialog is never shown and only a short toast appears.
		if (!authManager.isWeiXinInstalled()) {
			Toast.makeText(getContext(), R.string.share_no_installed, Toast.LENGTH_SHORT).show();
		}
		else {
			super.show();
		}
	}

	private class ShareViewAdapter extends BaseAdapter implements View.OnClickListener {
		@Override
		public int getCount() {
			return shareTypes.length;
		}

		@Override
		public AuthManager.ShareType getItem(int position) {
			return shareTypes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through a ViewHolder stored as the row's tag. The ShareType is stored
		 * on the icon's tag so that onClick can recover it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(imContext).inflate(R.layout.share_item, parent, false);
				viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
				viewHolder.itemLayout = (ViewGroup)convertView.findViewById(R.id.item_layout);
				viewHolder.iconText = (TextView)convertView.findViewById(R.id.share_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			AuthManager.ShareType shareType = getItem(position);
			// When WeChat is not installed, both WeChat targets get the disabled icon and a null
			// listener, so tapping them does nothing.
			if (shareType == AuthManager.ShareType.WEIXIN && !authManager.isWeiXinInstalled()) {
				viewHolder.icon.setImageResource(shareType.getDisableIcon());
				viewHolder.itemLayout.setOnClickListener(null);
			}
            else if (shareType == AuthManager.ShareType.WEIXIN_FRIEND && !authManager.isWeiXinInstalled()) {
                viewHolder.icon.setImageResource(shareType.getDisableIcon());
                viewHolder.itemLayout.setOnClickListener(null);
            }
			else {
				viewHolder.icon.setImageResource(shareType.getIconRes());
				viewHolder.itemLayout.setOnClickListener(this);
			}
			viewHolder.iconText.setText(shareType.getTextRes());
			viewHolder.icon.setTag(shareType);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The progress dialog is indeterminate and cannot be cancelled by the user;
			// onWindowFocusChanged dismisses it instead.
			progressDialog = ProgressDialog.show(ShareView.this.getContext(), null, imContext.getResources().getString(R.string.share_loading), true, false);
			AuthManager.ShareType shareType = (AuthManager.ShareType)((ViewHolder)v.getTag()).icon.getTag();
			switch (shareType) {
                case WEIXIN:
                    authManager.shareToWeiXinSessionByLink(shareTitle, shareContent, shareBitmap, shareLink);
                    break;
                case WEIXIN_FRIEND:
                    authManager.shareToWeiXinTimeLineByLink(shareTitle, shareContent, shareBitmap, shareLink);
                    break;
                // Other share types send nothing, but the progress dialog above stays open.
                default:
                    break;
			}
		}
	}

	private final static class ViewHolder {
		private ImageView icon;
		private TextView iconText;
		private ViewGroup itemLayout;
	}
}
