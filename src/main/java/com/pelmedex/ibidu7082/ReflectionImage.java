/*
 * Renders a cover tile for a media, content or article item and installs it as this view's bitmap.
 * drawReflection scales the item's small image to a fixed size, draws it over the item's
 * background bitmap at an offset, and writes up to four lines of text near the vertical centre. It
 * then appends a vertically flipped, fading strip of the tile beneath it. The constructors load
 * every size and offset from dimension resources before any drawing.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ReflectionImage extends ImageView {

	/**
	 * Every constructor replaces these defaults with dimension resources, so they never reach
	 * drawReflection; startX and startY place the small image, and textGap spaces the text lines.
	 */
	private int imageWidth = 60;
	private int imageHeight = 80;
	private int startX =10;
	private int startY =5;
	private  int textSize =12;
	private  int textGap =5;
	
	public ReflectionImage(Context context) {
		super(context);
		imageWidth=context.getResources().getDimensionPixelOffset(R.dimen.small_img_width);
		imageHeight=context.getResources().getDimensionPixelOffset(R.dimen.small_img_height);
		startX=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_small_img_startx);
		 startY=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_small_img_starty);
		textSize =context.getResources().getDimensionPixelOffset(R.dimen.coverflow_text_size);
		textGap =context.getResources().getDimensionPixelOffset(R.dimen.coverflow_temp_dip);
	
	}

	public ReflectionImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageWidth=context.getResources().getDimensionPixelOffset(R.dimen.small_img_width);
		imageHeight=context.getResources().getDimensionPixelOffset(R.dimen.small_img_height);
		startX=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_small_img_startx);
		startY=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_small_img_starty);
		textSize=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_text_size);
		textGap=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_temp_dip);
	}

	public ReflectionImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageWidth=context.getResources().getDimensionPixelOffset(R.dimen.small_img_width);
		imageHeight=context.getResources().getDimensionPixelOffset(R.dimen.small_img_height);
		startX=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_small_img_startx);
		startY=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_small_img_starty);
		textSize=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_text_size);
		textGap=context.getResources().getDimensionPixelOffset(R.dimen.coverflow_temp_dip);
	}

	/**
	 * Accepts a MediaItem, ContentItem or ArticleInfo. The finished bitmap becomes this view's
	 * image.
	 */
	public final void drawReflection(Object item) {
		
		String collectCategoryText = null;
		String playNumberText = null;
		String mediaContent = null;
		
		String title = null;
		String leftText = null,rightText = null;
		Bitmap bmBg = null,bmSmall = null;
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize=15;
		
		// Each type fills a different set of strings. An item of any other type leaves both
		// bitmaps null, and the first getWidth call below throws.
		if(item instanceof  MediaItem ){
		
			bmBg = ((MediaItem) item).getThumbBitmap();
			bmSmall = ((MediaItem) item).getCoverBitmap();
			
			title =((MediaItem) item).getMediaName();
			playNumberText = ((MediaItem) item).getReadTimes();
			collectCategoryText = ((MediaItem) item).getUpdateTime();
			// replaceAll reads ":20" as a regular expression with no special characters, so every
			// literal occurrence is removed, e.g. "10:20" becomes "10".
			collectCategoryText = collectCategoryText.replaceAll(":20", "");
			mediaContent = ((MediaItem) item).getMediaType();
			
		} else if(item instanceof ContentItem){
		    			
			bmBg = ((ContentItem) item).getThumbnail();
			bmSmall = ((ContentItem) item).getImage();
			title = ((ContentItem) item).getTitle();
			
		} else if(item instanceof ArticleInfo){
		    	
			bmBg = ((ArticleInfo) item).getImage();
			bmSmall = ((ArticleInfo) item).getThumbnail();
			rightText = ApiConfig.appName;
			title = "";
			leftText = ((ArticleInfo) item).getName();
			if(leftText == null){
				// Without a name, the text is looked up in the shared extra map by the article's
				// author. It may still be null, and then the title stays empty.
				leftText = (String) AppState.getInstance().getExtraMap().get(((ArticleInfo) item).getAuthor());
			}
			if(leftText != null){
				// The text after the first occurrence of the app name becomes the title. For
				// example, with an app name of "AB", "ABxyz" gives "xyz". Without the app name,
				// the text from "第" on is the title.
				int index =  leftText.indexOf(rightText);
	    		if(index != -1){
	    			title = leftText.substring( index + rightText.length());
	    		}
	    		if(index == -1 && leftText.indexOf("第") != -1)title = leftText.substring(leftText.indexOf("第"));
			}
			playNumberText = ((ArticleInfo) item).getLink();
		}
		
		
		int pictureWidth = imageWidth;
		int pictureHeight = imageHeight;
		
		
		// Separate factors stretch the small image to exactly imageWidth by imageHeight whatever
		// its aspect ratio, e.g. a 300x400 cover scaled to 60x80 uses 0.2 by 0.2.
		float scaleWidth = ((float) pictureWidth / bmSmall.getWidth());
		float scaleHeight = ((float) pictureHeight / bmSmall.getHeight());
		
		Matrix matrix2 = new Matrix();
		
		matrix2.postScale(scaleWidth, scaleHeight);
		
		bmSmall = Bitmap.createBitmap(bmSmall,0,0,bmSmall.getWidth(),bmSmall.getHeight(),matrix2,true);
		
		int widthTop = bmBg.getWidth();
		int heightTop = bmBg.getHeight();
		// The composite takes the background's full size; anything drawn past its edges is cut
		// off.
		Bitmap bitmapWithEdge = Bitmap.createBitmap(widthTop, heightTop , Bitmap.Config.ARGB_8888);
		Canvas edgeCanvas = new Canvas(bitmapWithEdge);
		edgeCanvas.drawBitmap(bmBg, 0,0,null);
		edgeCanvas.drawBitmap(bmSmall, startX, startY, null);
		
		
		Paint paint2 = new Paint();
		paint2.setColor(Color.BLACK);
		paint2.setTextSize(textSize);
		// Non-media lines are drawn at x = w/2 and at y = h/2-3g, h/2+g and h/2+5g, where g is
		// textGap; with h 200 and g 5 that is 85, 105 and 125. Null optional lines are skipped.
		if(!(item instanceof MediaItem)){
			if(rightText !=null)
				edgeCanvas.drawText(rightText, widthTop /2,  heightTop/2 - 3*textGap, paint2);
			edgeCanvas.drawText(title, widthTop /2, heightTop/2 + 1*textGap, paint2);
			if(playNumberText !=null)
				edgeCanvas.drawText(playNumberText, widthTop /2, heightTop/2 + 5*textGap, paint2);
		}else if(item instanceof MediaItem){
			
			// Media items get four lines starting 5 px left of centre and 4 gaps apart, from
			// h/2-5g to h/2+7g; all four strings must be non-null.
			edgeCanvas.drawText(title, widthTop/2-5, heightTop/2- 5*textGap, paint2);
			edgeCanvas.drawText(playNumberText, widthTop/2-5, heightTop/2- 1*textGap, paint2);
			edgeCanvas.drawText(collectCategoryText, widthTop/2-5, heightTop/2+ 3*textGap, paint2);
			edgeCanvas.drawText(mediaContent, widthTop/2-5, heightTop/2+ 7*textGap, paint2);
		}
		
		edgeCanvas.save(Canvas.ALL_SAVE_FLAG);
		edgeCanvas.restore();
		
		final int reflectionGap = 4;

		int width = bitmapWithEdge.getWidth();
		int height = bitmapWithEdge.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Takes source rows height/4 up to height/2 and flips them, e.g. rows 50 to 99 of a
		// 200-pixel tile.
		Bitmap reflectionImage = Bitmap.createBitmap(bitmapWithEdge, 0, height / 4, width,
				height / 4, matrix, false);

		// The output is the tile plus a quarter of its height, 250 for a 200-pixel tile. The
		// reflection starts reflectionGap rows lower, so its last 4 rows lie outside the bitmap.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
				(height / 4) + height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		matrix = new Matrix();
		matrix.preScale(1, 1);
		canvas.drawBitmap(bitmapWithEdge, matrix, null);
		Paint defaultPaint = new Paint();
		// A default Paint fills the gap rows with opaque black.
		canvas.drawRoundRect(new RectF(0, height, width,height+reflectionGap), 2,2,defaultPaint);
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);
		Paint paint = new Paint();
		// The gradient starts at y = height/4 in canvas coordinates, not at the reflection. For a
		// 200-pixel tile it spans rows 50 to 254, so about three quarters of the fade from 0xF0 to
		// 0x10 alpha is used up before row 200.
		LinearGradient shader = new LinearGradient(0, bitmapWithEdge.getHeight() / 4, 0,
				bitmapWithReflection.getHeight() + reflectionGap,
				0xF0FFFFFF,
				0x10FFFFFF,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// DST_IN keeps the drawn pixels and multiplies their alpha by the gradient's, fading the
		// gap and the reflection.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width,
				bitmapWithReflection.getHeight() + reflectionGap, paint);

		setImageBitmap(bitmapWithReflection);
	}

}
