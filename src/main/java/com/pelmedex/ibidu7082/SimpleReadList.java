/*
 * Shows a list of news entries flattened from AppState's chapter data, and runs the login,
 * registration and SMS-recharge dialogs that stand in front of paid entries. onCreate sends the
 * page request with id 3, and every HTTP reply comes back through onDataReceived. That method
 * switches on the request id, parses the payload through ResponseParser, and then takes the next
 * step: filling the list and ad flipper, sending a follow-up request, or starting another
 * activity. Click handlers and the reply switch share dialog state through fields (progressDialog,
 * alerClick, spinner indices, keys/moneyList, itemIndex), so the recharge dialog must be opened by
 * onItemClick before its spinners and affirm button are used.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as the listener for its own dialogs, buttons, list rows, menu and HTTP replies. The integer
 * id passed to each startRequest call selects which branch of onDataReceived handles that
 * request's reply.
 */
public class SimpleReadList extends Activity implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, MenuActionListener, DataCallback {

	private ListView					listView		= null;
	
	/**
	 * Row maps built by buildReadList; onItemClick and reply 73 index them by list position.
	 */
	@SuppressWarnings("unchecked")
	List items = null;
	
	/**
	 * Set by the constructor, so it holds the most recently constructed instance.
	 */
	private static SimpleReadList instance;
	
	private String phone = null;
	private String password = null;
	
	AlertDialog alerClick = null;
	private View paymentVidew = null;
	
	private EditText loginPhone;
	private EditText loginPassword;
	
	private Spinner provinceSpinner;
	private Spinner moneySpinner;
	
	private ArrayAdapter provinceAdapter;
	private ArrayAdapter moneyAdapter;
	
	private String [] moneyList = new String[0];
	/**
	 * Spinner selections, updated through the listeners set in onItemClick; the affirm button
	 * indexes AppConfig.channelIds with provinceIndex and keys with moneyIndex.
	 */
	int provinceIndex;
	int moneyIndex;
	private String[] keys = new String[0];
	private Hashtable pidNames;
	
	private MenuView					menuView;
	/** 广告id列表 */
	public static String[] adIds = {"-1"};
	/**
	 * Shared by every branch that shows a wait dialog; later replies dismiss whichever one was
	 * stored last.
	 */
	Dialog progressDialog;
	/**
	 * Only the login request and the recharge check are stored here, and they are the only
	 * requests onDismiss can cancel.
	 */
	HttpRequest request;
	
	
	
	public SimpleReadList() {
		instance = this;
	}
	
	/**
	 * Returns the stored instance, constructing one only when no instance exists yet.
	 */
	public static synchronized SimpleReadList getInstance() {
		if (instance == null) {
			instance = new SimpleReadList();
		}
		return instance;
	}
	
