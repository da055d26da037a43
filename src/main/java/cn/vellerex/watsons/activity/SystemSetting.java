/*
 * Settings screen whose rows all call onClick, which flips stored flags, opens dialogs, or starts
 * other activities. onCreate reads the cat_list array into strs and list, creates the style choice
 * dialog, then runs initViews to set the toggles, email text and style label from the values kept
 * through DiscountCache.getOrSavePref. The email flow goes through showEmailDialog and its
 * listener. validateEmail, sendEmail and getStrs are exposed statically for the listener classes,
 * and sendEmail fills params and runs SystemSettingFeedbackTask.
 */
package cn.vellerex.watsons.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.model.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.SystemSettingClickListener;
import unnamed.SystemSettingConfirmListener;
import unnamed.SystemSettingDialogListener;
import unnamed.SystemSettingItemClickListener;
import unnamed.SystemSettingChoiceListener;
import unnamed.SystemSettingFeedbackTask;
import unnamed.SystemSettingShareListener;
import unnamed.ShareListAdapter;
import unnamed.DiscountCache;
import unnamed.NoOpChoiceListener;
import unnamed.ServerUrls;
import unnamed.DialogFactory;
import unnamed.DbConstants;
import unnamed.DialogUtil;
import unnamed.ChoiceListener;
import unnamed.ResourceIds;
import unnamed.DeviceInfo;
import unnamed.UpdateChecker;

public class SystemSetting extends AbsActivity
{
    FrameLayout dialogLayout;
	FrameLayout startLayout;
    FrameLayout languageLayout;
    FrameLayout aboutLayout;
    FrameLayout feedbackLayout;
    FrameLayout deleteLayout;
    FrameLayout cacheLayout;
    FrameLayout submitLayout;
    FrameLayout emailLayout;
    FrameLayout updateLayout;
    LinearLayout websiteLayout;
	LinearLayout weiboLayout;
    ImageButton autoDeleteToggle;
	ImageButton imgToggle;
    ListView listView;
    TextView versionText;
    TextView titleText;
    public TextView styleText;
    public TextView emailText;
    public EditText emailInput;
    public Dialog dialog;
    public MainApplication app;
    /**
     * Feedback request fields that sendEmail fills before SystemSettingFeedbackTask runs with this
     * activity.
     */
    public HashMap params = new HashMap();
    /**
     * One listener shared by the delete, cache and offline start dialogs, which are opened with
     * kinds 1, 0 and 18.
     */
    ChoiceListener dialogListener = new SystemSettingChoiceListener(this);

    private ShareListAdapter adapter;
    /**
     * Entries 1 onward of strs, shown in the about menu.
     */
    private List list = new ArrayList();
    /**
     * Set in onCreate before initViews, which reads indexes 1 and 2, so cat_list needs at least
     * three entries.
     */
    private String[] strs;

    private void initViews()
    {
        ImageView backButton = (ImageView)this.findViewById(R.id.backButton);
        backButton.setOnClickListener(new SystemSettingClickListener(this));

        titleText = (TextView)this.findViewById(R.id.title_text);
        titleText.setText(this.getText(R.string.app_title)+""+this.getString(R.string.settings));

        emailText = (TextView)this.findViewById(R.id.email_text);
        styleText = (TextView)this.findViewById(R.id.style_text);
        versionText = (TextView)this.findViewById(R.id.version_text);
        deleteLayout = (FrameLayout)this.findViewById(R.id.delete_layout);
        cacheLayout = (FrameLayout)this.findViewById(R.id.cache_layout);
        aboutLayout = (FrameLayout)this.findViewById(R.id.about_layout);
        emailLayout = (FrameLayout)this.findViewById(R.id.email_layout);
        autoDeleteToggle = (ImageButton)this.findViewById(R.id.autodelete_toggle);
		imgToggle = (ImageButton)this.findViewById(R.id.img_toggle);
        dialogLayout = (FrameLayout)this.findViewById(R.id.style_layout);
		startLayout = (FrameLayout)this.findViewById(R.id.start_layout);
        submitLayout = (FrameLayout)this.findViewById(R.id.submit_layout);
        feedbackLayout = (FrameLayout)this.findViewById(R.id.feedback_layout);
        updateLayout = (FrameLayout)this.findViewById(R.id.update_layout);
        languageLayout = (FrameLayout)this.findViewById(R.id.launage_layout);
		websiteLayout = (LinearLayout)this.findViewById(R.id.info_website);
		weiboLayout = (LinearLayout)this.findViewById(R.id.info_weibo);

		
		websiteLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
		startLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);     
        deleteLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        autoDeleteToggle.setOnClickListener(this);
		imgToggle.setOnClickListener(this);

