/*
 * Runs a multi-screen account flow inside one activity: login, registration, password recovery,
 * account details, profile completion, password change, balance transfer and security-question
 * setup. showPage swaps the layout for a numeric page state, binds that layout's widgets and
 * records the state in pageState. onClick and onKeyDown read pageState to decide what the shared
 * submit and next-step buttons and the back key do. Clicks check input and start HttpRequest calls
 * tagged with a request code. onDataReceived parses each reply through the ResponseParser
 * singleton into SessionState, then shows a dialog or another page chosen by that code.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Serves as its own click, dialog-dismiss and network-data callback, so every request started here
 * reports back to onDataReceived with the code it was started with.
 */
public class LoginFirst extends Activity implements DataCallback, OnClickListener,OnDismissListener{
	private static EditText phoneInput;
    private static EditText passwordInput;
    private Button loginButton;
    private TextView phoneText;
    private TextView userNameText;
    private TextView balanceText;
	private TextView memberTypeText;
	private TextView emailText; 
	private EditText registerPasswordInput;
	private EditText repeatRegisterPasswordInput;
	private EditText userNameInput;  
	private EditText emailInput;
	private EditText originalPasswordInput;
	private EditText newPasswordInput;
	private EditText repeatPasswordInput;
	private EditText transferPhoneInput;
	private EditText repeatTransferPhoneInput;
	private EditText transferAmountInput;
	private	EditText answerInput;
	private Button forgetPasswordButton;
	private Button perfectInfoButton;
	private Button alterPasswordButton;
	private Button transferAccountsButton;
	private Button protectPasswordButton;
	private Button changePhoneLoginButton;
	private Button registerFreeButton;
	private Button agreeButton;
	private Button passwordQuestionButton;
	private Button registerEmailButton;
	private Button smsResetButton;
	private Button customerServiceButton;
	private Button changeSheetButton;
	private TextView forgetPasswordText;
	private ItemData userInfo;
	private TextView transferAlertText;
	/**
	 * Starts at 4, the login page, and is rewritten by every showPage branch. Values 1 to 11 pick
	 * the layout and decide what the shared button ids mean in onClick and onKeyDown.
	 */
	private byte pageState = 4;
	private Spinner questionSpinner;
	private ArrayAdapter questionAdapter;
	private EditText phoneNumberInput;
	EditText identifyingCodeInput;
	private EditText hintAnswerInput;
	private TextView questionText;
	private ImageView codeImageView;
	
	private String phone;
	private String password;
	private String userNameValue = "";
	private String emailValue = "";
	private String originalPasswordValue = "";
	private String newPasswordValue = "";
	private String repeatPasswordValue = "";
	private String transferPhone = "";
	private String repeatTransferPhone = "";
	private String transferAmount = "";
	private String registerPassword;
	private String answerText;
	private String phoneNumber;
	private String hintAnswer;
	private Bitmap codeBitmap;
	/**
	 * questionOptions supplies the spinner labels and questionKeys the parallel values sent as
	 * hqt; both are loaded together in showPage(8), so an index into one is meant for the other.
	 */
	private String[] questionOptions = null;
	private String[] questionKeys = null;
	/**
	 * Index into questionKeys used when the protection answer is submitted. It starts at 0, so the
	 * first key is sent unless the selection changes.
	 */
	int selectedQuestionIndex = 0;
	/**
	 * Dismissed after a successful registration reply or an SMS-recovery reply, and only when
	 * non-null.
	 */
	Dialog dialog = null;
	
	/**
	 * Set back to true just before LoginWaitThread starts after a registration reply whose level
	 * is not 1.
	 */
	boolean retryFlag = true;
	int retriesLeft = 3;
	
	String identifyingCode;
	private int dismissState = 0;
	private String defaultServerUrl = "http://wap.reader.example";
	/**
	 * Only submitRegistration stores a request here; onDismiss cancels it.
	 */
	private HttpRequest pendingRequest;
	
	Handler handler = new LoginFirstHandler(this);
	
	/**
	 * Shows a one-button alert whose button is handled by LoginFirstDismissListener. It is used
	 * for every validation error and for several server messages.
	 */
	private void showAlert(String title, String msg, String buttonText){
		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton(buttonText,
				new LoginFirstDismissListener(this))
		.create().show();
	}

	
	/**
	 * Sends the device id and the password taken in the agree_on_button click, so that click must
	 * run first to fill registerPassword. The request is kept in pendingRequest so a dismissed
	 * dialog can cancel it. The reply is handled by case 57 of onDataReceived.
	 */
	public final void submitRegistration()
	{
		HttpRequest r = new HttpRequest();
		r.addParam("muid", ApiConfig.deviceId);
		r.addParam("pass", this.registerPassword);
		pendingRequest = r;
		r.startRequest(ApiConfig.registerUrl, this, 57);
	}