	/**
	 * The positive button is wired to a ReadListDismissListener instead of just closing the
	 * dialog.
	 */
	private void showAlert(String title, String content, String confirm) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SimpleReadList.this);
		Dialog dialog = builder.setTitle(title).setMessage(content).setPositiveButton(confirm, new ReadListDismissListener(this)).create();
		dialog.show();
	}
	
	// 构建新闻展示列表
	@SuppressWarnings("unchecked")
	private static List buildReadList() {
		List readlist = new ArrayList();
		// Chapter keys are looked up as the strings "1" to "n", where n is the chapter count; with
		// 3 chapters the keys are "1", "2" and "3". A missing or empty key is skipped, and items
		// keep chapter order followed by array order.
		for (int i = 1; i < AppState.getInstance().getChapters().size() + 1; i++) {
			NewsItem[] item1 = (NewsItem[]) AppState.getInstance().getChapters().get(String.valueOf(i));
			if ((item1 != null) && (item1.length > 0)) {
				for (int j = 0; j < item1.length; j++) {
					HashMap map = new HashMap();
					map.put("title", item1[j].getTitle());
					map.put("nid", item1[j].getNid());
					map.put("type", item1[j].getType());
					map.put("in", item1[j].getIn());
					// Stored as a string; onItemClick parses it back with Integer.parseInt and
					// treats 1 as a paid entry, and reply 73 sets it to "0".
					map.put("fee_point", String.valueOf(item1[j].getOrder()));
					map.put("adids", item1[j].getAdIds());

					readlist.add(map);
				}
			}
		}
		return readlist;
	}

	@Override
	public final void onSelected(int viewId) {
		// The handled ids are the same five ids that onCreate hands to the menu through menuIds;
		// any other id does nothing.
		switch (viewId) {
			case 16:
				Intent intent = null;
				intent = new Intent();
				// With CLEAR_TOP, if OriginalActivity is already in the task, the activities above
				// it are finished and it is brought to the front.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, OriginalActivity.class);
				this.startActivity(intent);
				break;
			case 15:
				DialogUtil.sendSms(getResources().getString(R.string.recommand), this);
				break;
			case 2:
				intent = new Intent();
				intent.setClass(this, IssueListActivity.class);
				this.startActivity(intent);
				break;
			case 17:
				intent = new Intent();
				intent.setClass(this, SetActivity.class);
				this.startActivity(intent);
				break;
			case 28:
				// The back press goes straight to the base class, bypassing this class's onKeyDown.
				super.onBackPressed();
				break;
			default:
				break;
		}
	}

	private int[] menuIds = { 16, 15, 2, 17, 28 };
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onDataReceived(byte[] data, int id, Object target) {
		// A null or empty reply returns before the switch, so no branch runs for it.
		if (data == null || data.length <= 0) {
			return;
		}
		switch (id) {
			case 71:
				try {
					// Parse failures are only logged, so each branch goes on with whatever
					// AppState already held.
					ResponseParser.getInstance().parseSmsConfig(data);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				SmsConfig conf = AppState.getInstance().getSmsConfig();
				// Without SMS config names there is nothing to confirm, so the code goes straight
				// to the recharge check (reply 52) behind a wait dialog.
				if (conf == null || conf.getNames() == null) {
					progressDialog = DialogUtil.createProgressDialog(this, "充值检测", "正在检测结果,请稍候...", SimpleReadList.this);
					progressDialog.show();
					checkRechargeResult();
					return;
				}
				
				new AlertDialog.Builder(this).setTitle("短信充值")
						.setMessage(conf.getTitle())
						.setPositiveButton("确定", new RefreshAllListener(this))
						.setNegativeButton("取消", new ReadListDismissListener(this)).create().show();
				break;
				
			case 22:
				try {
					ResponseParser.getInstance().parseUser(data);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				// The target is the tag set on the request: "2" comes from the register button and
				// requests id 59, "1" comes from forget-password and requests id 65, and any other
				// tag sends nothing.
				if (target.equals(String.valueOf(2))) {
					HttpRequest httpRequest = new HttpRequest();
					httpRequest.addParam("muid", ApiConfig.deviceId);
					httpRequest.startRequest(ApiConfig.getPhoneUrl,this, 59);
				} else if (target.equals(String.valueOf(1))) {
					HttpRequest httpRequest = new HttpRequest();
					httpRequest.addParam("muid", ApiConfig.deviceId);
					httpRequest.startRequest(ApiConfig.backPasswordUrl, this, 65);
				}
				
				break;
			case 3:
				try {
					ResponseParser.getInstance().parsePageNews(data);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				// Each page reply rebuilds items and sets a new adapter, so the old rows are
				// replaced rather than appended to.
				items = buildReadList();
				
				SimpleReadAdapter adapter = new SimpleReadAdapter(SimpleReadList.this, this);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				
				
				// The page flipper is emptied and hidden first; each ad reply (72) then adds one
				// view and shows the flipper again.
				if (flipper != null) {
					flipper.removeAllViews();
					flipper.setVisibility(View.GONE);
				}
				if ((adIds != null) && (adIds.length > 0)) {
					for (int i = 0; i < adIds.length; i++) {
						if (!(adIds[i]).equals("-1")) {
							HttpRequest httpRequest = new HttpRequest();
							httpRequest.addParam("muid", ApiConfig.deviceId);
							httpRequest.addParam("adid", adIds[i]);
							httpRequest.addParam("pt", String.valueOf(1));
							httpRequest.addParam("ct", "400");
							// The tag carries the ad id back as the target, and reply 72 uses it
							// to find the AdItem in AppState's cache map.
							httpRequest.tag = adIds[i];
							httpRequest.startRequest(ApiConfig.adClickUrl, this, 72);
						}
					}
				}
				
				pidNames = AppState.getInstance().getItemData().getExtras();
				if (pidNames != null && !pidNames.isEmpty()) {
					// keys and moneyList are filled from one pass over the same Enumeration, so
					// moneyList[i] is the label shown in the money spinner and keys[i] is its pid.
					// The affirm button relies on that pairing when it reads keys[moneyIndex]. An
					// empty or null pidNames leaves both arrays as they were, which is empty before
					// the first fill.
					keys = new String[pidNames.size()];
					moneyList = new String [keys.length];
					
					Enumeration e = pidNames.keys();
					int counter = 0;
					while (e.hasMoreElements()) {
						keys[counter] = (String) e.nextElement();
						moneyList[counter] = (String) pidNames.get(keys[counter]);
						counter++;
					}
				}
				
				break;
			case 59:
				try {
					ResponseParser.getInstance().parseWapUrl(data);
				} catch (Exception e) {
					try {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				// Replies 59 and 65 differ only in the parser they call; both close the wait
				// dialog, set state 1 and open SpaceView.
				AppState.getInstance().setState(1);
				Intent intent = new Intent();
				intent.setClass(this, SpaceView.class);
				this.startActivity(intent);
				break;
			case 65:
				try {
					ResponseParser.getInstance().parseMtPhone(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				AppState.getInstance().setState(1);
				intent = new Intent();
				intent.setClass(this, SpaceView.class);
				this.startActivity(intent);
				break;
			case 56: 
				try {
					ResponseParser.getInstance().parseUserResult(data);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The device id is saved under userIdKey before the level is checked, so it is
				// stored on every login reply.
				AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);
				if (SessionState.getInstance().getLevel() == 0) {
					showAlert("", SessionState.getInstance().getMessage(), "确定");
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(SimpleReadList.this);
					builder.setTitle("登录检测").setMessage("登陆成功!").setPositiveButton("确定", new ConfirmDismissListener(
						SimpleReadList.this));
					builder.create().show();
				}
				
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				break;
			case 52:   
				try {
					ResponseParser.getInstance().parseLoginUser(data);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				AppSettings.save(this, AppSettings.userIdKey, ApiConfig.deviceId);
				MessageState result = AppState.getInstance().getMessageState();
				// When the flag is false, a CountdownThread is started and the method returns
				// early; the wait dialog stays up and no result alert is shown.
				if (!result.isFlag()) {
					count = true;
					Thread t = new CountdownThread(this);
					t.start();
					return;
				}
				
				showAlert("充值结果", result.getMessage(), "确定");
				
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				
				break;
			case 72:
				try {
					ResponseParser.getInstance().parseAdData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				AdItem item = (AdItem) AppState.getInstance().getCacheMap().get(target.toString());
				// While the recharge dialog is showing, the ad goes into the dialog's flipper and
				// notice instead of the page flipper, and the method returns before reaching the
				// page flipper.
				if (alerClick != null && alerClick.isShowing()) {
					if (item != null && dialogFlipper != null) {
						// Type 0 is shown as its subtitle text and any other type as its image
						// stretched with FIT_XY; in both cases the view's tag holds the AdItem.
						if (item.getType() != 0) {
							ImageView imageView = new ImageView(this);
							imageView.setImageBitmap(item.getImage());
							imageView.setTag(item);
							imageView.setScaleType(ScaleType.FIT_XY);
							dialogFlipper.addView(imageView);
						} else {
							TextView textView = new TextView(this);
							textView.setTag(item);
							textView.setText(item.getSubtitle());
							dialogFlipper.addView(textView);
						}
						
						adNotice.setVisibility(View.VISIBLE);
						dialogFlipper.setVisibility(View.VISIBLE);
					}
					return;
				}
				
				if (item != null && flipper != null) {
					if (item.getType() != 0) {
						ImageView imageView = new ImageView(this);
						imageView.setImageBitmap(item.getImage());
						imageView.setTag(item);
						imageView.setScaleType(ScaleType.FIT_XY);
						flipper.addView(imageView);
					} else { 
						TextView textView = new TextView(this);
						textView.setTag(item);
						textView.setText(item.getSubtitle());
						flipper.addView(textView);
					}
					flipper.setVisibility(View.VISIBLE);
				}
				
				break;
			case 73:
				try {
					ResponseParser.getInstance().parseAds(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				Intent intent2 = new Intent();
				intent2.setClass(this, AdvertiseViewAcitvity.class);
				startActivity(intent2);
				
				if (alerClick != null && alerClick.isShowing()) {
					alerClick.dismiss();
				}
				
				// After setUpdated(true), the !isUpdated() test in onItemClick fails, so no entry
				// is treated as paid from then on.
				AppState.getInstance().setUpdated(true);
				// itemIndex is -1 until a row has been clicked; otherwise the clicked row's
				// fee_point becomes "0".
				if (itemIndex != -1) {
					((HashMap) items.get(itemIndex)).put("fee_point", "0");
				}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * Set to true each time reply 52 starts a CountdownThread.
	 */
	boolean count = true;
	int param = 3;
	
	/**
	 * Confirm goes to RetestConfirmListener and cancel goes to ReadListDismissListener.
	 */
	public final void showRechargeIncomplete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog = builder.setTitle("充值结果").setMessage("充值未完成,是否继续检测充值结果?")
				.setPositiveButton("确定", new RetestConfirmListener(this)).setNegativeButton("取消", new ReadListDismissListener(this)).create();
		dialog.show();
	}
	
	// 检测充值结果
	public final void checkRechargeResult() {
		// Resends the pid and aid values that the affirm button last wrote into ApiConfig.areaCode
		// and ApiConfig.language, so the check covers the last chosen amount and channel.
		HttpRequest httpReuqest = new HttpRequest();
		httpReuqest.addParam("muid", ApiConfig.deviceId);
		httpReuqest.addParam("mid", ApiConfig.clientType);
		httpReuqest.addParam("pid", ApiConfig.areaCode);
		httpReuqest.addParam("aid", ApiConfig.language);
		
		// Stored so that onDismiss can cancel it.
		request = httpReuqest;
		httpReuqest.startRequest(ApiConfig.orderContentReadUrl, this, 52);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_button:
				phone = loginPhone.getText().toString();
				password = loginPassword.getText().toString();
				// The phone must pass DialogUtil.isNumeric, and the password must have at least 6
				// characters that pass isNumeric; for example, "12345" fails on length.
				if ((phone == null) || !(DialogUtil.isNumeric(phone))) {
					this.showAlert("登录提示", "请输入正确手机号码", "确定");
					return;
				} else if ((password == null) || (password.length() < 6) || !(DialogUtil.isNumeric(password))) {
					this.showAlert("登录提示", "密码必须为6-16位数字", "确定");
					return;
				}

				progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage,
					this);
				progressDialog.show();
				
				HttpRequest httpRequest = new HttpRequest();
				httpRequest.addParam("pe", phone); 
				httpRequest.addParam("pass", password);

				request = httpRequest;
				httpRequest.startRequest(ApiConfig.userLoginUrl, this, 56);

				Log.i("url", ApiConfig.userLoginUrl);
				break;
			case R.id.forget_password_button:
				// selectedIndex and the request tag both mark forget-password as 1 and register as
				// 2; the tag then picks the follow-up request in reply 22.
				AppConfig.selectedIndex = 1;
				progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage,
					this);
				progressDialog.show();
				
				HttpRequest userRequest = new HttpRequest();
				userRequest.addParam("muid", ApiConfig.deviceId);
				userRequest.addParam("mid", ApiConfig.clientType);
				userRequest.addParam("im", "0");

				userRequest.tag = String.valueOf(1);
				userRequest.startRequest(ApiConfig.readerSpaceUrl, this, 22);
				break;
			case R.id.register_free:
				AppConfig.selectedIndex = 2;
				progressDialog = DialogUtil.createProgressDialog(this, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage,
					this);
				progressDialog.show();
				
				userRequest = new HttpRequest();
				userRequest.addParam("muid", ApiConfig.deviceId );
				userRequest.addParam("mid", ApiConfig.clientType);
				userRequest.addParam("im", "0");
				
				userRequest.tag = String.valueOf(2);
				userRequest.startRequest(ApiConfig.readerSpaceUrl, this, 22);
				break;
			case R.id.affirm_recharge_button: 
				// keys stays empty until a page reply has filled it from pidNames, and the button
				// does nothing in that case.
				if (keys.length == 0) {
					break;
				}
				HttpRequest httpReuqest = new HttpRequest();
				httpReuqest.addParam("muid", ApiConfig.deviceId);
				httpReuqest.addParam("mid", ApiConfig.clientType);
				// The chosen pid and channel are written back into ApiConfig so that
				// checkRechargeResult can send them again later.
				ApiConfig.areaCode = keys[moneyIndex];
				httpReuqest.addParam("pid", ApiConfig.areaCode);
				httpReuqest.addParam("aid", AppConfig.channelIds[provinceIndex]);
				ApiConfig.language = AppConfig.channelIds[provinceIndex];
				
				httpReuqest.startRequest(ApiConfig.smsContentReadUrl, this, 71);
				break;
			default:
				break;
		}
	}
	
	private View rootView;
	private TextView adNotice;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if a window feature
		// is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.simple_read_list_layout);

		// The same background load and apply is repeated in onRestart.
		IbiduApplication.loadBackground(this, 0);
		rootView = findViewById(R.id.root);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
		flipper = (ViewFlipper)findViewById(R.id.vf_flipper);
		flipper.setOnClickListener(new AdvertiseClickListener(this));
		
		menuView = (MenuView) findViewById(R.id.gridview);
		menuView.setListener(this);
		menuView.setItems(menuIds);
		
		listView = (ListView) findViewById(R.id.listview);
		
		// The initial page request; its reply (id 3) fills the list, the ads and the recharge
		// amounts.
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.addParam("muid", ApiConfig.deviceId);
		httpRequest.addParam("miid", ApiConfig.channelId);
		httpRequest.addParam("mid", ApiConfig.clientType);		
		httpRequest.addParam("ct", "400");
		httpRequest.addParam("me", "0");
		
		httpRequest.startRequest(ApiConfig.columnReadUrl, this, 3);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the request last stored in request is cancelled, whichever dialog is dismissed.
		if (request != null) {
			request.cancel();
		}
	}
	
	private ViewFlipper flipper = null;
	
	private View loginView = null;
	AlertDialog loginDialog = null;
	private ViewFlipper dialogFlipper = null;
	
	int itemIndex = -1;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	Handler handler = new ListHandler(this);
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.i("sensor", "position=============" + position);
		Log.i("sensor", "id===================" + id);
		
		Intent intent = new Intent(this, NewsContentView.class);
		Bundle bundle = new Bundle();
		String nid = (String) ((HashMap) items.get(position)).get("nid");
		String feePoint = (String) ((HashMap) items.get(position)).get("fee_point");
		this.itemIndex = position;
		// An entry counts as paid when the item data type is not 1, fee_point is 1 and AppState is
		// not marked updated. A null or "-1" URL then leads to the login dialog; any other URL
		// leads to the recharge dialog.
		if (AppState.getInstance().getItemData().getType() != 1 && Integer.parseInt(feePoint) == 1 && !AppState.getInstance().isUpdated()) {
			if (AppState.getInstance().getItemData().getUrl() == null
					|| AppState.getInstance().getItemData().getUrl().equals("-1")) {
				loginView = LayoutInflater.from(this).inflate(R.layout.login_first, null);
				loginDialog = new AlertDialog.Builder(SimpleReadList.this).setTitle("登录").setView(loginView).create();
				loginDialog.show();
				
				// These fields are read by onClick when the login button is pressed, so they must
				// be bound before any button can fire.
				loginPhone = (EditText) loginView.findViewById(R.id.entry_phone);
				loginPassword = (EditText) loginView.findViewById(R.id.entry_password);
				
				((Button) loginView.findViewById(R.id.login_button)).setOnClickListener(this);
				((Button) loginView.findViewById(R.id.forget_password_button)).setOnClickListener(this);
				((Button) loginView.findViewById(R.id.register_free)).setOnClickListener(this);
				return;
			}
			
			paymentVidew = LayoutInflater.from(this).inflate(R.layout.sms_recharge, null);
			alerClick = new AlertDialog.Builder(this).setTitle("订阅").setView(paymentVidew).create();
			alerClick.show();
			
			provinceSpinner = (Spinner) paymentVidew.findViewById(R.id.place_spinner);
			// The spinner position is used as an index into AppConfig.channelIds, so provinces and
			// channelIds must line up by index.
			provinceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, AppConfig.provinces);
			provinceAdapter.setDropDownViewResource(R.layout.spinner_style);
			provinceSpinner.setAdapter(provinceAdapter);
			provinceSpinner.setOnItemSelectedListener(new ReadListSelectListener(this));
			
			moneySpinner = (Spinner) paymentVidew.findViewById(R.id.money_spinner);
			// Uses moneyList as it is at this moment; before any page reply it is empty, and so is
			// the spinner.
			moneyAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, moneyList);
			moneyAdapter.setDropDownViewResource(R.layout.spinner_style);
			moneySpinner.setAdapter(moneyAdapter);
			moneySpinner.setOnItemSelectedListener(new ReadListSpinnerListener(this));
			
			Button affirmButton = (Button) paymentVidew.findViewById(R.id.affirm_recharge_button);
			affirmButton.setOnClickListener(this);
			
			dialogFlipper = (ViewFlipper) paymentVidew.findViewById(R.id.vf_flipper);
			adNotice = (TextView) paymentVidew.findViewById(R.id.read_ad_notice);
			
			// The notice and flipper stay hidden until the first ad reply arrives while this
			// dialog is showing.
			adNotice.setVisibility(View.GONE);
			if (dialogFlipper != null) {
				dialogFlipper.removeAllViews();
				dialogFlipper.setVisibility(View.GONE);
			}
			
			// These are the same ad requests as in reply 3, but they use AppState's tags, and
			// their replies land in the dialog flipper because alerClick is showing.
			String [] tags = AppState.getInstance().getTags();
			if ((tags != null) && (tags.length > 0)) {
				for (int i = 0; i < tags.length; i++) {
					if (!(tags[i]).equals("-1")) {
						HttpRequest httpReuqest = new HttpRequest();
						httpReuqest.addParam("muid", ApiConfig.deviceId);
						httpReuqest.addParam("adid", tags[i]);
						httpReuqest.addParam("pt", String.valueOf(1));
						httpReuqest.addParam("ct", "400");
						httpReuqest.tag = tags[i];
						httpReuqest.startRequest(ApiConfig.adClickUrl, this, 72);
					}
				}
				// With more than one tag, the dialog's flipper cycles every 4000 ms.
				if (tags.length > 1) {
					dialogFlipper.startFlipping();
					dialogFlipper.setFlipInterval(4000);
					dialogFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
					dialogFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				}
			}
			
			dialogFlipper.setOnClickListener(new ReadListPurchaseListener(this));
			
			return;
		}
		
		// Entries whose nid trims to "-1" do nothing on click.
		if (!nid.trim().equals("-1")) {
			bundle.putString("title", (String) ((HashMap) items.get(position)).get("title"));
			bundle.putString("nid", nid);
			bundle.putBoolean("hw", false);
			bundle.putString("type", (String) ((HashMap) items.get(position)).get("type"));
			// The cast unboxes the stored value, so it must be an Integer.
			bundle.putInt("in", (Integer) ((HashMap) items.get(position)).get("in"));
			bundle.putStringArray("adids", (String[]) ((HashMap) items.get(position)).get("adids"));
			intent.putExtra("android.intent.extra.newsTitle", bundle);
			startActivity(intent);
		}
	}
	
	
	// Swallows the menu key; every key event is reported as handled
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU: 
				break;
			default:
				super.onKeyDown(keyCode, event);
		}

		return true;
	}


	@Override
	protected void onRestart() {
		// Logs the lifecycle step under the class name.
		Log.i("SimpleReadList", new StringBuilder().append(">>>>>").append("onRestart").toString());
		super.onRestart();
		IbiduApplication.loadBackground(this, 0);
		rootView.setBackgroundDrawable(IbiduApplication.backgroundDrawable);
		
		// Closes any wait dialog still open from before the activity was left.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
}
