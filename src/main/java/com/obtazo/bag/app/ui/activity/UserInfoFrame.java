/*
 * Profile editing screen that fills its fields from the account info held by the AccountManager,
 * then lets the user change name, birth date, sex, address and email. Birth date comes from a date
 * picker. The address prefix is written into its field when a message with what 4501 reaches
 * subHandleMessage. On save the inputs are validated, copied into fields, and sent through the
 * card module's service wrapper. When receiveResult gets a successful UpdateUserInfoTaskMark, it
 * writes those same copied values to CardSharedPrefManager. An address list request is also issued
 * once at creation.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.util.StringUtil;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.task.mark.AddressPreTaskMark;
import com.obtazo.bag.app.ui.user.AddressInitTask;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.AccountInfo;
import com.obtazo.bag.card.store.AccountManager;
import com.obtazo.bag.card.store.CardSharedPrefManager;
import com.obtazo.bag.card.task.mark.UpdateUserInfoTaskMark;

public class UserInfoFrame extends BaseActivity implements View.OnClickListener, IResultReceiver {

    private EditText mNameText;
    private EditText mBirthDate;
    private EditText mAddressPre;

    private EditText mAddressDetail;
    private EditText mEmailText;
    /**
     * "-1" means no sex chosen and blocks saving. The radio listener replaces it with "0" for the
     * male button or "1" for any other checked button.
     */
    private String sexId = "-1";
    private Button saveBtn;

    /**
     * Snapshot taken in onSaveClick, so receiveResult saves the values that were actually sent,
     * not whatever the fields hold when the result arrives.
     */
    private String name;
    private String birth;
    private String addressPre;
    private String address;
    private String email;

    private AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_frame);

        // Must be assigned before initView, which reads the stored user info through it.
        accountManager = imContext.getCardModule().getAccountManager();
        initView();
        getAddressList();
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.user_info_toolbar_title);
    }

    private void initView(){
        TextView mMobileText = (TextView) findViewById(R.id.user_mobile);
        mNameText = (EditText) findViewById(R.id.user_name);
        mBirthDate = (EditText) findViewById(R.id.user_birth_date);
        LinearLayout mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
        mAddressLayout.setOnClickListener(this);
        mBirthDate.setOnClickListener(this);
        RadioGroup mSexGroup = (RadioGroup) findViewById(R.id.user_sex_group);
        ImageView mPickDate = (ImageView) findViewById(R.id.user_birth_update);
        mPickDate.setOnClickListener(this);
        mAddressPre = (EditText) findViewById(R.id.address_pre);
        mAddressPre.setOnClickListener(this);
        TextView mPickRegion = (TextView) findViewById(R.id.select_region);
        mPickRegion.setOnClickListener(this);
        mAddressDetail = (EditText) findViewById(R.id.user_address_detail);
        mEmailText = (EditText) findViewById(R.id.user_email);
        RadioButton mMale = (RadioButton) findViewById(R.id.user_male);
        RadioButton mFemale = (RadioButton) findViewById(R.id.user_female);
        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);

        // Registered before the prefill below so that checking a stored sex also sets sexId.
        // Without that, an unchanged profile would fail the sex check on save.
        mSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radioGroup.getCheckedRadioButtonId() == R.id.user_male) {
                    sexId = "0";
                } else {
                    sexId = "1";
                }
            }
        });

        AccountInfo accountInfo = accountManager.getUserInfo();
        if (accountInfo != null) {
            mMobileText.setText(accountInfo.getMobile());
            
            String name = accountInfo.getName();
            String birth = accountInfo.getBirthday();

            // Values that are empty or equal to the literal text "null" are skipped, leaving the
            // field blank instead of showing "null".
            if (!StringUtil.isEmptyString(name) && !"null".equals(name)) {
                mNameText.setText(accountInfo.getName());
            }

            if (!StringUtil.isEmptyString(birth) && !"null".equals(birth)) {
                mBirthDate.setText(accountInfo.getBirthday());
            }

            // Only "0" or "1" checks a button. Any other stored value leaves both unchecked and
            // sexId at "-1".
            String sex = accountInfo.getSex();
            if (!StringUtil.isEmptyString(sex)) {
                if ("0".equals(sex)) {
                    mMale.setChecked(true);
                } else if ("1".equals(sex)) {
                    mFemale.setChecked(true);
                }
            }

            String addressPre = accountInfo.getAddressPre();
            if (!StringUtil.isEmptyString(addressPre) && !"null".equals(addressPre)) {
                mAddressPre.setText(addressPre);
            }

            String address = accountInfo.getAddress();
            if (!StringUtil.isEmptyString(address) && !"null".equals(address)) {
                mAddressDetail.setText(address);
            }

            String email = accountInfo.getEmail();
            if (!StringUtil.isEmptyString(email) && !"null".equals(email)) {
                mEmailText.setText(email);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The birth icon and the birth field both open the date picker, and the three address
        // views all open the address picker.
        switch (v.getId()) {
            case R.id.user_birth_update:
            case R.id.user_birth_date:
                onYearMonthDayPicker();
                break;

            case R.id.address_pre:
            case R.id.select_region:
            case R.id.address_layout:
                onAddressPicker();
                break;

            case R.id.save_btn:
                onSaveClick();
                break;
        }
    }

    /**
     * 按照年月日进行选择
     */
    private void onYearMonthDayPicker() {
        // Opens with a fixed default selection inside a bounded year range. The picked parts are
        // joined with hyphens in year, month, day order and written into the birth field.
        DatePicker picker = new DatePicker(this);
        picker.setRange(1950, 2016);
        picker.setSelectedItem(1990, 1, 1);

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String birth = year + "-" + month + "-" + day;
                mBirthDate.setText(birth);
            }
        });

        picker.show();

        TimePicker timePicker = new TimePicker(this);
    }

    /**
     * Requests the address list once at creation, using the app-level task mark pool and service
     * wrapper rather than the card module's.
     */
    private void getAddressList() {
        AddressPreTaskMark addressPreTaskMark = imContext.getTaskMarkPool().getAddressPreTaskMark();
        imContext.getServiceWrapper().getAddressList(this, addressPreTaskMark);
    }

    private void onAddressPicker() {
        // Starts the address task with fixed initial province, city and district names.
        new AddressInitTask(this, imContext).execute("上海", "上海", "嘉定区");
    }

    @Override
    public void subHandleMessage(Message msg) {
        // Messages that arrive after the activity starts finishing are dropped, so views of a
        // closing screen are not updated.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            // address prefix resolved; obj carries the text
            case 4501:
                String mPrefixAddress = (String) msg.obj;
                // An empty prefix keeps whatever text the field already had.
                if (!StringUtil.isEmptyString(mPrefixAddress)) {
                    mAddressPre.setText(mPrefixAddress);
                }
                break;

            // Every other message code is passed on to the base activity.
            default:
                super.subHandleMessage(msg);
                break;
        }
    }

    /**
     * Required fields are checked in order and the first empty one stops the save. Email is
     * optional: "" passes, while a non-empty value such as "abc" must also pass isEmailValid.
     */
    private void onSaveClick() {
        name = mNameText.getText().toString().trim();
        birth = mBirthDate.getText().toString().trim();
        addressPre = mAddressPre.getText().toString().trim();
        address = mAddressDetail.getText().toString().trim();
        email = mEmailText.getText().toString().trim();


        if (StringUtil.isEmptyString(name)) {
            Toast.makeText(UserInfoFrame.this, getString(R.string.user_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmptyString(birth)) {
            Toast.makeText(UserInfoFrame.this, getString(R.string.user_birth_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if ("-1".equals(sexId)) {
            Toast.makeText(UserInfoFrame.this, getString(R.string.user_sex_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmptyString(addressPre)) {
            Toast.makeText(UserInfoFrame.this, getString(R.string.user_address_pre_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmptyString(address)) {
            Toast.makeText(UserInfoFrame.this, getString(R.string.user_address_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isEmptyString(email) && !StringUtil.isEmailValid(email)) {
            Toast.makeText(imContext, getString(R.string.user_email_error), Toast.LENGTH_SHORT).show();
            return;
        }

        //更新用户信息
        CardModule cardModule = imContext.getCardModule();
        UpdateUserInfoTaskMark taskMark = cardModule.getTaskMarkPool().createUpdateUserInfoTaskMark();
        // Arguments go in the order name, sex, birth; the local update in receiveResult takes
        // name, birth, sex, so keep the two orders distinct when editing.
        cardModule.getServiceWrapper().updateUserInfo(UserInfoFrame.this, taskMark, name, sexId, birth, addressPre, address, email);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException actionException, Object obj) {
        if (taskMark instanceof UpdateUserInfoTaskMark) {
            // Status 0 is handled as success: the values are saved locally and the screen stays
            // open. Any other status shows a generic error toast.
            if (taskMark.getTaskStatus() == 0) {
                Toast.makeText(imContext, getString(R.string.user_info_save_success), Toast.LENGTH_SHORT).show();
                CardSharedPrefManager sharePrefManager = imContext.getCardModule().getCardSharedPrefManager();
                sharePrefManager.updateUserInfo(name, birth, sexId, addressPre, address, email);
            } else {
                Toast.makeText(imContext, getString(R.string.user_info_save_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
