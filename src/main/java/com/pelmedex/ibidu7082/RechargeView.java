/*
 * Runs a recharge flow inside one activity by swapping layouts: a chooser (mode 3), an SMS
 * recharge form (mode 1) and a card form (mode 2). Back from either form returns to the chooser.
 * Button clicks start `HttpRequest`s with a numeric type code; replies come back through
 * `onDataReceived`, which parses them into the `AppState`/`SessionState` singletons and shows
 * dialogs built from that state. `onCreate` fills the parallel money arrays from the item data's
 * attributes, and the SMS form's spinner then uses them. The SMS amount and channel are kept in
 * `ApiConfig` so that `requestRechargeResult` can send the same values again.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Enumeration;
import java.util.Hashtable;

public class RechargeView extends Activity implements
		DialogInterface.OnDismissListener, View.OnClickListener, DataCallback {

	/**
	 * Stays -1 until `showLayout` runs; `onKeyDown` and the type-70 reply read it to know which
	 * screen is showing.
	 */
	private int mode = -1;

	private Button smsRechargeButton;

	private Button biduCardButton;

	private EditText serialNumberInput;

	private EditText activityCodeInput;

	private String serialNumber;

	private String activityCode;

	/**
	 * Must equal `SessionState`'s name before a card request is sent.
	 */
	String identifyingCode;

	private ImageView activityCodeIcon;

	private Bitmap activityCodeBitmap;

	private Button changeSheetLink;

	EditText identifyingCodeInput;

	private Spinner placeSpinner;

	private Spinner moneySpinner;

	private ArrayAdapter placeAdapter;

	private ArrayAdapter moneyAdapter;

	int placeIndex;

	int moneyIndex;

	/**
	 * Set only by `requestRechargeResult`; `onDismiss` cancels it.
	 */
	HttpRequest httpTask;

	private String siteUrl = "http://wap.reader.example";;

	private String[] moneyLabels = null;

	/**
	 * Built in `onCreate` alongside `moneyLabels`: the same index holds a key of `payItems` here
	 * and its label there. Their order is whatever order `Hashtable.keys()` gives.
	 */
	private String[] moneyValues = null;

	private Hashtable payItems;

	/**
	 * Set true before a `RechargeCheckThread` starts and false in `showRechargeResult`.
	 */
	boolean polling = true;

	int retryCount = 3;

	Dialog progressDialog = null;

	private ViewFlipper flipper = null;

	private TextView noticeView = null;

	Handler handler = new RechargeHandler(this);

	/**
	 * Each case calls `setContentView`, so views found earlier belong to the old layout and the
	 * new screen's views are found again. Case 1 needs `moneyLabels`, which exist once `onCreate`
	 * has returned and before any click can reach it.
	 */
	private void showLayout(int which) {
		switch (which) {
		case 1:
			setContentView(R.layout.sms_recharge);
			flipper = (ViewFlipper) findViewById(R.id.vf_flipper);
			flipper.setVisibility(View.GONE);
			noticeView = (TextView) findViewById(R.id.read_ad_notice);
			noticeView.setVisibility(View.GONE);
			mode = 1;
			placeSpinner = (Spinner) findViewById(R.id.place_spinner);
			placeAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item,
					AppConfig.provinces);
			placeAdapter
					.setDropDownViewResource(R.layout.spinner_style);
			placeSpinner.setAdapter(placeAdapter);
			placeSpinner
					.setOnItemSelectedListener(new RechargePlaceSpinnerListener(this));
			moneySpinner = (Spinner) findViewById(R.id.money_spinner);
			moneyAdapter = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, moneyLabels);
			moneyAdapter
					.setDropDownViewResource(R.layout.spinner_style);
			moneySpinner.setAdapter(moneyAdapter);
			moneySpinner
					.setOnItemSelectedListener(new RechargeMoneySpinnerListener(this));
			Button affirm_recharge_button = (Button) findViewById(R.id.affirm_recharge_button);
			affirm_recharge_button.setOnClickListener(this);
			break;
		case 2:
			setContentView(R.layout.bidu_card_recharge);
			mode = 2;
			serialNumberInput = (EditText) findViewById(R.id.entry_serial_number);
			activityCodeInput = (EditText) findViewById(R.id.entry_activity_code);
			identifyingCodeInput = (EditText) findViewById(R.id.entry_identifying_code);
			changeSheetLink = (Button) findViewById(R.id.change_a_sheet_link);
			changeSheetLink.setOnClickListener(this);
			activityCodeIcon = (ImageView) findViewById(R.id.activity_code_icon);
			activityCodeBitmap = SessionState.getInstance().getImage();
			if (activityCodeBitmap != null) {
				activityCodeIcon.setImageBitmap(activityCodeBitmap);
			}
			Button submitBtn = (Button) findViewById(R.id.submit_button);
			submitBtn.setOnClickListener(this);
			break;
		case 3:
			setContentView(R.layout.recharge_view);
			mode = 3;
			smsRechargeButton = (Button) findViewById(R.id.sms_recharge_button);
			smsRechargeButton.setOnClickListener(this);
			biduCardButton = (Button) findViewById(R.id.bidu_card_button);
			biduCardButton.setOnClickListener(this);
			break;
		default:
			;
		}
	}

	private void showAlert(String title, String message, String text) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(text, new RechargeCancelListener(this))
				.create().show();
	}

	// Asks the server again for the result of the pending recharge.
	void requestRechargeResult() {
		HttpRequest request = new HttpRequest();
		request.addParam("muid", ApiConfig.deviceId);
		request.addParam("mid", "0");
		request.addParam("pid", ApiConfig.cityCode);
		request.addParam("aid", ApiConfig.language);
		httpTask = request;
		request.startRequest(ApiConfig.orderContentReadUrl, this, 52);
	}

	/**
	 * Stops polling and dismisses any progress dialog before showing the stored message.
	 */
	void showRechargeResult() {
		polling = false;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		MessageState ms = AppState.getInstance().getMessageState();
		new AlertDialog.Builder(this).setTitle("充值结果").setMessage(
				ms.getMessage()).setPositiveButton("确定",
				new RechargeClickListener(this)).setNegativeButton(
				"取消", new RechargeResultCancelListener(this)).create()
				.show();
	}

	@Override
	public final void onDataReceived(byte[] data, int type, Object o) {
		if (data == null || data.length <= 0) {
			return;
		}
		switch (type) {
		case 71:
			try {
				ResponseParser parser = ResponseParser.getInstance();
				parser.parseSmsConfig(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SmsConfig options = AppState.getInstance().getSmsConfig();
			// With no config the alert gets a null message; with a config but no names it shows
			// the title alone, with no option to go on.
			if (options == null || options.getNames() == null) {
				this.showAlert("短信充值", options == null ? null : options.getTitle(), "确定");
			} else {
				new AlertDialog.Builder(this).setTitle("短信充值").setMessage(
						options.getTitle()).setPositiveButton("确定",
						new RechargeCheckListener(this)).setNegativeButton(
						"取消", new RechargeDismissListener(this)).create()
						.show();
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		case 51:
			try {
				ResponseParser parser = ResponseParser.getInstance();
				parser.parseTransfer(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);
			// Level 1 gets a single message. Any other level is asked to agree to a phone call to
			// the label, with OK and Cancel going to different listeners.
			if (SessionState.getInstance().getLevel() == 1) {
				new AlertDialog.Builder(this).setTitle("悦览卡充值").setMessage(
						SessionState.getInstance().getMessage())
						.setPositiveButton("确定",
								new RechargeInputClearListener(this)).create()
						.show();
			} else {
				new AlertDialog.Builder(this).setTitle("充值").setMessage(
						SessionState.getInstance().getMessage() + "\n"
								+ "是否同意悦览向\n"
								+ SessionState.getInstance().getLabel() + "\n"
								+ "拨打电话").setPositiveButton("确定",
						new RechargeCallListener(this)).setNegativeButton("取消",
						new RechargeInputResetListener(this)).create().show();
			}
			break;
		case 52:
			try {
				ResponseParser parser = ResponseParser.getInstance();
				parser.parseLoginUser(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);
			MessageState ms = AppState.getInstance().getMessageState();
			// When the flag is set the result is final and shown; otherwise polling restarts on a
			// background thread.
			if (ms.isFlag()) {
				showAlert("充值结果", ms.getMessage(), "确定");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				polling = true;
				new RechargeCheckThread(this).start();
			}
			break;
		case 70:
			try {
				ResponseParser parser = ResponseParser.getInstance();
				parser.decodeCode(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// `activityCodeIcon` exists only in the card layout, so from the chooser the layout is
			// switched before the image is set.
			if (mode == 3) {
				this.showLayout(2);
			}
			activityCodeBitmap = SessionState.getInstance().getImage();
			new BitmapDrawable(activityCodeBitmap);
			if (activityCodeBitmap != null) {
				activityCodeIcon.setImageBitmap(activityCodeBitmap);
			}
			break;
		default:
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit_button:
			serialNumber = serialNumberInput.getText().toString();
			activityCode = activityCodeInput.getText().toString();
			identifyingCode = identifyingCodeInput.getText().toString();
			if (serialNumber == null || serialNumber.length() == 0) {
				this.showAlert("悦览卡充值", "序列号不能为空", "确定");
			} else if (activityCode == null || activityCode.length() == 0) {
				this.showAlert("悦览卡充值", "激活码不能为空", "确定");
			} else if (identifyingCode == null
					|| identifyingCode.length() == 0) {
				this.showAlert("悦览卡充值", "验证码不能为空", "确定");
			} else if ((identifyingCode != null)
					&& !identifyingCode.equals(SessionState.getInstance()
							.getName())) {
				this.showAlert("悦览卡充值", "验证码错误", "确定");
			} else if ((serialNumber != null) && (activityCode != null)
					&& (identifyingCode != null)) {
				HttpRequest request = new HttpRequest();
				request.addParam("muid", ApiConfig.deviceId);
				request.addParam("xulie", serialNumber);
				request.addParam("jihuoma", activityCode);
				request.startRequest(ApiConfig.rechargeCardUrl, this, 51);
			}
			break;
		case R.id.change_a_sheet_link:
			HttpRequest request = new HttpRequest();
			request.startRequest(ApiConfig.verifyUrl, this, 70);
			break;
		case R.id.sms_recharge_button:
			// A null or "-1" URL blocks both recharge options.
			if ((AppState.getInstance().getItemData().getUrl() == null)
					|| AppState.getInstance().getItemData().getUrl()
							.equals("-1")) {
				this.showAlert("", "您还没有注册不能使用此功能", "确定");
			} else {
				showLayout(1);
			}
			break;
		case R.id.bidu_card_button:
			if ((AppState.getInstance().getItemData().getUrl() == null)
					|| AppState.getInstance().getItemData().getUrl()
							.equals("-1")) {
				this.showAlert("", "您还没有注册不能使用此功能", "确定");
			} else {
				HttpRequest request2 = new HttpRequest();
				request2.startRequest(ApiConfig.verifyUrl, this, 70);
			}
			break;
		case R.id.affirm_recharge_button:
			// With no pay items the arrays are empty, and indexing `moneyValues` would throw, so
			// nothing is sent.
			if (moneyValues.length == 0) {
				break;
			}
			HttpRequest request3 = new HttpRequest();
			request3.addParam("muid", ApiConfig.deviceId);
			request3.addParam("mid", "0");
			request3.addParam("pid", moneyValues[moneyIndex]);
			request3.addParam("aid", AppConfig.channelIds[placeIndex]);
			// Saved so that `requestRechargeResult` resends the same amount and channel.
			ApiConfig.cityCode = moneyValues[moneyIndex];
			ApiConfig.language = AppConfig.channelIds[placeIndex];
			request3.startRequest(ApiConfig.smsContentReadUrl, this, 71);
			break;
		default:
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showLayout(3);
		payItems = AppState.getInstance().getItemData().getAttributes();
		if (payItems == null) {
			payItems = new Hashtable();
		}
		moneyValues = new String[payItems.size()];
		moneyLabels = new String[moneyValues.length];
		Enumeration e = payItems.keys();
		int i = 0;
		while (e.hasMoreElements()) {
			moneyValues[i] = (String) e.nextElement();
			moneyLabels[i] = (String) payItems.get(moneyValues[i]);
			i++;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (httpTask != null) {
			httpTask.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// back from the SMS or card page returns to the chooser
			if (mode != 2 && mode != 1) {
				result = super.onKeyDown(keyCode, event);
			} else {
				showLayout(3);
				result = true;
			}
		}
		return result;
	}
}