	/**
	 * Requests a new verification image the same way the change_a_sheet_link click does; case 70
	 * puts the result into codeImageView when one is bound.
	 */
	public final void requestNewCode()
	{
		HttpRequest r = new HttpRequest();
		r.startRequest(ApiConfig.verifyUrl, this, 70);
	}

	/**
	 * Each branch calls setContentView before findViewById, because the ids only resolve in the
	 * newly set layout. A state with no branch leaves both the screen and pageState unchanged.
	 */
	public final void showPage(int state)
	{
		switch (state)
		{
		
			case 4:
			{
				setContentView(R.layout.login_first);
				
				this.forgetPasswordButton = (Button) findViewById(R.id.forget_password_button);
				this.forgetPasswordButton.setOnClickListener(this);
		
				this.registerFreeButton = (Button) findViewById(R.id.register_free);
				this.registerFreeButton.setOnClickListener(this);
				
				this.loginButton = (Button) findViewById(R.id.login_button);
				this.loginButton.setOnClickListener(this);
				
				this.phoneInput = (EditText) findViewById(R.id.entry_phone);
				// Read right after the layout is set, so these hold only its initial text; the
				// login click reads both fields again before sending.
				this.phone = phoneInput.getText().toString();
				this.passwordInput = (EditText) findViewById(R.id.entry_password);
				this.password = passwordInput.getText().toString();
				
			
				this.pageState = 4;
				
				break;
			}
			
			
			
			case 2:
			{
				setContentView(R.layout.register);
				this.pageState = 2;
				
				TextView agreeOnLink = (TextView) this.findViewById(R.id.agree_on_link);
				// The host from SessionState becomes the link target, and LinkMovementMethod makes
				// the link respond to taps.
				agreeOnLink.setText(Html.fromHtml("<a href=" + SessionState.getInstance().getHost() + ">软件许可及服务协议</a>")); 
				agreeOnLink.setMovementMethod(LinkMovementMethod.getInstance());
				
				this.registerPasswordInput = (EditText) this.findViewById(R.id.entry_register_password);
				this.repeatRegisterPasswordInput = (EditText) this.findViewById(R.id.repeat_entry_password);
				
				this.agreeButton = (Button) this.findViewById(R.id.agree_on_button);
				this.agreeButton.setOnClickListener(this);
				
				break;
			}
			
			case 1:	
			{
				setContentView(R.layout.search_password);
				this.pageState = 1;
				
				this.passwordQuestionButton = (Button) this.findViewById(R.id.password_protect_question);
				this.passwordQuestionButton.setOnClickListener(this);
				this.registerEmailButton = (Button) findViewById(R.id.register_email);
				this.registerEmailButton.setOnClickListener(this);
				this.smsResetButton = (Button) findViewById(R.id.sms_reset);
				this.smsResetButton.setOnClickListener(this);
				
				this.customerServiceButton = (Button) findViewById(R.id.customer_service);
				this.customerServiceButton.setOnClickListener(this);

				break;
			}
			
			case 3:
			{
				setContentView(R.layout.user_message);
				this.pageState = 3;
				// Refetched on each visit so the labels show the latest parsed account data. The
				// phone number comes from getUrl, the same value onCreate and the transfer check
				// treat as the logged-in phone.
				this.userInfo = AppState.getInstance().getItemData();
				
				this.phoneText = (TextView) findViewById(R.id.phone_number);
				this.phoneText.setText("手机号码：" + userInfo.getUrl());
				this.userNameText = (TextView) findViewById(R.id.user_name);
				this.userNameText.setText("用户昵称：" + userInfo.getName());
				this.balanceText = (TextView) findViewById(R.id.user_balance);
				this.balanceText.setText("用户余额：" + userInfo.getScore());
				this.memberTypeText = (TextView) findViewById(R.id.member_type);
				this.memberTypeText.setText("会员类型：" + userInfo.getDescription());
				this.emailText = (TextView) findViewById(R.id.email);
				this.emailText.setText("电子邮箱：" + userInfo.getLabel());
				
			
				this.perfectInfoButton = (Button) findViewById(R.id.perfect_Info_button);
				this.perfectInfoButton.setOnClickListener(this);
				
				this.alterPasswordButton = (Button) findViewById(R.id.alter_password_button);
				this.alterPasswordButton.setOnClickListener(this);
				
				this.transferAccountsButton = (Button) findViewById(R.id.transfer_accounts_button);
				this.transferAccountsButton.setOnClickListener(this);
				
				this.protectPasswordButton = (Button) findViewById(R.id.protect_password_button);
				this.protectPasswordButton.setOnClickListener(this);
				
				this.changePhoneLoginButton = (Button) findViewById(R.id.change_phone_login_button);
				this.changePhoneLoginButton.setOnClickListener(this);		
				
				break;
			}
			
			case 5:
			{
				setContentView(R.layout.perfect_user_info);
				this.pageState = 5;
				
				Button submitButton = (Button) findViewById(R.id.submit_button);
				submitButton.setOnClickListener(this);
				
				
				this.userNameInput = (EditText) findViewById(R.id.entry_user_name);
				this.emailInput = (EditText) findViewById(R.id.entry_email);
				
				
				break;
			}
			
			case 6:
			{
				setContentView(R.layout.alter_password);
				this.pageState = 6;
				
				this.originalPasswordInput = (EditText) findViewById(R.id.entry_original_password);
				this.forgetPasswordText = (TextView) findViewById(R.id.forget_password_textview);
				this.forgetPasswordText.setText(Html.fromHtml("<u>忘记密码？</u>"));
				this.forgetPasswordText.setOnClickListener(this);
				this.newPasswordInput = (EditText) findViewById(R.id.entry_new_password);
				this.repeatPasswordInput = (EditText) findViewById(R.id.entry_repeat_password);
								
				Button submitButton = (Button) findViewById(R.id.submit_button);
				submitButton.setOnClickListener(this);
				
				break;
			}
			
			case 7:
			{
				setContentView(R.layout.transfer_account);
				this.pageState = 7;
				// The balance read here from getScore is also what the transfer click compares the
				// amount against.
				this.userInfo = AppState.getInstance().getItemData();
				
				this.transferAlertText = (TextView) findViewById(R.id.transfer_alert);		
				this.transferAlertText.setText("您的账户余额为" + userInfo.getScore() + "元");		
				this.transferPhoneInput = (EditText) findViewById(R.id.entry_transfer_phone);
				this.repeatTransferPhoneInput = (EditText) findViewById(R.id.entry_repeat_phone);
				this.transferAmountInput = (EditText) findViewById(R.id.entry_transfer_accounts);
								
				Button submitButton = (Button) findViewById(R.id.submit_button);
				submitButton.setOnClickListener(this);
				
				break;
			}
			
			case 8:
			{
				setContentView(R.layout.protect_password);
				this.pageState = 8;
				
				// Filled in SessionState by the case 61 reply, which is the only code path shown
				// that opens this page.
				this.questionOptions = SessionState.getInstance().getLists();
				this.questionKeys = SessionState.getInstance().getTabs();
				this.questionSpinner = (Spinner) findViewById(R.id.qestion_spinner);
				
				this.questionAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.questionOptions);
				this.questionAdapter.setDropDownViewResource(R.layout.spinner_style);
				this.questionSpinner.setAdapter(this.questionAdapter);
				this.questionSpinner.setOnItemSelectedListener(new LoginSpinnerListener(this));
				this.answerInput = (EditText) findViewById(R.id.entry_answer);	
				Button submitButton = (Button) findViewById(R.id.submit_button);
				submitButton.setOnClickListener(this);
				
				break;
			}
			
			
			
			case 9:
			{
				setContentView(R.layout.question_search_password);
				this.pageState = 9;
				
				this.phoneNumberInput = (EditText) findViewById(R.id.entry_pnone_number);
				
				Button submitButton = (Button) findViewById(R.id.next_step);
				submitButton.setOnClickListener(this);
				
				
				break;
			}
			
			
			
			case 10:
			{
				setContentView(R.layout.question_search_password_info);
				this.pageState = 10;
				
				// Entering page 10 at once asks for a fresh verification image under code 70. The
				// image already in SessionState is shown below until that reply replaces it.
				HttpRequest r = new HttpRequest();
				r.startRequest(ApiConfig.verifyUrl, this, 70);	
				
				this.changeSheetButton = (Button) findViewById(R.id.change_a_sheet_link);
				this.changeSheetButton.setOnClickListener(this);
				this.questionText = (TextView) findViewById(R.id.qestion);
				// The question label is only replaced when SessionState holds a channel value;
				// otherwise the layout's own text stays.
				if(SessionState.getInstance().getChannel() != null){
					this.questionText.setText(SessionState.getInstance().getChannel());
				}
				this.codeImageView = (ImageView) findViewById(R.id.activity_code_icon);
			 	this.codeBitmap = SessionState.getInstance().getImage();
			 	if(codeBitmap != null){
			 		this.codeImageView.setImageBitmap(codeBitmap);
			 	}
				this.hintAnswerInput = (EditText) findViewById(R.id.input_answer_question);
				this.identifyingCodeInput = (EditText) findViewById(R.id.input_identifying_code);
				
				Button submitButton = (Button) findViewById(R.id.next_step);
				submitButton.setOnClickListener(this);	
				
				break;
			}
			
			case 11:
			{
				
				setContentView(R.layout.email_question_password);
				this.pageState = 11;
				
				// Page 11 also asks for a fresh verification image as soon as it opens, just like
				// page 10.
				HttpRequest r = new HttpRequest();
				r.startRequest(ApiConfig.verifyUrl, this, 70);	
				
				this.phoneNumberInput = (EditText) findViewById(R.id.entry_pnone_number);
				this.codeImageView = (ImageView) findViewById(R.id.activity_code_icon);
				this.changeSheetButton = (Button) findViewById(R.id.change_a_sheet_link);
				this.changeSheetButton.setOnClickListener(this);
			 	this.codeBitmap = SessionState.getInstance().getImage();
			 	if(codeBitmap != null){
			 		this.codeImageView.setImageBitmap(codeBitmap);
			 	}
				this.identifyingCodeInput = (EditText) findViewById(R.id.entry_identifying_code);
				
				Button submitButton = (Button) findViewById(R.id.next_step);
				submitButton.setOnClickListener(this);
				
				
				break;
			}
			
		}
	}
	
	/**
	 * Cancels the registration request if one was started; dialogs that use this activity as their
	 * dismiss listener stop that request.
	 */
	@Override
	public void onDismiss(DialogInterface arg0) {
		if (this.pendingRequest != null) {
			this.pendingRequest.cancel();
		}
		
	}
	
	
	/**
	 * Null or empty data is dropped with no dialog or page change. In every branch but 66, a parse
	 * exception is only printed, and the branch still reads whatever SessionState holds
	 * afterwards.
	 */
	@Override
	public final void onDataReceived(byte[] data, int reqCode, Object handle) {
		if (data == null || data.length <= 0)
			return;		
		
		switch (reqCode) {		
		case 56:
			try {
				ResponseParser.getInstance().parseUserResult(data);
			} catch (Exception e) {
					e.printStackTrace();
			}
			// The device id is saved under userIdKey before the level is checked, so it is stored
			// even when the login fails.
			AppSettings.save(this,AppSettings.userIdKey, ApiConfig.deviceId);
			
			// Any non-zero level counts as a successful login here, while the registration and
			// profile replies require exactly 1.
			if(SessionState.getInstance().getLevel() != 0){
				new AlertDialog.Builder(this)
				.setTitle("登录检测")
				.setMessage("登陆成功!")
				.setPositiveButton("确定", new LoginFirstUserInfoListener(this))
				.create().show();
			}
			else{
				showAlert("", SessionState.getInstance().getMessage(), "确定");
			}
			
			break;
			
		case 70:
			try {
				ResponseParser.getInstance().decodeCode(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Refreshes the code image; the null check covers pages with no image view and the
			// fields cleared by onKeyDown.
			this.codeBitmap = SessionState.getInstance().getImage();
		 	if(codeBitmap != null && this.codeImageView != null){
		 		this.codeImageView.setImageBitmap(codeBitmap);
		 	}
			break;
			
		case 57:
			try {
				ResponseParser.getInstance().parseUserResult(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Level 1 means registered: a success dialog shows and any open dialog is dismissed.
			// Any other level starts LoginWaitThread with retryFlag reset to true.
			if(SessionState.getInstance().getLevel() == 1){
				new AlertDialog.Builder(this).setTitle("注册").setMessage("注册成功")
				.setPositiveButton("确定",
						new LoginFirstAgainListener(this))
				.create().show();
				if(this.dialog != null){
					this.dialog.dismiss();
				}
				
			}else{
				this.retryFlag = true;
				new LoginWaitThread(this).start();
			}
			break;
			
		case 58:	
			try {
				ResponseParser.getInstance().parseUserResult(data);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(SessionState.getInstance().getLevel() == 1){
				new AlertDialog.Builder(this).setTitle("完善资料").setMessage("资料添加完成")
				.setPositiveButton("确定",
						new LoginFirstUserInfoListener(this))
				.create().show();
			}
			else{
				showAlert("完善资料", "资料添加失败", "确定");
			}
			break;
			
		case 59:
			try {
				ResponseParser.getInstance().parseWapUrl(data);
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
			}
			
			// The registration page opens whether or not parsing succeeded.
			showPage(2);
			break;
			
		case 60:	
			try {
				ResponseParser.getInstance().parseCp(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// A dialog only appears when the parse left a message; otherwise the reply changes
			// nothing on screen.
			if(SessionState.getInstance().getMessage() != null){
				new AlertDialog.Builder(this)
				.setTitle("修改密码")
				.setMessage(SessionState.getInstance().getMessage())
				.setPositiveButton("确定", new LoginFirstUserInfoListener(this)).create().show();
			}

			
			break;
			
		case 65:
			try {
				ResponseParser.getInstance().parseMtPhone(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The reply to the forget-password button always lands on the recovery menu, page 1.
			showPage(1);
			
			break;
			
		case 61:
			try {
				ResponseParser.getInstance().parseQuestions(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The page opens only after parsing so that its spinner is built from the newly parsed
			// lists.
			showPage(8);
			break;
			
		case 62:
			try {
				ResponseParser.getInstance().parseMemberResult(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			new AlertDialog.Builder(this)
			.setTitle("密码保护")
			.setMessage(SessionState.getInstance().getMessage())
			.setPositiveButton("确定", new LoginFirstUserInfoListener(this)).create().show();
			
			break;
			
		case 64:
			try {
				ResponseParser.getInstance().parseTransfer(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Like a login reply, a transfer reply also stores the device id before its result is
			// checked.
			AppSettings.save(this,AppSettings.userIdKey, ApiConfig.deviceId);
			
			if(SessionState.getInstance().getLevel() == 1){
				new AlertDialog.Builder(this)
				.setTitle("转账")
				.setMessage(SessionState.getInstance().getMessage())
				.setPositiveButton("确定", new LoginFirstUserInfoListener(this)).create().show();
				
			}
			else{
				// On failure the message gets a prompt to contact support; confirming goes to
				// LoginFirstCallServiceListener and cancelling just closes the dialog.
				new AlertDialog.Builder(this)
				.setTitle("转账")
				.setMessage(SessionState.getInstance().getMessage() + "\n" + "是否联系客服?")
				.setPositiveButton("确定", new LoginFirstCallServiceListener(this))
				.setNegativeButton("取消", new LoginFirstDismissListener(this)).create().show();
			}
			break;
			
			
		case 67:
			try {
				ResponseParser.getInstance().parseEditPassword(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
				Log.i("result000000000000", SessionState.getInstance().getLevel() + "");
				// Level 1 shows the recovered password from getSource. Any other level shows the
				// server message with a listener that refreshes the code.
				if(SessionState.getInstance().getLevel() == 1){
					new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage("您的密码是:"+SessionState.getInstance().getSource())
					.setPositiveButton("确定", new LoginFirstAgainListener(this)).create().show();
				}else{				
					new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage(SessionState.getInstance().getMessage())
					.setPositiveButton("确定", new LoginFirstRefreshCodeListener(this)).create().show();
				}
			break;
			
		case 69:
			try {
				ResponseParser.getInstance().parseIsPhoneMessage(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The SMS notice appears whatever the parse returned.
			showAlert("", "密码已经发送到您的手机请注意查收", "确定");
				
			if(this.dialog != null){
				this.dialog.dismiss();
			}
			
			break;
			
		case 68:
			try {
				ResponseParser.getInstance().parseIsPhoneEmail(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			new AlertDialog.Builder(this)
			.setTitle("通过邮箱找回密码")
			.setMessage(SessionState.getInstance().getMessage())
			.setPositiveButton("确定", new LoginFirstRefreshCodeListener(this)).create().show();
				
			break;
			
		case 66:
			try {
				// Unlike the other branches, the page change and the alert sit inside the try, so
				// a parse exception shows nothing at all.
				ResponseParser.getInstance().parseIsPhone(data);
				if(SessionState.getInstance().getLevel() == 1){
					showPage(10);
				}else{
					showAlert("", SessionState.getInstance().getMessage(), "确定");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			break;	
		}
	}
	
	/**
	 * Only the first back event of a press (repeat count 0) is handled. Other keys return false
	 * without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{	
			switch(this.pageState)
			{
				case 1:
				case 2:
				{
					// On the recovery and registration pages, login state 0 or 1 lets the default
					// back handling run and returns false. Any other state returns to the login
					// page and consumes the key.
					int loginState = AppState.getInstance().getState();
					if (loginState == 1)
					{
						super.onKeyDown(keyCode, event);
					}
					else if (loginState == 0)
					{
						super.onKeyDown(keyCode, event);
					}
					else
					{
						this.showPage(4);
						return true;
					}			
					return false;
				}				
				case 6:
				case 7:
				case 8:
				// The detail pages opened from the account page all return to it.
				case 5:{
					this.showPage(3);
					
					break;
					
				}	
				case 10:{
					this.showPage(9);
					// The cleared fields belonged to the layout just replaced; clearing
					// codeImageView keeps a late code-70 reply from drawing into a view that is no
					// longer shown.
					this.identifyingCodeInput = null;
					this.changeSheetButton = null;
					this.codeImageView = null;
					break;
					
				}	
				case 9:
				case 11:{
					this.showPage(1);
					// Clears the phone input and captcha views of page 9 or 11, along with the
					// typed phone number, for the same reason.
					this.phoneNumberInput = null;
					this.phoneNumber = null;
					this.identifyingCodeInput = null;
					this.changeSheetButton = null;
					this.codeImageView = null;
					break;
					
				}	
				// The login page, the account page and any other state use the default back
				// behaviour.
				default:
					return super.onKeyDown(keyCode, event);
			}
	
			return true;
		}
		
		return false;
		
	}
	
	/*** 触屏监听 ***/
	 
	@Override
	public void onClick(View v){
		
			// submit_button and next_step exist in several layouts, so those cases branch on
			// pageState to know which form is on screen.
			switch(v.getId()){
			case R.id.forget_password_textview:
	    		this.showPage(1);
				break;
			case R.id.submit_button:{
				if(this.pageState == 5){
						this.userNameValue = userNameInput.getText().toString();
						this.emailValue = emailInput.getText().toString();				
						HttpRequest r = new HttpRequest();
				    	// Nickname and email are URL-encoded through DialogUtil; the reply is
				    	// handled by case 58.
				    	r.addParam("nk", DialogUtil.urlEncode(this.userNameValue));
				    	r.addParam("el", DialogUtil.urlEncode(this.emailValue));
						r.addParam("muid", ApiConfig.deviceId);
				    	r.startRequest(ApiConfig.perfectUserUrl, this, 58);
				}
				else if(this.pageState == 6){
					
					this.originalPasswordValue = originalPasswordInput.getText().toString();
					this.newPasswordValue = newPasswordInput.getText().toString();
					this.repeatPasswordValue = repeatPasswordInput.getText().toString();
					
					// Checks run in order and stop at the first failure: original password
					// present, new password 6 to 16 digits, repeat present, then both equal. For
					// example "12345" fails on length and "abc123" fails the numeric check.
					if(originalPasswordValue.length() == 0 ){
						this.showAlert("修改密码", "请输入原始密码", "确定");
							break;

					}
					else if(newPasswordValue == null || newPasswordValue.length() < 6 || !DialogUtil.isNumeric(newPasswordValue) || newPasswordValue.length() > 16){
						this.showAlert("修改密码", "密码必须为6-16位数字", "确定");
						
						break;
					
					}
					else if(repeatPasswordValue.length() == 0 ){
						this.showAlert("修改密码", "请重复新密码", "确定");
						
						break;
					
					}
					if(!newPasswordValue.equals(repeatPasswordValue)){
						this.showAlert("修改密码", "密码输入前后不一致", "确定");
						break;
					}
				
						HttpRequest r = new HttpRequest();
				    	r.addParam("repass", newPasswordValue);
				    	r.addParam("pass", originalPasswordValue);
						r.addParam("muid", ApiConfig.deviceId);
				    	r.startRequest(ApiConfig.changePasswordUrl, this, 60);
									
				}
				else if(this.pageState == 7){
					
					this.transferPhone = transferPhoneInput.getText().toString();
					this.repeatTransferPhone = repeatTransferPhoneInput.getText().toString();
					this.transferAmount = transferAmountInput.getText().toString();
					
					// The repeated phone is only checked for being non-empty here; whether it
					// matches is checked after the amount checks.
					if(transferPhone == null || !DialogUtil.isNumeric(transferPhone)){
						this.showAlert("转账", "请输入正确手机号码", "确定");
						
						break;
					
					}
					else if(repeatTransferPhone.length() == 0){
						this.showAlert("转账", "请输入重复手机号", "确定");
						
						break;
					
					}
					else if(transferAmount == null || !DialogUtil.isNumeric(transferAmount)){
						this.showAlert("转账", "请输入转账金额", "确定");
						
						break;
					
					}else if(transferAmount.length() > 9){
						this.showAlert("转账", "金额输入错误,请重新输入", "确定");
						break;
					}else if(Integer.parseInt(transferAmount) > Integer.parseInt(DialogUtil.splitString(userInfo.getScore(), ".")[0])){
						this.showAlert("转账", "您账户余额不足,请重新输入", "确定");
						
						
						break;
						
					}else if(Integer.parseInt(transferAmount) <= 0){
						this.showAlert("转账", "金额输入错误,请重新输入", "确定");
						break;
					}
					// The two phones are compared after trimming, but the same-user check below
					// compares the untrimmed value with the stored phone.
					if((!transferPhone.trim().equals(repeatTransferPhone.trim()))){
						this.showAlert("转账", "转账号码输入前后不一致", "确定");
						break;
					}
					
					if(transferPhone.equals(AppState.getInstance().getItemData().getUrl())){
						
						this.showAlert("转账", "同一用户无法转帐", "确定");
							break;
								
					}
							
					HttpRequest r = new HttpRequest();
			    	r.addParam("pn", transferPhone);
			    	r.addParam("count", transferAmount);
					r.addParam("muid", ApiConfig.deviceId);
			    	r.startRequest(ApiConfig.transferUrl, this, 64);
					
							
				}
				else if(this.pageState == 8){
					this.answerText = answerInput.getText().toString();
					if(this.answerText.length() == 0 ){
						this.showAlert("密码保护", "请输入答案", "确定");
						break;
					}
					
					HttpRequest r = new HttpRequest();
					r.addParam("muid", ApiConfig.deviceId);
			    	// Sends the key that pairs with the selected label, together with the
			    	// URL-encoded answer; the reply is handled by case 62.
			    	r.addParam("hqt", questionKeys[selectedQuestionIndex]);
				    r.addParam("astr", DialogUtil.urlEncode(this.answerText));
				   
				    r.addParam("muid", ApiConfig.deviceId);
			    	r.startRequest(ApiConfig.saveHintQuestionUrl, this, 62);
									
				}
				
				break;
			}
			case R.id.change_a_sheet_link:{
				HttpRequest r = new HttpRequest();
		    	r.startRequest(ApiConfig.verifyUrl, this, 70);
				
				break;
			}
			
			case R.id.next_step:{
				
				if(this.pageState == 9){
					// The phone must pass the numeric check before it is sent; the case 66 reply
					// opens page 10 only when its level is 1.
					this.phoneNumber = this.phoneNumberInput.getText().toString();
					if(phoneNumber == null || !DialogUtil.isNumeric(phoneNumber)){
						this.showAlert("", "请输入正确手机号码", "确定");
							break;
					}
					
					HttpRequest r = new HttpRequest();
			    	r.addParam("phone", phoneNumber);
			    	r.startRequest(ApiConfig.mobileUserByPhoneUrl, this, 66);
				}
				else if(this.pageState == 10){
					this.hintAnswer = this.hintAnswerInput.getText().toString();
					this.identifyingCode = this.identifyingCodeInput.getText().toString();
					if(this.hintAnswer.length() == 0){
						this.showAlert("", "您还没有输入问题答案", "确定");
						break;	
					}else if(this.identifyingCode.length() == 0){
						this.showAlert("", "你还没有输入验证码", "确定");
						break;	
					}
					
					if(this.identifyingCode != null){
						// The typed code is compared on the device with SessionState.getName(); a
						// mismatch stops before any request, and only a match sends the answer
						// under code 67.
						if(!this.identifyingCode.equals(SessionState.getInstance().getName())){
							this.showAlert("", "验证码错误", "确定");
							break;	
						}
					}
					if(this.hintAnswer != null){
						HttpRequest r = new HttpRequest();
						r.addParam("muid", ApiConfig.deviceId);
				    	r.addParam("hintAnswer", DialogUtil.urlEncode(this.hintAnswer));
						r.startRequest(ApiConfig.resetPasswordUrl, this, 67);
						}
					
				}
				else if(this.pageState == 11){
					// Page 11 checks the phone, then the code's presence, then the code against
					// SessionState.getName(), and only then sends the phone under code 68.
					this.phoneNumber = this.phoneNumberInput.getText().toString();
					this.identifyingCode = this.identifyingCodeInput.getText().toString();
					if(this.phoneNumber == null || !DialogUtil.isNumeric(phoneNumber)){
						this.showAlert("", "请您输入正确手机号", "确定");
						break;
					}else if(this.identifyingCode.length() == 0){
						this.showAlert("", "您输入的验证码为空", "确定");
						break;
					}else if(this.identifyingCode != null){
						if(!this.identifyingCode.equals(SessionState.getInstance().getName())){
							this.showAlert("", "验证码错误", "确定");
							break;	
						}
					}
					
					if(this.phoneNumber != null){

						HttpRequest r = new HttpRequest();
				    	r.addParam("phone", phoneNumber);
						r.startRequest(ApiConfig.findPasswordByEmailUrl, this, 68);
						
					}
				}
				break;
				
			}
			
			
			case R.id.login_button:{
				// Both fields are read again at click time because the values taken in showPage(4)
				// are only the initial text.
				phone = phoneInput.getText().toString();
				
				password = passwordInput.getText().toString();
				if(phone == null || !DialogUtil.isNumeric(phone)){
						this.showAlert("登录提示", "请输入正确手机号码", "确定");
						
						break;
					
				}else if(password == null || password.length() < 6 || !DialogUtil.isNumeric(password)){
						this.showAlert("登录提示", "密码必须为6-16位数字", "确定");
						
						break;
					
				}
				HttpRequest r = new HttpRequest();
				r.addParam("pe", phone);
			    r.addParam("pass", password);
			    r.startRequest(ApiConfig.userLoginUrl, this, 56);
			    Log.i("url", ApiConfig.userLoginUrl);
				break;
			}
			
			// The reply to this request is handled by case 65, which opens the recovery menu.
			case R.id.forget_password_button:{
				HttpRequest r = new HttpRequest();
				r.addParam("muid", ApiConfig.deviceId);
		    	r.startRequest(ApiConfig.backPasswordUrl, this, 65);
				break;
			}
			
			// Sends the device id; the case 59 reply then opens the registration page.
			case R.id.register_free:{
				HttpRequest r = new HttpRequest();
				r.addParam("muid", ApiConfig.deviceId);
		    	r.startRequest(ApiConfig.getPhoneUrl, this, 59);
				break;
			}
			
			// registerPassword is kept in a field, not a local, so the registration request sent
			// after the confirmation dialog can read it. The length and digit rules are applied to
			// the repeated entry, and equality then carries them over to the first.
			case R.id.agree_on_button:{
				registerPassword = registerPasswordInput.getText().toString();
				String repeatPassword = repeatRegisterPasswordInput.getText().toString();
				if(registerPassword.length() == 0){
					
					this.showAlert("注册", "请输入登录密码", "确定");
					break;
				
				}
				else if(repeatPassword == null || repeatPassword.length() < 6 || !DialogUtil.isNumeric(repeatPassword) || repeatPassword.length() > 16){
						this.showAlert("注册", "密码必须为6-16位数字", "确定");
						
						break;
					
				}
				if(!registerPassword.equals(repeatPassword)){
					this.showAlert("注册", "前后两次密码输入不一致", "确定");
					break;
				}
				
				new AlertDialog.Builder(this)
				.setTitle("注册")
				.setMessage("确认向阅星发送一条注册信息?")
				.setPositiveButton("确定",
						new LoginFirstRegisterListener(this))
				 .setNegativeButton("取消",
							new LoginFirstCancelListener(this))
				.create().show();
				
				break;
			}
			
				
			case R.id.password_protect_question:
				this.showPage(9);
			break;
				
			case R.id.register_email:
				this.showPage(11);
		    	break;
			
			// Asks for confirmation first; PasswordRecoveryListener handles the positive button,
			// and the case 69 reply shows the SMS notice.
			case R.id.sms_reset:
				
				new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage("确认向阅星发送一条信息找回密码?")
				.setPositiveButton("确定",
						new PasswordRecoveryListener(this))
				.setNegativeButton("取消",
						new LoginFirstCancelListener(this)).create().show();
		    			    	
		    	
				break;	
		
			
			
			case R.id.customer_service:
				// Dials the number that SessionState holds as its label.
				DialogUtil.callPhone(this, SessionState.getInstance().getLabel());
			break;
				
			case R.id.perfect_Info_button:
				this.showPage(5);
				break;
				
			case R.id.alter_password_button:
				this.showPage(6);
				
				break;
				
			case R.id.transfer_accounts_button:
				this.showPage(7);
				break;
				
			// The questions are fetched first; page 8 opens only from the case 61 reply.
			case R.id.protect_password_button:		
				HttpRequest r = new HttpRequest();
				r.addParam("muid", ApiConfig.deviceId);
		    	r.startRequest(ApiConfig.getQuestionUrl, this, 61);
				break;
				
			case R.id.change_phone_login_button:

				showPage(4);
			break;
			
		}
	}
	
	/**
	 * selectedIndex 1 opens password recovery and 2 opens registration, and each resets it to 0 so
	 * the next launch uses the stored-phone check. With 0, a stored phone that is null, empty or
	 * "-1" leads to the login page, and any other value leads to the account page.
	 */
	@Override
	public void onCreate(Bundle data) {
		super.onCreate(data);
		
		if(AppConfig.selectedIndex != 0){
			
			if(AppConfig.selectedIndex == 1){
				AppConfig.selectedIndex = 0;
				this.showPage(1);
			}else if(AppConfig.selectedIndex == 2){
				AppConfig.selectedIndex = 0;
				this.showPage(2);
			}
			
		}else{
		
			String mobleId = AppState.getInstance().getItemData().getUrl();
		
			if(mobleId == null || mobleId.equals("") || mobleId.trim().equals("-1")){
			
				this.showPage(4);
		
			}else{
	
				this.showPage(3);
			
			}
	
		}
	}
}