        // If the package lookup fails, the version text keeps its layout value.
        try
        {
            versionText.setText(getVersionName());
        }
        catch(Exception pnfException)
        {
            pnfException.printStackTrace();
        }

        // Only "1" shows the on image; any other value shows the off image.
        if(DiscountCache.getOrSavePref("IMGSHOW", "", this).equals("1") == false)
        {
            imgToggle.setImageResource(R.drawable.toggle_selector);
        }
        else
        {
            imgToggle.setImageResource(R.drawable.toggle_on);
        }
		
        if(DiscountCache.getOrSavePref("AOUTDELETE", "", this).equals("1") == false)
        {
            autoDeleteToggle.setImageResource(R.drawable.toggle_selector);
        }
        else
        {
            autoDeleteToggle.setImageResource(R.drawable.toggle_on);
        }
        
        // An address of one character or less leaves the layout text in place.
        String email = DiscountCache.getOrSavePref("EMAIL", "", this);

        if(email.length() > 1)
        {
            emailText.setText(email);
        }

        //模板
        if(DiscountCache.getOrSavePref("EMAILSTYLE", "", this).equals("1") == false)
        {
            styleText.setText(strs[1]);
        }
        else
        {
            styleText.setText(strs[2]);
        }
    }

    public static boolean validateEmail(SystemSetting setting)
    {
        return setting.validateEmail();
    }

    /**
     * 确认对话框
     */
    private void showConfirmDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.dialog_info));

        // Only the message depends on isDownloadIdle; the OK button goes to
        // SystemSettingConfirmListener either way.
        if(app.isDownloadIdle())
        {
            builder.setMessage(this.getString(R.string.email_msg));
        }
        else
        {
            builder.setMessage(this.getString(R.string.no_connection));
        }
        
        builder.setPositiveButton(this.getString(R.string.text_ok), new SystemSettingConfirmListener(this));
        // A null listener still closes the dialog, because AlertDialog buttons dismiss by default.
        builder.setNegativeButton(this.getString(R.string.text_cancel), null);
        builder.create().show();
    }

    public static void sendEmail(SystemSetting setting)
    {
        setting.sendEmail();
    }

    /**
     * 输入邮件地址对话框
     */
    private void showEmailDialog()
    {
        // A new field is built each time and kept in emailInput, prefilled with the stored
        // address, so validateEmail reads this dialog's text.
        emailInput = new EditText(this);
        emailInput.setPadding(10,5,5,5);
        emailInput.setText(DiscountCache.getOrSavePref("EMAIL", "", this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.feedback_email));
        // Not cancelable, so only OK or Cancel closes it, not the Back key.
        builder.setView(emailInput).setCancelable(false)
               .setPositiveButton(this.getString(R.string.text_ok), new SystemSettingDialogListener(this))
               .setNegativeButton(this.getString(R.string.text_cancel), null);
        builder.create().show();
    }

    public static String[] getStrs(SystemSetting setting)
    {
        return setting.strs;
    }

    /**
     *检查邮件地址是否存在问题
     */
    private boolean validateEmail()
    {
        boolean valid = true;
        
        // The empty check uses untrimmed text, so "  " passes it. The regex then sees "" after
        // trim, fails, and the invalid-email alert appears.
        if(this.emailInput.getText().toString().equals(""))
        {
            DialogUtil.showAlertDialog(this, 
                                                    2, 
                                                    getString(R.string.dialog_info), 
                                                    getString(R.string.feedback_email), 
                                                    ResourceIds.createOkButtonMap(), 
                                                    new NoOpChoiceListener()).show();
            valid = false;
        }
        else if(!isValidEmail(this.emailInput.getText().toString().trim()))
        {
            DialogUtil.showAlertDialog(this, 
                                                    2, 
                                                    getString(R.string.dialog_info), 
                                                    getString(R.string.feedback_invalid_email), 
                                                    ResourceIds.createOkButtonMap(), 
                                                    null).show();
            valid = false;
        }

        return valid;
    }

    /**
     *发送邮件请求
     */
    private void sendEmail()
    {
        // Uses the stored EMAIL value, not the dialog field, so nothing is sent until an address
        // has been saved.
        if(DiscountCache.getOrSavePref("EMAIL", "", this).length() <= 0)
        {
            DialogUtil.showAlertDialog(this, 
                                                    2, 
                                                    getString(R.string.dialog_info), 
                                                    getString(R.string.feedback_email), 
                                                    ResourceIds.createOkButtonMap(), 
                                                    new NoOpChoiceListener()).show();
        }
        else
        {
            // The fixed age, sex and product type fill out the feedback request.
            this.params.put(DbConstants.ageKey, "年龄");
            this.params.put(DbConstants.sexKey, "3");
            this.params.put(DbConstants.infoKey, this.getString(R.string.email_string)+""+DiscountCache.getOrSavePref("EMAIL", "", this)
                                              +this.getString(R.string.email_string2));
            this.params.put("PRODUCTTYPE", "8");

            TelephonyManager telephonyManager =(TelephonyManager)this.getSystemService(
            Context.TELEPHONY_SERVICE);

            String agentID = telephonyManager.getDeviceId();

            // A null device id is sent as "" so the map always holds a string.
            if(agentID == null)
            {
                agentID = "";
            }

            this.params.put(DbConstants.imeiKey, agentID);
            new SystemSettingFeedbackTask(this).execute(new String[] { ServerUrls.commFeedbackUrl });
        }
    }

    private String getVersionName() throws PackageManager.NameNotFoundException 
    {
        return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
    }

    /**
     *显示样式列表
     */
    AlertDialog.Builder builder1;
    /**
     * Holds whichever of the about menu or the delete confirmation was opened last.
     */
    public Dialog dialog1;
    public Dialog progressDialog;
    ListView listview00;

    private void showMenuDialog()
    {
        // A new ListView each time, sharing the one adapter. The title is strs[0] and the rows
        // come from list.
        listview00 = new ListView(this);
        listview00.setBackgroundColor(getResources().getColor(R.color.mainBackgroundColor));
        builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(strs[0]);
        builder1.setView(listview00);
        adapter.setItems(list);
        listview00.setAdapter(adapter);
        listview00.setOnItemClickListener(new SystemSettingItemClickListener(this));
        dialog1 = builder1.create();
        dialog1.show();
    }

    public boolean isValidEmail(String email) 
    {
        final String regex = "^([a-zA-Z0-9_.+-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
        return Pattern.compile(regex).matcher(email).matches();
    }

    @Override
    public void onClick(View view)
    {
        // The base class handles the click first, then the row-specific action below.
        super.onClick(view);

        switch(view.getId())
        {
            case R.id.img_toggle:
                // Flips between "1" (on) and "2" (off), and sets the matching image.
                if(DiscountCache.getOrSavePref("IMGSHOW", "", this).equals("1"))
                {
                    DiscountCache.getOrSavePref("IMGSHOW", "2", this);
                    imgToggle.setImageResource(R.drawable.toggle_selector);
                }
                else
                {
                    DiscountCache.getOrSavePref("IMGSHOW", "1", this);
                    imgToggle.setImageResource(R.drawable.toggle_on);
                }
            break;

            case R.id.autodelete_toggle:
                if(DiscountCache.getOrSavePref("AOUTDELETE", "", this).equals("1"))
                {
                    DiscountCache.getOrSavePref("AOUTDELETE", "2", this);
                    autoDeleteToggle.setImageResource(R.drawable.toggle_selector);
                }
                else
                {
                    DiscountCache.getOrSavePref("AOUTDELETE", "1", this);
                    autoDeleteToggle.setImageResource(R.drawable.toggle_on);
                }
            break;
            
            case R.id.delete_layout:
                dialog1 = DialogUtil.showAlertDialog(this, 
                                                                1, 
                                                                this.getString(R.string.dialog_info), 
                                                                this.getString(R.string.delete_info), 
                                                                ResourceIds.createOkButtonMap(), 
                                                                dialogListener);
                dialog1.show();
            break;

            case R.id.about_layout:
                showMenuDialog();
            break;

            case R.id.cache_layout:
                DialogUtil.showAlertDialog(this, 
                                                        0, 
                                                        this.getString(R.string.dialog_info), 
                                                        this.getString(R.string.cache_info), 
                                                        ResourceIds.createOkButtonMap(), 
                                                        dialogListener).show();
            break;

            case R.id.email_layout:
                showEmailDialog();
            break;

            case R.id.submit_layout:
                Intent textIntent = new Intent(this, FeedBackSubmitTextActivity.class);
                textIntent.putExtra("current", "System");
                this.startActivity(textIntent);
            break;
            
            case R.id.launage_layout:
                if(DeviceInfo.isNetworkAvailable(getApplicationContext()))
                {
                    // The user's own check: it says so when nothing is newer. The checker is not kept.
                    app.setUpdateChecked(true);
                    new UpdateChecker(this, app);
                }
                else
                {
                    DialogUtil.showAlertDialog(SystemSetting.this, 
                                                            2, 
                                                            getString(R.string.dialog_info), 
                                                            getString(R.string.no_network), 
                                                            ResourceIds.createOkButtonMap(), 
                                                            new NoOpChoiceListener()).show();
                }
            break;

            case R.id.style_layout:
                // Shows the choice dialog created once in onCreate, not a new one.
                dialog.show();
            break;

			case R.id.start_layout:
				if(DeviceInfo.isNetworkAvailable(this))
                {
					// Online, this opens the place picker without closing settings.
					this.startActivity(new Intent(this, PlaceFirstActivity.class));
                }
                else
                {
                    DialogUtil.showAlertDialog(this, 
                                                            18, 
                                                            getString(R.string.dialog_info), 
                                                            getString(R.string.no_network), 
                                                            ResourceIds.createOkButtonMap(), 
                                                            dialogListener).show();
                }
				
			break;
			
			case R.id.feedback_layout: 
				Intent intent = new Intent(this, FeedBackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
			break;
			
			case R.id.update_layout:
				showConfirmDialog();
			break;
			
			case R.id.info_website:
				 Uri myBlogUri = Uri.parse(this.getString(R.string.official_web_link));
				 startActivity(new Intent(Intent.ACTION_VIEW, myBlogUri));
			break;
			
			case R.id.info_weibo:
				 Uri myBlogUri02 = Uri.parse(this.getString(R.string.weibo_link));
				 startActivity(new Intent(Intent.ACTION_VIEW, myBlogUri02));
			break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        app = (MainApplication)this.getApplication();
        adapter = new ShareListAdapter(this);
        // strs must be loaded before the list, the menu and initViews use it.
        strs = this.getResources().getStringArray(R.array.cat_list);

        // Starts at 1 because entry 0 is the menu title.
        for(int i = 1; i < strs.length; i++)
        {
            list.add(strs[i]);
        }

        // The choice dialog uses R.array.change_style and passes the selection to
        // SystemSettingShareListener.
        this.dialog = DialogFactory.createChoiceDialog(0,
                                                                 this,
                                                                 R.color.mainBackgroundColor,
                                                                 new SystemSettingShareListener(this),
                                                                 R.array.change_style);

        // Runs last, after strs, the adapter and the dialog exist.
        initViews();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        DiscountCache.appContext = this;
        DiscountCache.current = "SystemSetting";
    }
}
