/*
 * Draws a full-screen ad animation on a SurfaceView from the ProgramItem held in AppState. The
 * constructors read the program and, for channel 5, precompute a slide path for each segment;
 * surfaceCreated starts a thread in run(), which about every 60 ms paints a background chosen by
 * getCount(), draws the channel's frame (4 static, 5 sliding segments, 6 segments shown one by
 * one), then advances the counters. When the channel's end is reached, finished is set; on the
 * next pass the loop stops and sends message 0 to AdvertiseViewHandler.
 */
package com.pelmedex.ibidu7082;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AdvertiseView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
   
    private boolean running = false; 
    private boolean finished = false;
    private SurfaceHolder holder = null;
    private int frameDelay;
    /**
     * Frame counter shared by channels 5 and 6, also used to count the pause after the last
     * segment.
     */
    private int frameCounter;
    private int frameCount;
    /**
     * Segment shown in channel 6; -1 means none yet.
     */
    private int currentIndex = -1;
    /**
     * Step along the current segment's path in channel 5, from 0 up to frameCount.
     */
    private int stepIndex;
    /**
     * Channel-5 segment currently sliding in; earlier segments are already at rest.
     */
    private int adIndex;
    private int itemCount;
    private int completedCycles;
    AdFinishListener listener;
    private AdvertiseViewHandler handler = null;  
    /**
     * Per segment, the x (and below, y) coordinate at each of the frameCount steps, filled by
     * computeSteps.
     */
    private int[][] xPositions;
    private int[][] yPositions;
    private int[] stepX;
    private int[] stepY;
    /**
     * Leftover of the integer division per segment, added at the last step so the path ends
     * exactly on the target.
     */
    private int[] remainderX;
    private int[] remainderY;
    private int[] accumX;
    private int[] accumY;
    private Paint paint;
    private ProgramItem ad = AppState.getInstance().getAdProgram();
    
    public AdvertiseView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
        if (ad != null) {
           frameDelay = ad.getWidth();
        }
        if (paint == null) {
			paint = new Paint();
		}
        holder = getHolder();
        holder.addCallback(this);
        running = true;
        // Channel 5 needs allocatePositions to allocate the arrays before computeSteps fills them.
        if (ad.getChannelId() == 5) {
        	allocatePositions();
            	computeSteps();        	
		}
        // Channel 6 needs only the segment count, not the path arrays.
        if(ad.getChannelId() == 6){
        	itemCount = ad.getSortIndex();
        }
		handler = new AdvertiseViewHandler(this);
	}
    
	public AdvertiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
        	// Without a program this constructor registers no surface callback, so no drawing
        	// thread ever starts.
        	if (ad != null) {
               frameDelay = ad.getWidth();
        	if (paint == null) {
    			paint = new Paint();
    		}
            holder = getHolder();
            holder.addCallback(this);
            running = true;
            if (ad.getChannelId() == 5) {
            	allocatePositions();
            	computeSteps();        	
			}
            if(ad.getChannelId() == 6){
            	itemCount = ad.getSortIndex();
            }
    		handler = new AdvertiseViewHandler(this);
        	}
	}
	private void  allocatePositions(){
		
		frameCount = 15;
		itemCount = ad.getSortIndex();
		xPositions = new int[itemCount][frameCount];
		yPositions = new int[itemCount][frameCount];
		stepX = new int[itemCount];
		stepY = new int[itemCount];
		accumX = new int[itemCount];
		accumY = new int[itemCount];
		remainderX = new int[itemCount];
		remainderY = new int[itemCount];
	}
	
	 /**
	  * Segments marked loaded are drawn at rest, using getWidth and getHeight as x and y; the
	  * segment at adIndex is drawn at its current step and marked loaded once that step equals its
	  * resting point.
	  */
	 private void drawFrame(Canvas canvas) {
		if(ad.getLogo() != null){
			canvas.drawBitmap(ad.getLogo(), ad.getDuration(), ad.getPosition(), paint);
		}
		for(int i = 0;i < itemCount;i++){					
			if(ad.getSegments()[i].isLoaded()){
				canvas.drawBitmap(ad.getSegments()[i].getImage(), ad.getSegments()[i].getWidth(), ad.getSegments()[i].getHeight(), paint);
			}
		}
		
		if(adIndex < itemCount){
			if (!ad.getSegments()[adIndex].isLoaded()) {
				canvas.drawBitmap(ad.getSegments()[adIndex].getImage(), xPositions[adIndex][stepIndex], yPositions[adIndex][stepIndex], paint);              
	            if(ad.getSegments()[adIndex].getWidth() == xPositions[adIndex][stepIndex]  && ad.getSegments()[adIndex].getHeight() == yPositions[adIndex][stepIndex]){
	            	ad.getSegments()[adIndex].markLoaded();
	            	
	            }
            }
        } 
	 }
	
	 /**
	  * Moves each segment from (getLeft, getTop) to (getWidth, getHeight) in frameCount - 1 equal
	  * steps: left 0 and width 100 give step 100 / 14 = 7 and remainder 2, so x runs 0, 7, ... 91,
	  * then 98 + 2 = 100.
	  */
	 private void computeSteps() {
		 for(int i = 0; i < itemCount; i++){
			 stepX[i] = (ad.getSegments()[i].getWidth() - ad.getSegments()[i].getLeft()) / (frameCount - 1);
	         stepY[i] = (ad.getSegments()[i].getHeight() - ad.getSegments()[i].getTop()) / (frameCount - 1);
	         remainderX[i] = (ad.getSegments()[i].getWidth() - ad.getSegments()[i].getLeft()) % (frameCount - 1);
	         remainderY[i] = (ad.getSegments()[i].getHeight() - ad.getSegments()[i].getTop()) % (frameCount - 1);
		 }
	     for (int item= 0; item < itemCount; item++) {
	            for (int i = 0; i < frameCount; i++) {
	                accumX[item] = stepX[item] * i;
	                accumY[item] = stepY[item] * i;
	                
	                xPositions[item][i] = ad.getSegments()[item].getLeft() + accumX[item];
                    yPositions[item][i] = ad.getSegments()[item].getTop() + accumY[item];

	                if (i == frameCount - 1) {
	                    xPositions[item][i] += remainderX[item];
	                    yPositions[item][i] += remainderY[item];
	                }
	            }
	      }
	        
	 }
	 
	public final void setListener(AdFinishListener listener) {
	        this.listener = listener;
    }
   
	
	@Override
	public void run() {
		while (running) {
			try {
				// About 16 frames per second at most, since drawing time adds to the 60 ms sleep.
				Thread.sleep(60);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			synchronized (holder) {
				// lockCanvas can return null while the surface is not ready; drawing is then
				// skipped but the step code below still advances.
				Canvas canvas = holder.lockCanvas();
				if (holder != null && canvas != null) {
					// Count 6 fills a rectangle with an RGB color taken from getHeight, getLeft
					// and getTop; 7 draws the logo; any other value paints white.
					switch (ad.getCount()) {
						case 6:
							paint.setARGB(255, ad.getHeight(), ad.getLeft(), ad.getTop());
							canvas.drawRect(new Rect(ad.getDuration(), ad.getPosition(), ad.getRating(), ad.getStatus()), paint);
							break;
						case 7:
							if(ad != null && ad.getLogo() != null){
								canvas.drawBitmap(ad.getLogo(), ad.getDuration(), ad.getPosition(), paint);
							}
							break;
						default:
							paint.setColor(Color.WHITE);
							canvas.drawRect(new Rect(0, 0, AppConfig.screenHeight, AppConfig.screenWidth), paint);
							break;
					}
					
					switch (ad.getChannelId()){
					case 4:
						if(ad.getLogo() != null){
							canvas.drawBitmap(ad.getLogo(), ad.getDuration(), ad.getPosition(), paint);
						}
						if(ad.getSegments() != null && ad.getSegments()[0] != null && ad.getSegments()[0].getImage() != null){
							canvas.drawBitmap(ad.getSegments()[0].getImage(), ad.getSegments()[0].getLeft(), ad.getSegments()[0].getTop(), paint);
						}
						break;
					case 5:
						drawFrame(canvas);
						break;
					case 6:
						if(ad.getLogo() != null){
							canvas.drawBitmap(ad.getLogo(), ad.getDuration(), ad.getPosition(), paint);
						}
						if(currentIndex != -1){
						    canvas.drawBitmap(ad.getSegments()[currentIndex].getImage(), ad.getSegments()[currentIndex].getLeft(), ad.getSegments()[currentIndex].getTop(), paint);
							ad.getSegments()[currentIndex].markLoaded();
						}
						
						break;
					}
					// finished was set by the step code of the previous pass, so the final frame
					// is still posted before the loop stops.
					if (finished) {
						running = false;
						handler.sendMessage(handler.obtainMessage(0));
					}
					holder.unlockCanvasAndPost(canvas);
				}
			
				switch (ad.getChannelId()){
				case 4:                                    
					finished = true;
				break;
				case 5:
					// frameCounter resets as soon as it reaches 1, so the step advances every
					// pass; after the last segment arrives, it keeps counting and the animation
					// ends when it reaches 10.
					if (stepIndex < frameCount) {
						++frameCounter;
						if (frameCounter == 1) {
							++stepIndex;
							frameCounter = 0;
						}
					}			                
				    if (stepIndex == frameCount) {
				    	if (adIndex + 1 < itemCount) {
							stepIndex = 0;
							++adIndex;
						}
				  		else if(adIndex + 1 == itemCount){
				  			++frameCounter;
				  			if(frameCounter == 10){
				  				finished = true;   	
				  			}	
				  		}
					}		
				break;
				// A new segment appears every 20 passes, then 30 more end the animation: with
				// getSortIndex 3 that is 60 + 30 = 90 passes, about 5.4 s.
				case 6:
					if (currentIndex + 1 < ad.getSortIndex()) {
						finished = false;
						++frameCounter;
						if (frameCounter == 20) {
							++currentIndex;
							frameCounter = 0;
						}			
					}else{
						currentIndex = ad.getSortIndex() - 1;
						++frameCounter;
			  			if(frameCounter == 30){
			  				finished = true;   	
					    }
					}
				break;
				}		
					
                   if (finished) {
                    if (completedCycles + 1 <= 7) {
                        ++completedCycles;
                    }
                }    
                   
               }
        }

        
        
	}
  
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// Each time the surface is created a new drawing thread starts.
		running = true;
		new Thread(this).start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// The thread leaves its loop only at the next check, after any sleep or frame in progress.
		running = false;
	}


     



}
