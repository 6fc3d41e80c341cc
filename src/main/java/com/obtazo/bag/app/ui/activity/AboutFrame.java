/*
 * Shows the app version and the website and service number from the cached about info, and makes
 * three rows clickable. initView looks up the views and wires the clicks, and initInfo then fills
 * the labels from the card module's raw cache. On a click, the website and agreement rows open a
 * web page through PhoManager, and the service row starts a phone call.
 */
package com.obtazo.bag.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.manager.PhoManager;
import com.obtazo.bag.card.bean.AboutInfo;

public class AboutFrame extends BaseActivity implements View.OnClickListener{

    private TextView officialLabel;
    private TextView telephoneLabel;
    /**
     * Stays null when the cache has no about info, and then onClick ignores every row.
     */
    private AboutInfo aboutInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_frame);
        // initView must run first, because initInfo writes into the labels that initView looks up.
        initView();
        initInfo();
    }

    private void initView() {
        TextView versionLabel = (TextView) findViewById(R.id.version_label);
        // The version comes from the device config and not from aboutInfo, so it is shown even
        // when the about info is missing.
        versionLabel.setText(imContext.getDeviceConfig().getVersion());
        officialLabel = (TextView) findViewById(R.id.official_label);
        telephoneLabel = (TextView) findViewById(R.id.telephone_label);

        RelativeLayout officialLayout = (RelativeLayout) findViewById(R.id.website_layout);
        officialLayout.setOnClickListener(this);
        RelativeLayout telephoneLayout = (RelativeLayout) findViewById(R.id.service_layout);
        telephoneLayout.setOnClickListener(this);
        RelativeLayout agreementLayout = (RelativeLayout) findViewById(R.id.agreement_layout);
        agreementLayout.setOnClickListener(this);
    }

    private void initInfo() {
        // Read once in onCreate, so a later change to the cache is not shown on this screen.
        aboutInfo = imContext.getCardModule().getCardRawCache().getAboutInfo();
        if (aboutInfo != null) {
            officialLabel.setText(aboutInfo.getWebsite());
            telephoneLabel.setText(aboutInfo.getService());
        }
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.about_toolbar_title);
    }

    @Override
    public void onClick(View v) {
        // Without about info there is no URL or number to use, so any click is dropped.
        if(aboutInfo != null){
            PhoManager phoManager = imContext.getPhoManager();
            switch (v.getId()){
                case R.id.website_layout:
                    phoManager.showWebFrame(aboutInfo.getWebsite(), "官网");
                    break;
                case R.id.service_layout:
                    callPhone(aboutInfo.getService());
                    break;
                case R.id.agreement_layout:
                    phoManager.showWebFrame(aboutInfo.getUserProtocol(), "用户协议");
                    break;
                default:
                    break;
            }
        }
    }

    private void callPhone(final String phoneNumber){
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The permission is only checked here and never requested, so without CALL_PHONE the tap
        // returns silently and no call starts.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

}
