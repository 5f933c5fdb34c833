package com.pelmedex.ibidu7082;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The view is its own click listener for the dialog buttons and its own DataCallback, so every
 * HTTP response lands in onDataReceived. It is also the dismiss listener of the progress dialogs
 * it creates, so dismissing one cancels currentRequest.
 */
public class OriginalEditionView extends View implements
        DialogInterface.OnDismissListener, View.OnClickListener, DataCallback {

    private static String TAG = "OriginalEditionView";

    // 翻页状态: 0 不翻页, 1 上一页, 2 下一页
    public static int turnState = 0;

    /**
     * Recomputed on every curl frame in onDraw. isPastThreshold reads it on release, and onDraw
     * uses a quarter of it as the width of the shadow along the fold.
     */
    private float dragDistance;// mTouch与页角的距离
    /**
     * Built in init from a colour matrix that scales each RGB channel by 0.55, adds 80, and scales
     * alpha by 0.2. A white pixel becomes about 220 and a black one 80, each at a fifth of its
     * alpha, so the reflected back of the flap looks pale and see-through.
     */
    private ColorMatrixColorFilter cmFilterLight;// 亮滤镜
    /**
     * Holds the reflection, rebuilt on each frame from mMatrixArray, that draws the flap's back as
     * a mirror image across the fold.
     */
    private Matrix mMatrix;
    /**
     * True when the dragged corner is bottom-left or top-right. onDraw uses it to pick which side
     * of each fold line gets a shadow and which gradient direction to use.
     */
    private boolean mIsRTandLB;
    /**
     * Diagonal of the landscape screen. It is used as the length of every shadow strip, so a strip
     * still reaches across the page after it is rotated to any angle.
     */
    private float diagonalLength;// 对角线长度

    /**
     * Goes from opaque dark to fully transparent. It is used for the shadow cast on the next page
     * along the fold.
     */
    private int[] darkShadowColors;
    /** Colors used in the page-fold shadow gradients */
    private int[] mFolderShadowColors;

    /**
     * The dark pair shades the next page beside the fold, the light pair shades the flap's back,
     * and the four folder drawables shade the two edges of the lifted flap. In each pair
     * mIsRTandLB picks the direction.
     */
    private GradientDrawable darkGradientLtr;
    private GradientDrawable darkGradientRtl;
    private GradientDrawable lightGradientLtr;
    private GradientDrawable lightGradientRtl;
    private GradientDrawable mFolderShadowDrawableBT;
    private GradientDrawable mFolderShadowDrawableTB;
    private GradientDrawable mFolderShadowDrawableLR;
    private GradientDrawable mFolderShadowDrawableRL;

    /**
     * Drives the release animation started in animateTurn. computeScroll copies its current
     * position into mTouch until it finishes, and ACTION_DOWN aborts it.
     */
    private Scroller mScroller;
    private float dashPhase;
    /**
     * Background of the title label drawn over the selected news region.
     */
    private Drawable selectedBackground;
    /**
     * Replaced by a new TextView on every frame that has a valid selection. It is laid out by hand
     * and drawn straight into bufferCanvas without being attached to a window.
     */
    private TextView selectionLabel;
    private float textAscent;

    private EditText phoneInput;// 手机号输入框
    private EditText passwordInput;// 密码输入框
    /**
     * Shared by the login, password, registration and recharge flows; each flow replaces it. Its
     * dismiss listener is this view, so closing it cancels currentRequest.
     */
    Dialog progressDialog;
    /**
     * Set by onClick and requestRechargeStatus, but not by the page or ad requests. onDismiss
     * cancels only this one request.
     */
    HttpRequest currentRequest;
    /**
     * Told to refresh when a page load ends, whether it succeeded, failed to parse, or came back
     * empty.
     */
    private Refreshable pageListener;
    /**
     * Channel id given to loadOriginalPage. Null or "0" falls back to ApiConfig.channelId, both
     * for the request and, after case 26, in the field itself.
     */
    private String originalId;
    /**
     * Receives every non-null touch event in onTouchEvent before the action switch runs.
     */
    private GestureDetector gestureDetector;
    /**
     * Draws the mirrored back of the flap. cmFilterLight is set on it only for that one draw call.
     */
    private Paint shadowPaint;// 书页的阴影
    /**
     * Gets the bitmap of each loaded page. onDraw reads its width and height to keep the title
     * label inside the page, so it must be non-null once a page with items is drawn.
     */
    private Bitmap currentPage;// 当前原版页对应的图象
    /**
     * restorePage copies it back into currentPage.
     */
    private Bitmap pageBackup;// 备份的原版页
    private int pageMargin;
    private RectF pageRect;// 原版页范围
    private int pageWidth;
    private int touchThreshold;
    private int edgeWidth;
    private boolean hasPage;// 是否有当前页的文档
    private Path path0;
    private Path path1;
    /**
     * Set by loadOriginalPage. It is cleared when the page response fails to parse or comes back
     * empty, when a cached page is shown, and when a what-8 image response arrives. On a cache
     * miss it stays true until the what-8 response.
     */
    private boolean isLoading;// 是否处于加载状态
    /**
     * Wraps pageBitmap, so everything onDraw composes here ends up in pageBitmap. That bitmap is
     * then blitted and also serves as the front page in the curl.
     */
    private Canvas bufferCanvas;// 缓冲帆布
    /**
     * Page decoded from the local cache in case 26. It is scaled to the landscape screen size when
     * its size differs.
     */
    private Bitmap fetchedPage;// 获得的原版页数据

    /**
     * Position and size of the title label, recomputed on each frame from the selected item and
     * the page bounds.
     */
    private int labelX;
    private int labelY;
    private int labelWidth;
    private int labelHeight;
    /**
     * Pixel size from a dimension resource. It sets lineHeight in init and is used to measure
     * titles in onDraw.
     */
    private int textSize;
    Context context;

    private Spinner placeSpinner;
    private Spinner moneySpinner;
    private ViewFlipper adFlipper;
    private TextView adNotice;
    private ArrayAdapter placeAdapter;
    private ArrayAdapter moneyAdapter;
    /**
     * Read by the recharge button: productIndex indexes AppConfig.channelIds and priceIndex
     * indexes priceNames, neither with a bounds check.
     */
    int productIndex;
    int priceIndex;
    /**
     * Extras of the current item data. Case 26 copies them into the parallel arrays priceNames and
     * priceValues.
     */
    private Hashtable priceTable;

    /**
     * Taken from every non-null touch event before the gesture detector sees it. They are
     * package-private, so other classes in the package can read them.
     */
    float touchX;
    float touchY;// 拖拽点

    /**
     * mPath0 outlines the lifted part of the page: both curves, the touch point and the corner.
     * mPath1 is reset and reused for four different shapes in one frame.
     */
    private Path mPath0;
    private Path mPath1;

    private float mMiddleX;
    private float mMiddleY;
    private float mDegrees;

    /**
     * The 320 x 480 defaults are replaced in init by AppConfig.screenHeight as width and
     * AppConfig.screenWidth as height, the landscape swap used throughout.
     */
    private int screenWidth = 320;
    private int screenHeight = 480;
    private int mCornerX = 0;// 拖拽点对应的页脚
    private int mCornerY = 0;// 拖拽点对应的页角

    /**
     * Backing bitmap of bufferCanvas, created once in init and recycled in release. backBitmap is
     * drawn under the fold and falls back to defaultPage when null.
     */
    private Bitmap pageBitmap = null;
    private Bitmap backBitmap = null;

    /**
     * The fold point. ACTION_DOWN sets it to the finger, computeScroll sets it to the scroller
     * position, the snap-back sets it to the corner, and onDraw may pull it toward the corner to
     * keep the fold on screen.
     */
    PointF mTouch = new PointF();
    private PointF mBezierStart1 = new PointF();// 贝塞尔曲线起始点
    private PointF mBezierControl1 = new PointF();// 贝塞尔曲线控制点
    private PointF mBezierVertex1 = new PointF();// 贝塞尔曲线顶点
    private PointF mBezierEnd1 = new PointF();// 贝塞尔曲线结束点
    /**
     * Second curve along the vertical edge x = mCornerX, mirroring the first curve that runs along
     * the horizontal edge y = mCornerY.
     */
    private PointF mBeziStart2 = new PointF();
    private PointF mBeziControl2 = new PointF();
    private PointF mBeziVertex2 = new PointF();
    private PointF mBeziEnd2 = new PointF();

    /**
     * Row-major 3 x 3 values for mMatrix. onDraw fills slots 0, 1, 3 and 4 with the reflection on
     * each frame; the translation slots stay 0 and the last stays 1.
     */
    private float[] mMatrixArray = { 0, 0, 0, 0, 0, 0, 0, 0, 1.0f };

    /**
     * onKeyUp wraps it around the item count, and onDraw highlights it only when it is within 0
     * and the count minus one.
     */
    int selectedIndex = 0;// 选择第一条新闻标志
    private int pageNumber = 0;// 对应加载的原版页
    /**
     * One paint shared by the dashed outlines, the selected border, its shadow, title measuring
     * and the final blit. Its style, colour and effect are set again before each use, and it is
     * reset in the middle of onDraw.
     */
    private Paint linePaint = null;
    private PathEffect dashEffect = null;
    // 以下代码用在上翻选择的处理
    Vector itemList = new Vector<>(1);
    /**
     * Pixel height of one wrapped title line. The label height is this times the number of lines.
     */
    private int lineHeight = 0;
    private Paint.FontMetrics fontMetrics = null;
    /**
     * Parallel arrays with one entry per price extra: priceNames[j] is a key and priceValues[j]
     * its value. Both stay empty until case 26 finds extras.
     */
    private String[] priceValues = new String[0];
    private String[] priceNames = new String[0];

    boolean isChecking = true;
    /**
     * access$1100 sets it back to 3.
     */
    int retryCount = 3;

    private View loginView = null;
    AlertDialog loginDialog = null;
    private View rechargeView = null;
    AlertDialog rechargeDialog = null;

    /**
     * Last phone number and password typed into the login dialog.
     */
    private String phone = null;
    private String password = null;

    /**
     * Set by access$600 and by the ad-push response; cleared when a page finishes loading.
     */
    boolean needsRefresh = false;
    private Bitmap defaultPage = null;// 默认原版页

    float downX = -1.0f;
    float downY = -1.0f;
    /**
     * Subtracted from each news item's left and top in onDraw. Each displayed page resets both to
     * 0.
     */
    int scrollX = 0;// x方向滚动位置
    int scrollY = 0;// y方向滚动位置

    /**
     * Handler built around this view.
     */
    Handler handler = new OriginalEditionHandler(this);

    private float zoom = 1.0f;// 缩放比，默认为1

    /**
     * Delegates to the three-argument constructor, which already runs init, then runs init again.
     * The second pass rebuilds paints, paths and drawables but keeps pageBitmap and defaultPage,
     * because init creates those only when they are null.
     */
    public OriginalEditionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);

    }

    /**
     * Runs init, which sets up drawing state, the gesture detector, the offscreen bitmap and the
     * default page.
     */
    public OriginalEditionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Intersects line P1P2 with line P3P4 in slope-intercept form. Example: P1(0,0), P2(2,2) give
     * a1 = 1, b1 = 0; P3(0,2), P4(2,0) give a2 = -1, b2 = 2, so x = (2 - 0) / (1 + 1) = 1 and y =
     * 1. A vertical line (equal x) or parallel lines (equal slopes) divide by zero, which in float
     * math yields infinite or NaN coordinates rather than an exception.
     */
    private static PointF getCross(PointF P1, PointF P2, PointF P3, PointF P4) {
        PointF CrossP = new PointF();
        // 二元函数通式： y=ax+b
        float a1 = (P2.y - P1.y) / (P2.x - P1.x);
        // Intercept b = y at x = 0, taken from the two points without first working out the slope.
        float b1 = ((P1.x * P2.y) - (P2.x * P1.y)) / (P1.x - P2.x);

        float a2 = (P4.y - P3.y) / (P4.x - P3.x);
        float b2 = ((P3.x * P4.y) - (P4.x * P3.y)) / (P3.x - P4.x);
        // Solves a1*x + b1 = a2*x + b2 for x, then puts x back into the first line for y.
        CrossP.x = (b2 - b1) / (a1 - a2);
        CrossP.y = a1 * CrossP.x + b1;
        return CrossP;
    }

    private void init(Context context) {

        this.context = context;

        linePaint = new Paint();
        // Dash pattern of 2 pixels on and 2 off, used for the outlines of unselected news regions.
        dashEffect = new DashPathEffect(new float[]{2, 2, 2, 2}, dashPhase);
        // Enable keypad access
        setFocusable(true);

        textSize = this.context.getResources().getDimensionPixelSize(R.dimen.select_news_size);
        linePaint.setTextSize(textSize);
        // initialize text ascent (get it based on the current font settings)
        fontMetrics = linePaint.getFontMetrics();
        textAscent = fontMetrics.ascent;

        selectedBackground = this.getResources().getDrawable(R.drawable.original_news_selected_bg);

        // Full line height from top to bottom of the font metrics, which sets the height of one
        // line of the title label.
        lineHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        // Initial label width of half the landscape width. onDraw recomputes it for each selected
        // title.
        labelWidth = AppConfig.screenHeight / 2;

        // This paint is replaced again further down in init, before its first use.
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setAntiAlias(true);

        pageMargin = 25;
        touchThreshold = 100;
        edgeWidth = 20;

        pageRect = new RectF();
        hasPage = false;

        path0 = new Path();
        path1 = new Path();

        // The landscape view uses AppConfig.screenHeight as width and AppConfig.screenWidth as
        // height. The same swap shows up in the screen fields, the offscreen bitmap, the default
        // page and every scaled bitmap.
        int viewWidth = AppConfig.screenHeight;
        int viewHeight = AppConfig.screenWidth;
        pageWidth = viewWidth;

        pageRect = new RectF();
        pageRect.set(0, 0, viewWidth, viewHeight);

        // On the first run of init defaultPage is still null here, so currentPage and pageBackup
        // start null. On the second run they get the decoded default page.
        currentPage = defaultPage;

        pageBackup = defaultPage;

        // 清除释放response数据
        if (ResponseParser.currentMe != null) {
            // Drops the shared page image so onDraw shows the default page until a new image is
            // set.
            ResponseParser.currentMe.setImage(null);
        }

        screenWidth = AppConfig.screenHeight; // 屏幕宽度（像素）
        screenHeight = AppConfig.screenWidth; // 屏幕高度（像素）

        // For a 480 x 320 landscape screen this is about 576.9 pixels.
        diagonalLength = (float) Math.hypot(screenWidth, screenHeight);
        // 当手指滑动时，屏幕上对应移动的部分
        mPath0 = new Path();
        // 翻页效果显示的部分
        mPath1 = new Path();
        // The first colour has no alpha byte, so the gradient runs from fully transparent to alpha
        // 0xB0.
        int[] lightColors = new int[] { 0x333333, 0xB0333333 };// 开始色和结束色
        lightGradientRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, lightColors);
        lightGradientRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        lightGradientLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, lightColors);
        lightGradientLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        darkShadowColors = new int[] { 0xFF111111, 0x111111 };// 深色阴影
        darkGradientRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, darkShadowColors);
        darkGradientRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        darkGradientLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, darkShadowColors);
        darkGradientLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Runs from half-transparent dark to fully transparent; used for the 25-pixel strips along
        // the flap's edges.
        mFolderShadowColors = new int[] { 0x80111111, 0x111111 };
        mFolderShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mFolderShadowColors);
        mFolderShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mFolderShadowDrawableRL = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mFolderShadowColors);
        mFolderShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mFolderShadowDrawableTB = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mFolderShadowColors);// 折叠边 到边的阴影
        mFolderShadowDrawableTB.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        mFolderShadowDrawableBT = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mFolderShadowColors);// 折叠边 到边的阴影
        mFolderShadowDrawableBT.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        shadowPaint = new Paint();
        // 填充内部
        shadowPaint.setStyle(Paint.Style.FILL);
        ColorMatrix cm = new ColorMatrix();//颜色矩阵对象 可以用来减弱屏幕和图片的色彩饱和度、亮度和对比度
        // 亮滤镜matrix
        float lightScale = 0.55f, lightOffset = 80.0f;
        // Rows give R, G, B and A: each colour channel becomes 0.55 times itself plus 80, and
        // alpha becomes 0.2 times itself. Fully opaque white ends at about 220 per channel and
        // alpha 51.
        cm.set(new float[] {
                lightScale, 0, 0, 0, lightOffset,
                0, lightScale, 0, 0, lightOffset,
                0, 0, lightScale, 0, lightOffset,
                0, 0, 0, 0.2f, 0
                });
        cmFilterLight = new ColorMatrixColorFilter(cm);
        mMatrix = new Matrix();
        mScroller = new Scroller(this.context);
        //触屏事件点，0,0点
        mTouch.x = 0.01f;
        mTouch.y = 0.01f;

        // 创建bitmap对象
        if (pageBitmap == null) {
            // Created only while null, so the second run of init keeps the first bitmap and the
            // canvas built on it.
            pageBitmap = Bitmap.createBitmap(AppConfig.screenHeight, AppConfig.screenWidth, Bitmap.Config.ARGB_8888);
        }

        // 一个画布对像
        bufferCanvas = new Canvas(pageBitmap);

        // The handler wraps this view, and its callbacks see the events that onTouchEvent passes
        // on.
        gestureDetector = new GestureDetector(new GestureHandler(this));

        // Decoded once and stretched to the landscape screen size. It is what onDraw shows when no
        // page image is set, and it is the fallback for backBitmap.
        if (defaultPage == null) {
            defaultPage = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_bg);
            if (defaultPage.getWidth() != AppConfig.screenHeight || defaultPage.getHeight() != AppConfig.screenWidth) {
                // Stretch to screen
                defaultPage = Bitmap.createScaledBitmap(defaultPage, AppConfig.screenHeight, AppConfig.screenWidth, true);
            }
        }
    }

    // 出错处理
    private void showAlert(String title, String message, String buttonText) {
        // The single button dismisses through OriginalEditionDismissListener.
        new AlertDialog.Builder(this.context).setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText,
                        new OriginalEditionDismissListener(this)).create().show();
    }

    /**
     * Static helper for other classes in the package: sets needsRefresh and always returns true.
     */
    static boolean access$600(OriginalEditionView view) {
        view.needsRefresh = true;
        return true;
    }

    /**
     * Static helper: resets the retry budget to 3 and returns that value.
     */
    static int access$1100(OriginalEditionView view) {
        view.retryCount = 3;
        return 3;
    }

    /**
     * Puts the backup page back as the current page. Both may be null or the default page,
     * depending on which run of init set them.
     */
    private void restorePage() {
        currentPage = pageBackup;// 设置当前页
    }

    /**
     * Starts a 1.2-second scroll of mTouch that carries the fold off the far side. Once scrolling
     * ends, the x target is -screenWidth for a right corner and 2 * screenWidth for a left corner.
     */
    private void animateTurn() {
        int dx;
        int dy;
        // Example at width 480: a right corner with touch x 400 gives dx = -880 and ends at -480;
        // a left corner with touch x 80 gives dx = 880 and ends at 960.
        if (mCornerX > 0) {
            dx = -(int) (screenWidth + mTouch.x);
        } else {
            dx = (int) (screenWidth - mTouch.x + screenWidth);
        }
        // The y target is screenHeight for a bottom corner and 1 for a top corner.
        if (mCornerY > 0) {
            dy = (int) (screenHeight - mTouch.y);// 防止mTouch.y最终变为0
        } else {
            dy = (int) (1 - mTouch.y); // 防止mTouch.y最终变为screenHeight,
                                       // 否则不会翻页
        }

        int duration = 1200;
        mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, dy, duration);
    }

    /**
     * Integer division: at width 480 the drag must be longer than 48 pixels to count as a turn.
     */
    private boolean isPastThreshold() {// 条件限制
        return this.dragDistance > screenWidth / 10;
    }

    /**
     * Builds the subscription dialog with a province spinner and an amount spinner; the amount
     * spinner shows priceValues, which may still be empty. It also fires one ad request per stored
     * tag, each answered in case 72.
     */
    public final void showRechargeDialog() {// 弹出充值对话框
        LayoutInflater inflater = LayoutInflater.from(this.context);
        rechargeView = inflater.inflate(R.layout.sms_recharge, null);

        rechargeDialog = new AlertDialog.Builder(this.context).setTitle("订阅").setView(rechargeView).create();
        rechargeDialog.show();

        placeSpinner = (Spinner) rechargeView.findViewById(R.id.place_spinner);

        // 初始化ArrayAdapter
        placeAdapter = new ArrayAdapter(this.context,
                android.R.layout.simple_spinner_item, AppConfig.provinces);
        // Spinner item selections go to the package listener classes, which hold this view.
        placeAdapter.setDropDownViewResource(R.layout.spinner_style);

        placeSpinner.setAdapter(placeAdapter);
        placeSpinner.setOnItemSelectedListener(new OriginalEditionSelectListener(this));

        moneySpinner = (Spinner) rechargeView.findViewById(R.id.money_spinner);
        // 初始化ArrayAdapter
        moneyAdapter = new ArrayAdapter(this.context,
                android.R.layout.simple_spinner_item, priceValues);
        moneyAdapter.setDropDownViewResource(R.layout.spinner_style);

        moneySpinner.setAdapter(moneyAdapter);
        moneySpinner.setOnItemSelectedListener(new OriginalEditionSortSelectListener(this));

        Button rechargeButton = (Button) rechargeView.findViewById(R.id.affirm_recharge_button);
        // The confirm button is handled in onClick under affirm_recharge_button, which sends a
        // what-71 request.
        rechargeButton.setOnClickListener(this);

        adFlipper = (ViewFlipper) rechargeView.findViewById(R.id.vf_flipper);
        adNotice = (TextView) rechargeView.findViewById(R.id.read_ad_notice);
        adNotice.setVisibility(View.GONE);

        // The flipper starts empty and hidden. Case 72 adds one child per ad response and makes it
        // and the notice visible.
        if (adFlipper != null)
        {
            adFlipper.removeAllViews();
            adFlipper.setVisibility(View.GONE);
        }
        String[] adIds = AppState.getInstance().getTags();
        if (adIds != null && adIds.length > 0)
        {
            for (int i = 0; i < adIds.length; i++) {
                // A tag of "-1" is skipped; every other tag sends its own request.
                if (adIds[i].equals("-1")) continue;
                HttpRequest request = new HttpRequest();
                request.addParam("muid", ApiConfig.deviceId);
                request.addParam("adid", adIds[i]);
                request.addParam("pt", String.valueOf(1));
                request.addParam("ct", "400");
                // The ad id is stored as the request tag; case 72 compares extra against it to
                // find that ad's cached AdItem.
                request.tag = adIds[i];
                request.startRequest(ApiConfig.adClickUrl, this, 72);
            }
        }

        adFlipper.setOnClickListener(new OriginalEditionClickListener(this));

    }

    /**
     * Clears the shown image so the default page appears, resets the selection and sends the
     * page-data request as what 26. isLoading blocks touches until the response is handled.
     */
    public final void loadOriginalPage(int pageNumber, String channel) {
        if (ResponseParser.currentMe != null) ResponseParser.currentMe.setImage(null);
        restorePage();
        invalidate();

        this.originalId = channel;
        // Null or "0" falls back to the global channel id.
        String miId = originalId != null && !originalId.equals("0") ? originalId : ApiConfig.channelId;
        // 开始加载
        selectedIndex = 0;
        this.pageNumber = pageNumber;

        HttpRequest request = new HttpRequest();
        request.addParam("muid", ApiConfig.deviceId);
        request.addParam("miid", miId);
        request.addParam("mid", ApiConfig.clientType);
        request.addParam("me", String.valueOf(this.pageNumber));
        // Width and height go out swapped against the preview size, matching the landscape layout.
        request.addParam("w", String.valueOf(AppConfig.previewHeight));
        request.addParam("h", String.valueOf(AppConfig.previewWidth));
        request.addParam("order", "1");
        request.addParam("ct", "400");
        request.startRequest(ApiConfig.originalReadUrl, this, 26);
        isLoading = true;
    }

    public final void setPageListener(Refreshable listener) {
        this.pageListener = listener;
    }

    /**
     * Dispatches on the what code each request was started with. extra is compared with the
     * strings stored in request.tag: "1" or "2" for the password and registration flows, the ad id
     * for ads.
     */
    @Override
    public final void onDataReceived(byte[] data, int what, Object extra) {
        // A null or empty page response (8 or 26) ends the loading as a shown page does, so
        // touches work again. Other null or empty responses are dropped.
        if (data != null && data.length > 0) {
            switch (what) {
                case 8: {// 获取到该页图像
                    try {
                        // A parse failure is only printed, so the steps below run on whatever
                        // image currentMe holds.
                        ResponseParser.getInstance().setBitmap(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset whether or not an image came back, which stops the curl drawing in
                    // onDraw.
                    turnState = 0;
                    if (ResponseParser.currentMe.getImage() != null)
                    {
                        currentPage = ResponseParser.currentMe.getImage();// 更新图象
                        // Stores AppConfig.buffer as <pageNumber>.png under clientType/channelId,
                        // the same naming case 26 looks for in the cache.
                        DialogUtil.saveFile(ApiConfig.clientType + File.separator + ApiConfig.channelId,
                                this.pageNumber + ".png", AppConfig.buffer);
                        scrollY = 0;
                        scrollX = 0;
                        zoom = 1.0f;
                        Log.i(TAG, ">>>>>" + "ConnectEvent.HTTP_GET_ORIGINAL_IMAGE================================");
                        invalidate();
                    }
                    // 提示此页内容
                    StringBuffer buffer = new StringBuffer("第");
                    // Page 0 is shown as page 1; any other number is shown as it is. For example,
                    // 0 gives "第1页" and 5 gives "第5页".
                    if (this.pageNumber == 0) {
                        buffer.append(1);
                    } else buffer.append(this.pageNumber);
                    buffer.append("页");
                    Toast.makeText(context, buffer.toString(), 500).show();

                    // Loading ends here even when no image was decoded.
                    if (pageListener != null) pageListener.refresh();
                    isLoading = false;
                    needsRefresh = false;
                    break;
                }
                case 22: {// 获取所需数据
                    try {
                        ResponseParser.getInstance();
                        // The parse result matters less here than extra, which picks the next
                        // request.
                        ResponseParser.parseUser(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // "2" is the registration tag and asks for the phone page (what 59); "1" is
                    // the forgot-password tag and asks for the password page (what 65). Any other
                    // tag stops here.
                    if (extra.equals(String.valueOf(2))) {
                        final HttpRequest request = new HttpRequest();
                        request.addParam("muid", ApiConfig.deviceId);
                        request.startRequest(ApiConfig.getPhoneUrl, this, 59);
                    } else if (extra.equals(String.valueOf(1))) {
                        final HttpRequest request = new HttpRequest();
                        request.addParam("muid", ApiConfig.deviceId);
                        request.startRequest(ApiConfig.backPasswordUrl, this, 65);
                    }
                    break;
                }
                case 26: {// 获取到该页数据
                    try {
                        ResponseParser.getInstance();
                        // On a parse failure, loading ends at once and the price arrays below are
                        // left unchanged.
                        ResponseParser.parseMeData(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (pageListener != null) pageListener.refresh();
                        isLoading = false;
                        break;
                    }
                    selectedIndex = 0;
                    // Applies the same fallback as loadOriginalPage, now to the field itself.
                    if (originalId == null || originalId.equals("0")) originalId = ApiConfig.channelId;
                    fetchedPage = BitmapFactory.decodeFile(
                            IbiduApplication.cacheDir + File.separator + ApiConfig.clientType + File.separator + ApiConfig.channelId + File.separator + pageNumber + ".png");
                    // Cache miss: asks for the page image as what 8 and leaves isLoading set until
                    // that response arrives.
                    if (fetchedPage == null)// 本地没有缓存则请求页图像
                    {
                        final HttpRequest request = new HttpRequest();
                        request.addParam("muid", ApiConfig.deviceId);
                        request.addParam("miid", originalId);
                        request.addParam("mid", ApiConfig.clientType);
                        request.addParam("pt", "2");// 页类型:原版为2
                        request.addParam("me", String.valueOf(this.pageNumber));
                        request.addParam("w", String.valueOf(AppConfig.previewHeight));
                        request.addParam("h", String.valueOf(AppConfig.previewWidth));
                        request.addParam("ct", "500");
                        request.startRequest(ApiConfig.mediaEditionPicUrl, this, 8);
                    } else { // 直接显示页面
                        try {
                            // Cache hit: loads the whole file into AppConfig.buffer. The length is
                            // cast to int, and an IOException is only printed.
                            RandomAccessFile cacheFile = new RandomAccessFile(IbiduApplication.cacheDir + File.separator + ApiConfig.clientType + File.separator + ApiConfig.channelId + File.separator + pageNumber + ".png", "r");
                            AppConfig.buffer = new byte[(int) cacheFile.length()];
                            cacheFile.readFully(AppConfig.buffer);
                            cacheFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        turnState = 0;
                        // Stretches to the landscape screen size when the cached file has a
                        // different size.
                        if (fetchedPage != null && (fetchedPage.getWidth() != AppConfig.screenHeight
                                || fetchedPage.getHeight() != AppConfig.screenWidth)) {
                            // Stretch to screen
                            fetchedPage = Bitmap.createScaledBitmap(fetchedPage,
                                    AppConfig.screenHeight, AppConfig.screenWidth, true);
                        }

                        // Setting the image on the shared page data is what makes onDraw draw this
                        // page.
                        ResponseParser.currentMe.setImage(fetchedPage);

                        if (ResponseParser.currentMe.getImage() != null)
                        {
                            currentPage = fetchedPage;// 更新图象
                            scrollY = 0;
                            scrollX = 0;
                            zoom = 1.0f;
                            invalidate();
                        }

                        StringBuffer buffer = new StringBuffer("第");
                        if (this.pageNumber == 0) {
                            buffer.append(1);
                        } else buffer.append(this.pageNumber);
                        buffer.append("页");
                        Toast.makeText(context, buffer.toString(), Toast.LENGTH_SHORT).show();
                        if (pageListener != null) pageListener.refresh();
                        isLoading = false;
                        needsRefresh = false;
                    }
                    // 获取订阅所需的价格参数
                    priceTable = AppState.getInstance().getItemData().getExtras();
                    // Null or empty extras keep the previous arrays.
                    if (priceTable != null && !priceTable.isEmpty())
                    {
                        priceNames = new String[priceTable.size()];
                        priceValues = new String[priceNames.length];
                        Enumeration enumeration = priceTable.keys();
                        int j = 0;
                        while (enumeration.hasMoreElements())
                        {
                            priceNames[j] = (String) enumeration.nextElement();
                            priceValues[j] = (String) priceTable.get(priceNames[j]);
                            j++;
                        }
                    }
                    needsRefresh = false;
                    break;
                }
                case 52: {// 获取充值结果
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseLoginUser(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppSettings.save(this.context, AppSettings.userIdKey, ApiConfig.deviceId);
                    MessageState listen = AppState.getInstance().getMessageState();
                    // A raised flag means the result is final: it is shown and the progress dialog
                    // is closed.
                    if (listen.isFlag()) {
                        showAlert("充值结果", listen.getMessage(), "确定");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        break;
                    }
                    // Otherwise the check is repeated by DelayThread and the progress dialog stays
                    // up.
                    isChecking = true;
                    new DelayThread(this).start();// 稍后重新检测充值结果
                    break;
                }
                case 56: {// 获取登录结果
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseUserResult(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppSettings.save(this.context, AppSettings.userIdKey, ApiConfig.deviceId);
                    // Level 0 shows the server's message; any other level shows the success
                    // dialog. Either way the progress dialog is closed next.
                    if (SessionState.getInstance().getLevel() == 0) {
                        showAlert("", SessionState.getInstance().getMessage(), "确定");
                    } else new AlertDialog.Builder(this.context)
                            .setTitle("登录检测").setMessage("登陆成功!")
                            .setPositiveButton("确定", new OriginalEditionCancelListener(this))
                            .create().show();

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                }
                case 59: {// 获取登录信息
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseWapUrl(data);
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
                    // Pushes page 0 before opening SpaceView. Case 65 does the same for the
                    // password flow.
                    AppState.getInstance().pushPage(0);
                    final Intent intent = new Intent();
                    new Bundle();
                    intent.setClass(this.context, SpaceView.class);
                    this.context.startActivity(intent);
                    break;
                }
                case 65: {// 获取登录信息
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseMtPhone(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    AppState.getInstance().pushPage(0);
                    final Intent intent = new Intent();
                    intent.setClass(this.context, SpaceView.class);
                    this.context.startActivity(intent);
                    break;
                }
                case 71: {// 返回充值信息
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseSmsConfig(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SmsConfig chargeOptions = AppState.getInstance().getSmsConfig();
                    // With SMS options present, the user confirms or cancels in a dialog. Without
                    // them the view shows a progress dialog and polls the result through
                    // requestRechargeStatus (what 52).
                    if (chargeOptions != null && chargeOptions.getNames() != null) {
                        new AlertDialog.Builder(this.context)
                                .setTitle("短信充值").setMessage(chargeOptions.getTitle())
                                .setPositiveButton("确定", new OriginalEditionRechargeListener(this))
                                .setNegativeButton("取消", new OriginalEditionDismissListener(this))
                                .create().show();
                        break;
                    }
                    progressDialog = DialogUtil.createProgressDialog(context, "订阅检测", "正在检测结果,请稍候...", this);
                    progressDialog.show();
                    requestRechargeStatus();
                    break;
                }
                case 72: {// 广告
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseAdData(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // extra is the ad id tag set in showRechargeDialog. An id with no cached ad
                    // adds nothing.
                    AdItem currentAd = (AdItem) AppState.getInstance().getCacheMap().get(extra.toString());
                    if (currentAd == null) break;
                    if (adFlipper != null)
                    {
                        // Type 0 becomes a text child with the subtitle; any other type becomes an
                        // image stretched to fit.
                        if (currentAd.getType() != 0)
                        {
                            ImageView imageView = new ImageView(this.context);
                            imageView.setImageBitmap(currentAd.getImage());
                            imageView.setTag(currentAd);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            adFlipper.addView(imageView);
                        } else {
                            TextView textView = new TextView(this.context);
                            textView.setTag(currentAd);
                            textView.setText(currentAd.getSubtitle());
                            adFlipper.addView(textView);
                        }
                        adFlipper.setVisibility(View.VISIBLE);
                        adNotice.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 73: {// 广告推送
                    try {
                        ResponseParser.getInstance();
                        ResponseParser.parseAds(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Opens the ad activity, closes the recharge and progress dialogs, and marks
                    // the view for refresh.
                    final Intent intent = new Intent();
                    intent.setClass(this.context, AdvertiseViewAcitvity.class);
                    this.context.startActivity(intent);

                    if (rechargeDialog != null && rechargeDialog.isShowing()) {
                        rechargeDialog.dismiss();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    needsRefresh = true;
                    break;
                }
                default:
                    break;
            }
        } else if (what == 8 || what == 26) {
            if (pageListener != null) pageListener.refresh();
            isLoading = false;
        }
    }

    /**
     * All three buttons report to onClick, which tells them apart by view id.
     */
    public final void showLoginDialog() {// 弹出登陆框
        LayoutInflater inflater = LayoutInflater.from(this.context);
        loginView = inflater.inflate(R.layout.login_first, null);

        loginDialog = new AlertDialog.Builder(this.context).setTitle("登录").setView(loginView).create();
        loginDialog.show();

        phoneInput = (EditText) loginView.findViewById(R.id.entry_phone);
        passwordInput = (EditText) loginView.findViewById(R.id.entry_password);

        Button loginButton = (Button) loginView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        Button forgetPasswordButton = (Button) loginView.findViewById(R.id.forget_password_button);
        forgetPasswordButton.setOnClickListener(this);

        Button registerButton = (Button) loginView.findViewById(R.id.register_free);
        registerButton.setOnClickListener(this);
    }

    /**
     * Sends the province and product codes that the recharge button last stored in ApiConfig; the
     * reply comes back as what 52.
     */
    public final void requestRechargeStatus() {
        HttpRequest request = new HttpRequest();
        request.addParam("muid", ApiConfig.deviceId);
        request.addParam("mid", ApiConfig.clientType);
        request.addParam("pid", ApiConfig.areaCode);
        request.addParam("aid", ApiConfig.language);
        this.currentRequest = request;
        request.startRequest(ApiConfig.orderContentReadUrl, this, 52);
    }

    /**
     * While the scroller runs, copies its position into mTouch and invalidates. The resulting draw
     * calls computeScroll again, so the curl advances one frame per draw until the scroll ends.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            final float x = mScroller.getCurrX();
            final float y = mScroller.getCurrY();
            mTouch.x = x;
            mTouch.y = y;
            invalidate();
        }
    }

    /**
     * The buttons go to the retry and close listener classes, which hold this view.
     */
    public final void showRechargeResult() {
        new AlertDialog.Builder(this.context)
                .setTitle("充值结果").setMessage("充值未完成,是否继续检测充值结果?")
                .setPositiveButton("确定", new OriginalEditionRetryListener(this))
                .setNegativeButton("取消", new OriginalEditionCloseListener(this))
                .create().show();
    }

    // 释放图像等资源
    public final void release() {
        if (fetchedPage != null) {
            fetchedPage.recycle();
            fetchedPage = null;
        }
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
        if (backBitmap != null) {
            backBitmap.recycle();
            backBitmap = null;
        }
        if (currentPage != null) {
            currentPage.recycle();
            currentPage = null;
        }
        if (defaultPage != null) {
            defaultPage.recycle();
            defaultPage = null;
        }
        if (pageBackup != null) {
            pageBackup.recycle();
            pageBackup = null;
        }
        // Also clears the shared page data, so any other reader of ResponseParser.currentMe sees
        // null afterwards.
        if (ResponseParser.currentMe != null) {
            ResponseParser.currentMe.setImage(null);
            ResponseParser.currentMe.setItems(null);
            ResponseParser.currentMe = null;
        }
        if (darkGradientLtr != null) {
            darkGradientLtr = null;
        }
        if (darkGradientRtl != null) {
            darkGradientRtl = null;
        }
        if (lightGradientLtr != null) {
            lightGradientLtr = null;
        }
        if (lightGradientRtl != null) {
            lightGradientRtl = null;
        }
        if (mFolderShadowDrawableBT != null) {
            mFolderShadowDrawableBT = null;
        }
        if (mFolderShadowDrawableTB != null) {
            mFolderShadowDrawableTB = null;
        }
        if (mFolderShadowDrawableLR != null) {
            mFolderShadowDrawableLR = null;
        }
        if (mFolderShadowDrawableRL != null) {
            mFolderShadowDrawableRL = null;
        }
        if (selectionLabel != null) {
            selectionLabel = null;
        }
        if (currentRequest != null) {
            currentRequest = null;
        }
        if (gestureDetector != null) {
            gestureDetector = null;
        }
        if (selectedBackground != null) {
            selectedBackground = null;
        }
        if (bufferCanvas != null) {
            bufferCanvas = null;
        }
        if (mScroller != null) {
            mScroller = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_button:
            // The phone number must satisfy DialogUtil.isNumeric. The password must be at least 6
            // characters long and also satisfy isNumeric.
            phone = phoneInput.getText().toString();
            password = passwordInput.getText().toString();

            if (phone == null || !DialogUtil.isNumeric(phone)) {
                showAlert("登录提示", "请输入正确手机号码", "确定");
                break;
            } else if (password == null || password.length() < 6 || !DialogUtil.isNumeric(password)) {
                showAlert("登录提示", "密码必须为6-16位数字", "确定");
                break;
            }
            // The progress dialog's dismiss listener is this view, so closing it cancels the login
            // request stored just below.
            progressDialog = DialogUtil.createProgressDialog(context, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
            progressDialog.show();
            final HttpRequest request = new HttpRequest();
            request.addParam("pe", phone);
            request.addParam("pass", password);
            this.currentRequest = request;
            request.startRequest(ApiConfig.userLoginUrl, this, 56);
            Log.i("url", ApiConfig.userLoginUrl);
            break;
        // Tag "1" makes case 22 go on to the password page.
        case R.id.forget_password_button: {
            AppConfig.selectedIndex = 1;
            progressDialog = DialogUtil.createProgressDialog(context, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
            progressDialog.show();
            final HttpRequest passwordRequest = new HttpRequest();
            passwordRequest.addParam("muid", ApiConfig.deviceId);
            passwordRequest.addParam("mid", ApiConfig.clientType);
            passwordRequest.addParam("im", "0");
            passwordRequest.tag = String.valueOf(1);
            this.currentRequest = passwordRequest;
            passwordRequest.startRequest(ApiConfig.readerSpaceUrl, this, 22);
            break;
        }
        // Tag "2" makes case 22 go on to the phone page.
        case R.id.register_free: {
            AppConfig.selectedIndex = 2;
            progressDialog = DialogUtil.createProgressDialog(context, IbiduApplication.waitDialogTitle, IbiduApplication.waitDialogMessage, this);
            progressDialog.show();
            final HttpRequest requester = new HttpRequest();
            requester.addParam("muid", ApiConfig.deviceId);
            requester.addParam("mid", ApiConfig.clientType);
            requester.addParam("im", "0");
            requester.tag = String.valueOf(2);
            this.currentRequest = requester;
            requester.startRequest(ApiConfig.readerSpaceUrl, this, 22);
            break;
        }
        case R.id.affirm_recharge_button: {
            // priceNames is empty until a what-26 response with price items fills it; while it is
            // empty nothing is sent.
            if (priceNames.length == 0) {
                break;
            }
            final HttpRequest rechargequest = new HttpRequest();
            rechargequest.addParam("muid", ApiConfig.deviceId);
            rechargequest.addParam("mid", ApiConfig.clientType);
            // priceIndex and productIndex index priceNames and AppConfig.channelIds directly.
            ApiConfig.areaCode = priceNames[priceIndex];
            rechargequest.addParam("pid", ApiConfig.areaCode);//省代码
            rechargequest.addParam("aid", AppConfig.channelIds[productIndex]);
            ApiConfig.language = AppConfig.channelIds[productIndex];
            this.currentRequest = rechargequest;
            rechargequest.startRequest(ApiConfig.smsContentReadUrl, this, 71);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Fires for the progress dialogs built with this view as listener. The page and ad requests
     * are never stored in currentRequest, so they are not cancelled.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.currentRequest != null)
            this.currentRequest.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 绘制缓冲帆布中的内容
        bufferCanvas.save();// 画布重置
        // The matching restore below undoes this clip and every later clip and translate made on
        // the buffer in this frame.
        bufferCanvas.clipRect(new Rect(0, 0, AppConfig.screenHeight, AppConfig.screenWidth));

        // With no page image, the default page is drawn straight to the screen and pageBitmap
        // keeps its previous content, which the curl still uses.
        if (ResponseParser.currentMe != null && ResponseParser.currentMe.getImage() != null) {

            int count = ResponseParser.currentMe.getItemCount();
            bufferCanvas.drawBitmap(ResponseParser.currentMe.getImage(), 0, 0, null);

            // 未选中看原版区域边框
            if (ResponseParser.currentMe.getItems() != null && count > 0)
            {
                // Every item gets a 1-pixel grey dashed box, shifted by the scroll offsets.
                for (int i = 0; i < count; i++)
                {
                    NewsItem newsItem = ResponseParser.currentMe.getItems()[i];
                    int newsX = newsItem.getLeft() - scrollX;
                    int newsY = newsItem.getTop() - scrollY;
                    int newsWidth = newsItem.getWidth();
                    int newsHeight = newsItem.getHeight();

                    // 选择划线
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setColor(0xFF888888);
                    linePaint.setStrokeWidth(1);
                    linePaint.setPathEffect(dashEffect);
                    bufferCanvas.drawRect(new Rect(newsX, newsY, newsWidth + newsX,
                            newsHeight + newsY), linePaint);
                }
                // Removes the dash so the selected box is drawn solid.
                linePaint.setPathEffect(null);
                // 新闻所在区域的绘制
                if (selectedIndex >= 0 && selectedIndex < count)
                {
                    // Draws the solid box, then the page image again inside it, then a soft shadow
                    // and the title label on top.
                    NewsItem news = ResponseParser.currentMe.getItems()[selectedIndex];
                    int newsX = news.getLeft() - scrollX;
                    int newsY = news.getTop() - scrollY;
                    int newsWidth = news.getWidth();
                    int newsHeight = news.getHeight();
                    // 正常划线
                    linePaint.setColor(0xFF808080);
                    linePaint.setStrokeWidth(1);

                    bufferCanvas.drawRect(
                            new Rect(newsX, newsY, newsX + newsWidth, newsY + newsHeight),
                            linePaint);

                    if (ResponseParser.currentMe.getImage() != null)
                    {
                        bufferCanvas.save();// 画布重置
                        // The clip is 2 pixels larger at the top and left. The image is drawn
                        // shifted 2 pixels up and left, so the region's content is offset against
                        // the page around it.
                        bufferCanvas.clipRect(newsX - 2, newsY - 2, newsX + newsWidth, newsY + newsHeight);
                        // 在新闻选中的边框区域重新绘制原图
                        bufferCanvas.drawBitmap(ResponseParser.currentMe.getImage(), -2, -2, linePaint);
                        bufferCanvas.restore(); // 撤销重置
                    }
                    // 阴影效果
                    linePaint.setColor(Color.BLACK);
                    linePaint.setAlpha(64);// 透明度
                    linePaint.setStrokeWidth(2);
                    linePaint.setStyle(Paint.Style.STROKE);
                    // A 2-pixel black stroke at alpha 64, shifted one pixel up and left.
                    bufferCanvas.drawRect(new RectF(newsX - 1, newsY - 1, newsWidth + newsX - 1, newsHeight + newsY - 1), linePaint);

                    linePaint.reset();
                    // This clip intersects the one already active, so it has no effect beyond the
                    // outer clip.
                    bufferCanvas.clipRect(new Rect(0, 0, AppConfig.screenHeight, AppConfig.screenWidth));
                    linePaint.setStyle(Paint.Style.FILL);

                    // 更新文字标签
                    selectionLabel = new TextView(context);
                    selectionLabel.setTextSize(20);
                    // 为新闻标题设置文字
                    selectionLabel.setText(news.getTitle().trim());
                    selectionLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

                    // 测量文字
                    linePaint.setTextSize(textSize);
                    // The label is as wide as the title plus 5 pixels when the title is narrower
                    // than half the page, and half the page wide otherwise.
                    int textWidth = (int) linePaint.measureText(news.getTitle().trim());
                    // 设置并获得 选择标签的宽和高
                    if (textWidth < currentPage.getWidth() >> 1)
                    {
                        labelWidth = textWidth + 5;
                    } else {
                        labelWidth = (currentPage.getWidth() >> 1);
                    }
                    // Rounds the number of lines up. With a 480-pixel page and a 600-pixel title,
                    // the width is 240 and (600 + 239) / 240 = 3 lines; a 100-pixel title gives
                    // width 105 and one line.
                    labelHeight = ((textWidth + (labelWidth - 1)) / labelWidth) * lineHeight;
                    // 设置并获得 选择标签的坐标
                    labelX = labelWidth + newsX < currentPage.getWidth() ? newsX : currentPage.getWidth() - labelWidth;
                    labelY = labelHeight + newsY < currentPage.getHeight() ? newsY : currentPage.getHeight() - labelHeight;
                    selectionLabel.layout(labelX, labelY, labelX + labelWidth, labelY + labelHeight);
                    selectionLabel.setBackgroundDrawable(selectedBackground);
                    // 在选中区域显示标题
                    bufferCanvas.translate(labelX, labelY);
                    selectionLabel.draw(bufferCanvas);
                }
            }

            bufferCanvas.restore();// 撤销重置
            bufferCanvas.translate(0, 0);
            // Sends the composed page to the screen.
            canvas.drawBitmap(pageBitmap, 0, 0, linePaint);

        } else {

            // 图象为空，绘制默认页
            bufferCanvas.restore();// 撤销重置
            bufferCanvas.translate(0, 0);
            canvas.drawBitmap(defaultPage, 0, 0, linePaint);

        }

        // 翻页效果，turnState 由手势处理设置
        if (turnState != 0) {
            // 无背景，则设置默认背景
            if (backBitmap == null) backBitmap = defaultPage;
            // Fills the screen grey first. Each layer below is clipped to one region of the fold.
            canvas.drawColor(0xFFAAAAAA);

            // The fold line is the perpendicular bisector of the segment from mTouch to the
            // corner. It passes through this midpoint.
            mMiddleX = (mTouch.x + mCornerX) / 2;// 拖拽点与页角的中点
            mMiddleY = (mTouch.y + mCornerY) / 2;

            // The control points are where the fold line crosses the page edges through the
            // corner. Example: corner (480,320) and touch (400,240) give middle (440,280),
            // control1 (440 - 40*40/40, 320) = (400,320) and control2 (480, 280 - 40*40/40) =
            // (480,240); then start1.x = 400 - 80/2 = 360.
            mBezierControl1.x = mMiddleX - (mCornerY - mMiddleY) * (mCornerY - mMiddleY) / (mCornerX - mMiddleX);
            mBezierControl1.y = mCornerY;
            mBeziControl2.x = mCornerX;
            mBeziControl2.y = mMiddleY - (mCornerX - mMiddleX) * (mCornerX - mMiddleX) / (mCornerY - mMiddleY);
            // 求解第一条贝塞尔曲线的起始点
            mBezierStart1.x = mBezierControl1.x - (mCornerX - mBezierControl1.x) / 2;
            mBezierStart1.y = mCornerY;

            // When the first curve would start off screen, mTouch is pulled toward the corner
            // along its own line so the start lands on the screen edge, and the points above are
            // worked out again.
            if (mTouch.x > 0 && mTouch.x < screenWidth) {
                if (mBezierStart1.x < 0 || mBezierStart1.x > screenWidth) {// 判断贝塞尔起点是否在合适的显示范围之内
                    if (mBezierStart1.x < 0)
                        mBezierStart1.x = screenWidth - mBezierStart1.x;

                    // Example at width 480, corner x 480, touch x 100: start1.x of -120 becomes
                    // 600. f1 = 380, f2 = 480 * 380 / 600 = 304, so the touch x becomes 176 and
                    // the y distance shrinks by the same 0.8.
                    float f1 = Math.abs(mCornerX - mTouch.x);

                    float f2 = screenWidth * f1 / mBezierStart1.x;
                    mTouch.x = Math.abs(mCornerX - f2);

                    float f3 = Math.abs(mCornerX - mTouch.x) * Math.abs(mCornerY - mTouch.y) / f1;// 原比例关系
                    mTouch.y = Math.abs(mCornerY - f3);

                    mMiddleX = (mTouch.x + mCornerX) / 2;
                    mMiddleY = (mTouch.y + mCornerY) / 2;

                    mBezierControl1.x = mMiddleX - (mCornerY - mMiddleY) * (mCornerY - mMiddleY) / (mCornerX - mMiddleX);
                    mBezierControl1.y = mCornerY;

                    mBeziControl2.x = mCornerX;
                    mBeziControl2.y = mMiddleY - (mCornerX - mMiddleX) * (mCornerX - mMiddleX) / (mCornerY - mMiddleY);

                    mBezierStart1.x = mBezierControl1.x - (mCornerX - mBezierControl1.x) / 2;

                }
            }

            // Mirrors start1: half the corner-to-control distance beyond control2. In the example
            // above it is (480, 240 - 80/2) = (480,200).
            mBeziStart2.x = mCornerX;
            mBeziStart2.y = mBeziControl2.y - (mCornerY - mBeziControl2.y) / 2;
            dragDistance = (float) Math.hypot(mTouch.x - mCornerX, mTouch.y - mCornerY);// 手指拖拽点到页角的距离

            // 根据直线交点求出贝塞尔曲线的结束点
            mBezierEnd1 = getCross(mTouch, mBezierControl1, mBezierStart1, mBeziStart2);
            // Each curve ends where the line from the touch point to its control point meets the
            // line from start1 to start2.
            mBeziEnd2 = getCross(mTouch, mBeziControl2, mBezierStart1, mBeziStart2);

            // (start + 2*control + end) / 4 is the point of a quadratic Bezier curve at t = 0.5.
            mBezierVertex1.x = (mBezierStart1.x + 2 * mBezierControl1.x + mBezierEnd1.x) / 4;
            mBezierVertex1.y = (2 * mBezierControl1.y + mBezierStart1.y + mBezierEnd1.y) / 4;
            mBeziVertex2.x = (mBeziStart2.x + 2 * mBeziControl2.x + mBeziEnd2.x) / 4;
            mBeziVertex2.y = (2 * mBeziControl2.y + mBeziStart2.y + mBeziEnd2.y) / 4;

            // 当前页需要截取的部分
            Bitmap bitmap = pageBitmap;

            // Outline of the lifted part: along the first curve, out to the touch point, back
            // along the second curve, then to the corner.
            mPath0.reset();
            mPath0.moveTo(mBezierStart1.x, mBezierStart1.y);
            mPath0.quadTo(mBezierControl1.x, mBezierControl1.y, mBezierEnd1.x, mBezierEnd1.y);
            mPath0.lineTo(mTouch.x, mTouch.y);
            mPath0.lineTo(mBeziEnd2.x, mBeziEnd2.y);
            mPath0.quadTo(mBeziControl2.x, mBeziControl2.y, mBeziStart2.x, mBeziStart2.y);
            mPath0.lineTo(mCornerX, mCornerY);
            mPath0.close();

            canvas.save();// 画布重置
            // XOR against a clip that covers the whole canvas leaves everything outside the lifted
            // part, where the current page stays visible.
            canvas.clipPath(mPath0, Region.Op.XOR);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();// 撤销重置

            // 下一页露出的部分
            mPath1.reset();
            // Area near the corner, bounded by the two curve midpoints, where the next page shows
            // through.
            mPath1.moveTo(mBezierStart1.x, mBezierStart1.y);
            mPath1.lineTo(mBezierVertex1.x, mBezierVertex1.y);
            mPath1.lineTo(mBeziVertex2.x, mBeziVertex2.y);
            mPath1.lineTo(mBeziStart2.x, mBeziStart2.y);
            mPath1.lineTo(mCornerX, mCornerY);
            mPath1.close();

            // Rotating a vertical strip by this angle around start1 turns it toward start2, so the
            // shadow strips lie along the fold.
            mDegrees = (float) Math.toDegrees(Math.atan2(mBezierControl1.x - mCornerX, mBeziControl2.y - mCornerY));

            int leftx;
            int rightx;
            GradientDrawable mFolderShadow;
            // The shadow on the next page is a quarter of the drag distance wide. A drag of 200
            // pixels gives a 50-pixel strip on the side that mIsRTandLB picks.
            if (mIsRTandLB) {
                leftx = (int) (mBezierStart1.x);
                rightx = (int) (mBezierStart1.x + dragDistance / 4);
                mFolderShadow = darkGradientLtr;// 深色阴影
            } else
            {
                leftx = (int) (mBezierStart1.x - dragDistance / 4);
                rightx = (int) (mBezierStart1.x);
                mFolderShadow = darkGradientRtl;
            }

            canvas.save();
            // The lifted area intersected with the corner patch is where backBitmap is drawn.
            canvas.clipPath(mPath0);
            canvas.clipPath(mPath1, Region.Op.INTERSECT);
            canvas.drawBitmap(backBitmap, 0, 0, null);

            canvas.rotate(mDegrees, mBezierStart1.x, mBezierStart1.y);
            mFolderShadow.setBounds(leftx, (int) mBezierStart1.y, rightx, (int) (diagonalLength + mBezierStart1.y));
            mFolderShadow.draw(canvas);
            canvas.restore();

            // 翻起页的阴影
            double angle;
            if (mIsRTandLB) {
                // Together with the cosine and sine below, sets nX, nY 35.35 pixels from the touch
                // point. That point closes the two small shapes that take the shadows of the
                // flap's edges.
                angle = (Math.PI / 4 - Math.atan2(mBezierControl1.y - mTouch.y, mTouch.x - mBezierControl1.x));
            } else {
                angle = (Math.PI / 4 - Math.atan2(mTouch.y - mBezierControl1.y, mTouch.x - mBezierControl1.x));
            }
            double offsetX = 35.35 * Math.cos(angle);
            double offsetY = Math.sin(angle) * 35.35;
            float nX = (float) (offsetX + mTouch.x);
            float nY;
            if (mIsRTandLB) {
                nY = (float) (offsetY + mTouch.y);
            } else {
                nY = (float) (mTouch.y - offsetY);
            }

            // Shape from nX, nY through the touch point and control1 to start1. XOR with mPath0
            // keeps only its part outside the flap, where the first edge shadow falls.
            mPath1.reset();
            mPath1.moveTo(nX, nY);
            mPath1.lineTo(mTouch.x, mTouch.y);
            mPath1.lineTo(mBezierControl1.x, mBezierControl1.y);
            mPath1.lineTo(mBezierStart1.x, mBezierStart1.y);
            mPath1.close();
            canvas.save();
            canvas.clipPath(mPath0, Region.Op.XOR);
            canvas.clipPath(mPath1, Region.Op.INTERSECT);

            int left;
            int right;
            GradientDrawable mFolderShadowDif;
            if (mIsRTandLB) {
                // A 25-pixel strip beside control1, rotated toward the touch point.
                left = (int) mBezierControl1.x;
                right = (int) mBezierControl1.x + 25;
                mFolderShadowDif = mFolderShadowDrawableLR;
            } else {
                left = (int) (mBezierControl1.x - 25);
                right = (int) mBezierControl1.x + 1;
                mFolderShadowDif = mFolderShadowDrawableRL;
            }

            canvas.rotate((float) Math.toDegrees(Math.atan2(mTouch.x - mBezierControl1.x, mBezierControl1.y - mTouch.y)),
                    mBezierControl1.x, mBezierControl1.y);
            mFolderShadowDif.setBounds(left, (int) (mBezierControl1.y - diagonalLength), right,
                    (int) (mBezierControl1.y));
            mFolderShadowDif.draw(canvas);
            canvas.restore();

            // 另一条边的阴影
            mPath1.reset();
            // Same idea for the second edge, through control2 and start2.
            mPath1.moveTo(nX, nY);
            mPath1.lineTo(mTouch.x, mTouch.y);
            mPath1.lineTo(mBeziControl2.x, mBeziControl2.y);
            mPath1.lineTo(mBeziStart2.x, mBeziStart2.y);
            mPath1.close();
            canvas.save();
            canvas.clipPath(mPath0, Region.Op.XOR);
            canvas.clipPath(mPath1, Region.Op.INTERSECT);

            int top;
            int bottom;
            GradientDrawable mFolder;
            if (mIsRTandLB) {
                // A 25-pixel strip beside control2, above or below it depending on mIsRTandLB.
                top = (int) (mBeziControl2.y);
                bottom = (int) (mBeziControl2.y + 25);
                mFolder = mFolderShadowDrawableTB;
            } else {
                top = (int) (mBeziControl2.y - 25);
                bottom = (int) (mBeziControl2.y + 1);
                mFolder = mFolderShadowDrawableBT;
            }

            canvas.rotate((float) Math.toDegrees(Math.atan2(mBeziControl2.y - mTouch.y, mBeziControl2.x - mTouch.x)),
                    mBeziControl2.x, mBeziControl2.y);
            // When control2 lies above the screen, its distance is measured with screenHeight
            // subtracted. If the distance is longer than the diagonal, the strip is shifted back
            // by that distance.
            float fTemp;
            if (mBeziControl2.y < 0)
                fTemp = mBeziControl2.y - screenHeight;
            else
                fTemp = mBeziControl2.y;

            int dis = (int) Math.hypot(mBeziControl2.x, fTemp);
            if (dis > diagonalLength) {
                mFolder.setBounds((int) (mBeziControl2.x - 25) - dis, top,
                        (int) (mBeziControl2.x + diagonalLength) - dis, bottom);
            } else {
                mFolder.setBounds((int) (mBeziControl2.x - diagonalLength), top,
                        (int) (mBeziControl2.x), bottom);
            }

            mFolder.draw(canvas);
            canvas.restore();

            // 翻起页的背面
            bitmap = pageBitmap;

            // Half of the start-to-control distance along each edge, whichever is smaller; the int
            // cast truncates the sum. In the earlier example both are |380 - 400| = 20 and |220 -
            // 240| = 20, so the width is 20.
            float shadowWidth = Math.min(
                    Math.abs((int) (mBezierStart1.x + mBezierControl1.x) / 2 - mBezierControl1.x),
                    Math.abs((int) (mBeziStart2.y + mBeziControl2.y) / 2 - mBeziControl2.y));

            // Back of the flap: both curve midpoints, both curve ends and the touch point.
            mPath1.reset();
            mPath1.moveTo(mBeziVertex2.x, mBeziVertex2.y);
            mPath1.lineTo(mBezierVertex1.x, mBezierVertex1.y);
            mPath1.lineTo(mBezierEnd1.x, mBezierEnd1.y);
            mPath1.lineTo(mTouch.x, mTouch.y);
            mPath1.lineTo(mBeziEnd2.x, mBeziEnd2.y);
            mPath1.close();

            GradientDrawable mBackShadowDrawable;
            if (mIsRTandLB) {
                left = (int) (mBezierStart1.x - 1);
                right = (int) (shadowWidth + mBezierStart1.x + 1);
                mBackShadowDrawable = lightGradientLtr;
            } else {
                left = (int) (mBezierStart1.x - shadowWidth - 1);
                right = (int) (mBezierStart1.x + 1);
                mBackShadowDrawable = lightGradientRtl;
            }

            canvas.save();
            canvas.clipPath(mPath0);
            canvas.clipPath(mPath1, Region.Op.INTERSECT);

            shadowPaint.setColorFilter(cmFilterLight);// 图像过滤

            // Unit vector along the fold, from control1 toward control2.
            float controlDistance = (float) Math.hypot(mCornerX - mBezierControl1.x, mBeziControl2.y - mCornerY);
            float dirX = (mCornerX - mBezierControl1.x) / controlDistance;
            float dirY = (mBeziControl2.y - mCornerY) / controlDistance;
            mMatrixArray[0] = 1 - 2 * dirY * dirY;
            mMatrixArray[1] = dirY * (2 * dirX);
            mMatrixArray[3] = mMatrixArray[1];
            mMatrixArray[4] = 1 - dirX * (2 * dirX);
            mMatrix.reset();
            mMatrix.setValues(mMatrixArray);
            // Moving the origin to control1 before the reflection and back after it mirrors the
            // page across the fold line itself.
            mMatrix.preTranslate(-mBezierControl1.x, -mBezierControl1.y);
            mMatrix.postTranslate(mBezierControl1.x, mBezierControl1.y);
            // pageBitmap, mirrored and washed out by cmFilterLight, becomes the back of the flap.
            canvas.drawBitmap(bitmap, mMatrix, shadowPaint);
            shadowPaint.setColorFilter(null);// 恢复原始设置

            // Light gradient of width shadowWidth along the fold, on the back of the flap.
            canvas.rotate(mDegrees, mBezierStart1.x, mBezierStart1.y);
            mBackShadowDrawable.setBounds(left, (int) mBezierStart1.y, right,
                    (int) (mBezierStart1.y + diagonalLength));

            mBackShadowDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        System.out.println("onKeyUp");

        // Wraps the selection at both ends: with 5 items, up from 0 goes to 4 and down from 4 goes
        // to 0. Both keys read ResponseParser.currentMe, which must be set.
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            selectedIndex--;
            if (selectedIndex < 0)
                selectedIndex = ResponseParser.currentMe.getItemCount() - 1;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            selectedIndex++;
            if (selectedIndex > ResponseParser.currentMe.getItemCount() - 1)
                selectedIndex = 0;
            break;
        default:
            return super.onKeyUp(keyCode, event);
        }
        // Redraws so the new selection is highlighted.
        invalidate();
        // Only the D-pad up and down key-ups are consumed here; the others, back among them, go on.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Swallows every touch while a page is loading, so no turn can start.
        if (isLoading)
            return true;
        // 若触屏获取的数据有效
        if (event != null) {
            touchX = event.getX();
            touchY = event.getY();
            // The gesture detector sees the event before the action switch runs.
            gestureDetector.onTouchEvent(event);
        } else return true;

        switch (event.getAction()) {
        // Starts a new drag from the finger. Any running release animation is stopped first so it
        // cannot move mTouch away.
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            mTouch.x = event.getX();
            mTouch.y = event.getY();
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            // 根据按下位置确定拖拽的页角
            final float x = downX;
            final float y = downY;

            // The quadrant of the press picks the corner. At 480 x 320, a press at (100,250) has x
            // ≤ 240 and y > 160, so the corner is (0,320) and mIsRTandLB is true.
            final boolean centerLeft = (x <= screenWidth / 2) ? true : false;
            final boolean centerUpper = (y <= screenHeight / 2) ? true : false;

            mCornerX = centerLeft ? 0 : screenWidth;
            mCornerY = centerUpper ? 0 : screenHeight;

            final boolean isRTandLB = (mCornerX == 0 && mCornerY == screenHeight) || (mCornerX == screenWidth && mCornerY == 0);

            mIsRTandLB = isRTandLB ? true : false;
            break;
        case MotionEvent.ACTION_UP:
            // Release only acts while a turn is under way.
            if (turnState != 0) {
                if (turnState == 1)
                {// 上一页
                    // On the first page the fold snaps back to 0.09 pixels off the corner, which
                    // keeps the onDraw divisions nonzero, and turnState is cleared.
                    if (OriginalActivity.getInstance().pageIndex == 1) {
                        mTouch.x = mCornerX - 0.09f;
                        mTouch.y = mCornerY - 0.09f;

                        Toast.makeText(context, "已经是第1页", Toast.LENGTH_SHORT).show();

                        turnState = 0;
                        invalidate();
                    } else {
                        // Either the fold animates off screen or it snaps back. In both cases the
                        // activity is asked for the page, and turnState stays set until a
                        // displayed page clears it.
                        if (isPastThreshold()) {
                            animateTurn();
                        } else {
                            mTouch.x = mCornerX - 0.09f;
                            mTouch.y = mCornerY - 0.09f;
                        }
                        restorePage();
                        OriginalActivity.getInstance().onSelected(0);
                    }
                } else if (turnState == 2)
                {// 下一页
                    // The last page is reached when the next index would pass the page count: with
                    // 8 pages, index 8 stops here.
                    if (OriginalActivity.getInstance().pageIndex + 1 > ResponseParser.currentMe.getPageCount()) {
                        mTouch.x = mCornerX - 0.09f;
                        mTouch.y = mCornerY - 0.09f;

                        Toast.makeText(context, "已经是最后1页", Toast.LENGTH_SHORT).show();
                        turnState = 0;
                        invalidate();
                    } else {
                        if (isPastThreshold()) {
                            animateTurn();
                        } else {
                            mTouch.x = mCornerX - 0.09f;
                            mTouch.y = mCornerY - 0.09f;
                        }
                        restorePage();
                        OriginalActivity.getInstance().onSelected(1);
                    }
                }
            }
            break;
        default:
            break;
        }
        // Every touch is consumed, even when no action case matched.
        return true;
    }

}
